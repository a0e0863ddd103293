/*
 * Player event fired by PlayerInteractListener after a rent region has been rented, carrying the
 * region so other listeners can react to the rental.
 */
package de.pelrefen.regionmarket.events;

import de.pelrefen.regionmarket.regions.RentRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class RegionRentEvent extends PlayerEvent {

    /**
     * Shared by every instance, since Bukkit looks up handlers through the static getHandlerList
     * as well as through getHandlers.
     */
    private static HandlerList handlers = new HandlerList();
    private RentRegion rg;

    public RegionRentEvent(Player who, RentRegion rg) {
        super(who);

        this.rg = rg;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public RentRegion getRegion(){
        return rg;
    }

}
