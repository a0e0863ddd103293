/*
 * Handles right-clicks on registered market signs: a sell sign sells its region to the clicker,
 * and a rent sign rents its region out. Each path checks permission, ownership, availability and
 * balance, then withdraws the full price from the clicker and deposits the price minus the
 * configured tax percentage to the sign's owner. RegionManager then records the new buyer or
 * renter, and a RegionBuyEvent or RegionRentEvent is fired last. Only a missing permission cancels
 * the interaction; the other refusals just send a message.
 */
package de.pelrefen.regionmarket.listeners;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.pelrefen.regionmarket.Main;
import de.pelrefen.regionmarket.configuration.Config;
import de.pelrefen.regionmarket.events.RegionBuyEvent;
import de.pelrefen.regionmarket.events.RegionRentEvent;
import de.pelrefen.regionmarket.regions.RentRegion;
import de.pelrefen.regionmarket.regions.SellRegion;
import de.pelrefen.regionmarket.regions.managing.RegionManager;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Only right-clicks on blocks are handled; air clicks and left-clicks are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Block b = e.getClickedBlock();
        if (!(b.getState() instanceof Sign)) {
            return;
        }
        Player p = e.getPlayer();
        RegionManager manager = RegionManager.getManager();
        com.sk89q.worldguard.protection.managers.RegionManager rm = Main.getInstance().getWorldGuard().getRegionManager(b.getWorld());
        ProtectedRegion rg = null;
        for (ProtectedRegion protectedRegion : rm.getApplicableRegions(b.getLocation())) {
            if (rg != null && protectedRegion.getPriority() <= rg.getPriority()) {
                continue;
            }
            rg = protectedRegion;
        }
        // Signs not registered as a sell or rent sign are left to normal handling.
        if (manager.existsSellRegion(b.getLocation()) || manager.existsRentRegion(b.getLocation())) {
            if (manager.existsSellRegion(b.getLocation())) {
                SellRegion sellRegion = manager.getSellRegion(b.getLocation());
                    // Without permission the interaction is cancelled as well, so the sign click
                    // has no other effect.
                    if (!p.hasPermission("rm.sell.use")) {
                        p.sendMessage("§cYou don't have permission.");
                        e.setCancelled(true);
                        return;
                    }
                    // Owners get a message only, and the click is not cancelled.
                    if (sellRegion.getOwner().equals(p.getUniqueId())) {
                        p.sendMessage("§cYou already own this region.");
                        return;
                    }
                    if (sellRegion.isBought()) {
                        p.sendMessage("§cThis region is already sold.");
                        return;
                    }
                    double balance = Main.getInstance().getEconomy().getBalance(p);
                    // The balance check comes before the withdrawal so that the player is refused
                    // rather than charged more than they hold.
                    if (balance < sellRegion.getPrice()) {
                        p.sendMessage("§cYou don't have enough money.");
                        return;
                    }
                    Main.getInstance().getEconomy().withdrawPlayer(p, sellRegion.getPrice());
                    //Taxes.
                    double sellTax = Config.getInstance().getSellTaxes();
                    // With a price of 100 and a sell tax of 5, the buyer pays 100 and the owner
                    // receives 100 - 100 * 0.05 = 95; the other 5 is deposited to nobody.
                    double deposit = sellRegion.getPrice() - sellRegion.getPrice() * (sellTax / 100);
                    // The owner is looked up as an offline player, so the payment is made whether
                    // or not they are online.
                    Main.getInstance().getEconomy().depositPlayer(Bukkit.getOfflinePlayer(sellRegion.getOwner()), deposit);
                    RegionManager.getManager().buy(sellRegion, p.getUniqueId());
                    // Fired only after the purchase is recorded, so listeners see the region with
                    // its new buyer.
                    RegionBuyEvent event = new RegionBuyEvent(p, sellRegion);
                    Bukkit.getPluginManager().callEvent(event);
                    p.sendMessage("§2You successfully bought this region.");
            } else {
                // Reached only when a rent sign is registered at this location, as checked above.
                RentRegion rentRegion = manager.getRentRegion(b.getLocation());
                    if (!p.hasPermission("rm.rent.use")) {
                        p.sendMessage("§cYou don't have permission.");
                        e.setCancelled(true);
                        return;

                    }
                    if (rentRegion.getOwner().equals(p.getUniqueId())) {
                        p.sendMessage("§cYou already own this region.");
                        return;

                    }
                    // A region with a current renter cannot be rented again until it is unrented.
                    if (rentRegion.isRented()) {
                        p.sendMessage("§cThis region is already rented.");
                        return;

                    }
                    double balance = Main.getInstance().getEconomy().getBalance(p);
                    if (balance < rentRegion.getPrice()) {
                        p.sendMessage("§cYou don't have enough money.");
                        return;

                    }
                    Main.getInstance().getEconomy().withdrawPlayer(p, rentRegion.getPrice());
                    double rentTax = Config.getInstance().getRentTaxes();
                    // A price of 40 with a rent tax of 10 deposits 40 - 4 = 36 to the owner; the
                    // full 40 is still taken from the renter.
                    double deposit = rentRegion.getPrice() - rentRegion.getPrice() * (rentTax / 100);
                    Main.getInstance().getEconomy().depositPlayer(Bukkit.getOfflinePlayer(rentRegion.getOwner()), deposit);
                    // Records the renter in RegionManager before the event is fired, so listeners
                    // see the region as rented.
                    manager.rent(rentRegion, p.getUniqueId());
                    RegionRentEvent event = new RegionRentEvent(p, rentRegion);
                    Bukkit.getPluginManager().callEvent(event);
                    p.sendMessage("§2You successfully rented this region.");
            }
        }
    }

}
