package de.pelrefen.regionmarket.listeners;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.pelrefen.regionmarket.Main;
import de.pelrefen.regionmarket.configuration.Config;
import de.pelrefen.regionmarket.regions.RentRegion;
import de.pelrefen.regionmarket.regions.SellRegion;
import de.pelrefen.regionmarket.regions.managing.RegionManager;
import de.pelrefen.regionmarket.util.Format;
import de.pelrefen.regionmarket.util.SignType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Sign;

public class SignChangeListener implements Listener {

    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        // The sell check runs first, so when both configured lines are equal, signs are always
        // treated as sell signs.
        if (e.getLine(0).equalsIgnoreCase(Config.getInstance().getSellLine())) {
            if (!e.getPlayer().hasPermission("rm.sell.create")) {
                e.getPlayer().sendMessage("§cYou don't have permission.");
                e.setCancelled(true);
                return;
            }
            com.sk89q.worldguard.protection.managers.RegionManager rm = Main.getInstance().getWorldGuard().getRegionManager(e.getBlock().getWorld());
            ProtectedRegion rg = null;
            // Picks the applicable region with the highest priority; with "<=" a tie keeps the
            // region seen first, so priorities 0, 10, 10 yield the first region of priority 10.
            if (e.getLine(1).isEmpty()) {
                for (ProtectedRegion protectedRegion : rm.getApplicableRegions(e.getBlock().getLocation()).getRegions()) {
                    if (rg != null && protectedRegion.getPriority() <= rg.getPriority()) {
                        continue;
                    }
                    rg = protectedRegion;
                }
                if (rg == null) {
                    e.getPlayer().sendMessage("§cThere is no region to sell here.");
                    e.setCancelled(true);
                    return;
                }
            } else {
                // Sell signs naming a region on the second line are left untouched.
                return;
            }

            // Only WorldGuard owners of the region qualify; membership is not enough.
            if (!rg.getOwners().contains(e.getPlayer().getUniqueId())) {
                e.getPlayer().sendMessage("§cYou don't own this region.");
                e.setCancelled(true);
                return;
            }
            double price;
            try {
                // Double.parseDouble also accepts strings such as "NaN", "Infinity" and "1e3", so
                // the next check is still needed after a successful parse.
                price = Double.parseDouble(e.getLine(2));
            } catch (NumberFormatException ex) {
                e.getPlayer().sendMessage("§c" + e.getLine(2) + " is no number!");
                e.setCancelled(true);
                return;
            }
            // Rejects NaN and infinite prices, which would break the balance check and tax
            // arithmetic in PlayerInteractListener, and negative prices; zero is allowed.
            if (Double.isNaN(price) || Double.isInfinite(price) || price < 0) {
                e.getPlayer().sendMessage("§c" + e.getLine(2) + " is no valid price!");
                e.setCancelled(true);
                return;
            }
            // Both the sign's location and the region are checked, so no block holds two sell
            // signs and no region is offered for sale on two signs.
            if (RegionManager.getManager().existsSellRegion(e.getBlock().getLocation()) || RegionManager.getManager().existsSellRegion(rg)) {
                e.getPlayer().sendMessage("§cThis region is already being sold.");
                e.setCancelled(true);
                return;
            }
            // Region free for selling.

            // Checks limit
            int maxSellRegions = Config.getInstance().getMaximalSellRegions();
            // -1 disables the limit. With ">=" a maximum of 3 refuses a player who already has 3
            // sell regions.
            if (maxSellRegions != -1) {
                if (RegionManager.getManager().getAmountOfSellRegions(e.getPlayer().getUniqueId()) >= maxSellRegions) {
                    e.getPlayer().sendMessage("§cYou already have too many regions for sale.");
                    e.setCancelled(true);
                    return;
                }
            }
            // No buyer is set yet, so the region starts unbought.
            SellRegion sellRegion = new SellRegion(e.getPlayer().getUniqueId(), null, e.getBlock().getWorld(), rg, price, e.getBlock().getLocation());
            RegionManager.getManager().addSellRegion(sellRegion);
            // The player's text is replaced by the four lines RegionManager formats for the
            // region.
            String[] s = RegionManager.getManager().getSellingSign(sellRegion);
            e.setLine(0, s[0]);
            e.setLine(1, s[1]);
            e.setLine(2, s[2]);
            e.setLine(3, s[3]);

            double selltax = Config.getInstance().getSellTaxes();
            // The tax is only computed for the message here: a price of 200 with a 10% tax shows
            // "-20.0", and a tax of 0 shows the plain message.
            double withdraw = price * (selltax / 100);
            if (withdraw == 0.0) {
                e.getPlayer().sendMessage("§2Sell-Sign has been created.");
            } else {
                e.getPlayer().sendMessage("§2Sell-Sign has been created. §c(-" + withdraw + " " + Main.getInstance().getEconomy().currencyNamePlural() + " taxes)");
            }
        } else {
            if (e.getLine(0).equalsIgnoreCase(Config.getInstance().getRentLine())) {
                if (!e.getPlayer().hasPermission("rm.rent.create")) {
                    e.getPlayer().sendMessage("§cYou don't have permission.");
                    e.setCancelled(true);
                    return;
                }
                com.sk89q.worldguard.protection.managers.RegionManager rm = Main.getInstance().getWorldGuard().getRegionManager(e.getBlock().getWorld());
                ProtectedRegion rg = null;
                if (e.getLine(1).isEmpty()) {
                    for (ProtectedRegion protectedRegion : rm.getApplicableRegions(e.getBlock().getLocation()).getRegions()) {
                        if (rg != null && protectedRegion.getPriority() <= rg.getPriority()) {
                            continue;
                        }
                        rg = protectedRegion;
                    }
                } else {
                    rg = rm.getRegion(e.getLine(1));
                }
                if (rg == null) {
                    e.getPlayer().sendMessage("§cThere is no region to rent here.");
                    e.setCancelled(true);
                    return;
                }
                if (!rg.getOwners().contains(e.getPlayer().getUniqueId())) {
                    e.getPlayer().sendMessage("§cYou don't own this region.");
                    e.setCancelled(true);
                    return;
                }
                double price;
                try {
                    price = Double.parseDouble(e.getLine(2));
                } catch (NumberFormatException ex) {
                    e.getPlayer().sendMessage("§c" + e.getLine(2) + " is no number!");
                    e.setCancelled(true);
                    return;
                }
                if (Double.isNaN(price) || Double.isInfinite(price) || price < 0) {
                    e.getPlayer().sendMessage("§c" + e.getLine(2) + " is no valid price!");
                    e.setCancelled(true);
                    return;
                }
                long period;
                try {
                    // StringToMillis throws NumberFormatException for a unit without a number, and
                    // ArrayIndexOutOfBoundsException for a unit in first position: either means
                    // the fourth line could not be parsed.
                    period = Format.StringToMillis(e.getLine(3));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                    e.getPlayer().sendMessage("§cPlease check line 4.");
                    e.setCancelled(true);
                    return;
                }
                if (Config.getInstance().getMaximalRentTime() != -1) {
                    // The period in milliseconds is cut to whole seconds: 90,500 ms becomes 90,
                    // which is refused when the maximum is 60.
                    if (period / 1000 > Config.getInstance().getMaximalRentTime()) {
                        e.getPlayer().sendMessage("§cYou can't rent a region that long.");
                        e.setCancelled(true);
                        return;
                    }
                }

                // As with sell signs, a location or a region can carry only one rent sign.
                if (RegionManager.getManager().existsRentRegion(e.getBlock().getLocation()) || RegionManager.getManager().existsRentRegion(rg)) {
                    e.getPlayer().sendMessage("§cThis region is already being rented.");
                    e.setCancelled(true);
                    return;
                }
                // Region free for renting.

                // Checks limit
                int maxRentRegions = Config.getInstance().getMaximalRentRegions();
                // -1 disables the limit; a player who is already at the maximum is refused.
                if (maxRentRegions != -1) {
                    if (RegionManager.getManager().getAmountOfRentRegions(e.getPlayer().getUniqueId()) >= maxRentRegions) {
                        e.getPlayer().sendMessage("§cYou already have too many regions for rent.");
                        e.setCancelled(true);
                        return;
                    }
                }
                // The block's legacy material data supplies the facing and wall-or-standing type,
                // both stored with the region.
                Sign sign = (Sign) e.getBlock().getState().getData();
                SignType type;
                if (sign.isWallSign()) {
                    type = SignType.WALL;
                } else {
                    type = SignType.STANDING;
                }
                RentRegion rentRegion = new RentRegion(e.getPlayer().getUniqueId(), null, e.getBlock().getWorld(), period, rg, price, -1, e.getBlock().getLocation(), sign.getFacing(), type);
                RegionManager.getManager().addRentRegion(rentRegion);
                // The entered text is overwritten with the formatted rent sign lines.
                String[] s = RegionManager.getManager().getRentingSign(rentRegion);
                e.setLine(0, s[0]);
                e.setLine(1, s[1]);
                e.setLine(2, s[2]);
                e.setLine(3, s[3]);
                double rentTax = Config.getInstance().getRentTaxes();
                // Only used for the message: a price of 50 with a 4% rent tax shows "-2.0".
                double withdraw = price * (rentTax / 100);
                if (withdraw == 0.0) {
                    e.getPlayer().sendMessage("§2Rent-Sign has been created.");
                } else {
                    e.getPlayer().sendMessage("§2Rent-Sign has been created. §c(-" + withdraw + " " + Main.getInstance().getEconomy().currencyNamePlural() + " taxes)");
                }
            }
        }

    }

}
