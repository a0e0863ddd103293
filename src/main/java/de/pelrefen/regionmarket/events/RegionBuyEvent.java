/*
 * Player event fired by PlayerInteractListener after a sell region has been bought, carrying the
 * region so other listeners can react to the purchase.
 */
package de.pelrefen.regionmarket.events;

import de.pelrefen.regionmarket.regions.SellRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class RegionBuyEvent extends PlayerEvent {

    /**
     * Shared by every instance, since Bukkit looks up handlers through the static getHandlerList
     * as well as through getHandlers.
     */
    private static HandlerList handlers = new HandlerList();
    private SellRegion rg;

    public RegionBuyEvent(Player who, SellRegion rg) {
        super(who);

        this.rg = rg;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public SellRegion getRegion(){
        return rg;
    }

}
