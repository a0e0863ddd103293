/*
 * Guards the breaking of market signs. Only signs registered in RegionManager as a sell or rent
 * sign are handled: the breaker must own the sign or hold rm.admin, otherwise the break is
 * cancelled. A rented region's sign can be removed only by an admin, and the region is unrented
 * before the sign is unregistered.
 */
package de.pelrefen.regionmarket.listeners;

import de.pelrefen.regionmarket.regions.RentRegion;
import de.pelrefen.regionmarket.regions.SellRegion;
import de.pelrefen.regionmarket.regions.managing.RegionManager;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    /**
     * With HIGHEST priority and ignoreCancelled, this runs after most other handlers and skips
     * breaks they have already cancelled, so no region is unregistered for a block that stays in
     * place.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        if (!(e.getBlock().getState() instanceof Sign)) {
            return;
        }
        RegionManager rm = RegionManager.getManager();
        Location loc = e.getBlock().getLocation();
        // Plain signs and all other blocks pass through untouched.
        if (!(rm.existsRentRegion(loc) || rm.existsSellRegion(loc))) {
            return;
        }

        Player p = e.getPlayer();
        // A location is checked as a sell sign first, so the else branch is reached only when a
        // rent sign is registered there.
        if (rm.existsSellRegion(loc)) {
            SellRegion rg = rm.getSellRegion(loc);
            if (!rg.getOwner().equals(p.getUniqueId()) && !p.hasPermission("rm.admin")) {
                p.sendMessage("§cYou don't own this sign.");
                e.setCancelled(true);
                return;
            }
            rm.removeSellRegion(rg);
            p.sendMessage("§2You removed this Sell-Sign.");
        } else {
            RentRegion rg = rm.getRentRegion(loc);
            // Admins pass this check even on signs they don't own.
            if (!rg.getOwner().equals(p.getUniqueId()) && !p.hasPermission("rm.admin")) {
                p.sendMessage("§cYou don't own this sign.");
                e.setCancelled(true);
                return;
            }
            // A rented region blocks removal for its owner. An admin goes on past this check, and
            // the region is unrented before it is removed, so no renter is left attached to a
            // deleted sign.
            if (rg.isRented()) {
                if(!p.hasPermission("rm.admin")){
                    p.sendMessage("§cThis region is currently rented!");
                    e.setCancelled(true);
                    return;
                }
                rm.unrent(rg);
            }
            rm.removeRentRegion(rg);
            p.sendMessage("§2You removed this Rent-Sign.");
        }
    }

}
