/*
 * Checks each refusal for creating, clicking and breaking signs, in the order the actions are
 * sent. A refused action must leave signs, balances and region owners as they were.
 */
package de.pelrefen.regionmarket;

import static de.pelrefen.regionmarket.ServerRun.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The refusals that sign creation, clicks and breaks rest on.
 */
public class RulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sellSignRefusalsLeaveTheSignBlank() throws Exception {
        // Allows one sell region per player, so the valid sign on flat reaches the limit.
        config(tmp.getRoot(), "maximalsellregions: 1");
        // carol lacks rm.sell.create; 99,64,5 lies in no region; dave may create signs but does
        // not own plot; ten is no number; NaN parses as a double but is refused. Then one sign is
        // made, and 6,64,5 lies in the same plot.
        String out = run(tmp.getRoot(), PLOT, FLAT, "join alice rm.sell.create", "join carol", "join dave rm.sell.create",
                "sign carol 5 64 5 wall NORTH [Sell]||100|",
                "sign alice 99 64 5 wall NORTH [Sell]||100|",
                "sign dave 5 64 5 wall NORTH [Sell]||100|",
                "sign alice 5 64 5 wall NORTH [Sell]||ten|",
                "sign alice 5 64 5 wall NORTH [Sell]||NaN|",
                "sign alice 5 64 5 wall NORTH [Sell]||100|",
                "sign alice 6 64 5 wall NORTH [Sell]||100|",
                "sign alice 25 64 5 wall NORTH [Sell]||100|", "show 25 64 5");
        // The sign refused on flat is kept as a wall sign with four blank lines.
        expect(out, "[carol] §cYou don't have permission.", "[alice] §cThere is no region to sell here.",
                "[dave] §cYou don't own this region.", "[alice] §cten is no number!", "[alice] §cNaN is no valid price!",
                "[alice] §2Sell-Sign has been created.", "[alice] §cThis region is already being sold.",
                "[alice] §cYou already have too many regions for sale.", "WALL_SIGN facing NORTH:  |  |  | ");
    }

    @Test
    public void rentSignRefusals() throws Exception {
        // One rent region at most, and a longest rent of 3600: one hour is exactly 3600 s and
        // passes, while 1 h 1 s is 3601 s and is refused.
        config(tmp.getRoot(), "maximalrentregions: 1", "maximalrenttime: 3600");
        String out = run(tmp.getRoot(), PLOT, FLAT, "join alice rm.rent.create", "join carol",
                "sign carol 5 64 5 wall NORTH [Rent]||50|1 h",
                "sign alice 5 64 5 wall NORTH [Rent]|nowhere|50|1 h",
                "sign alice 5 64 5 wall NORTH [Rent]||50|one h",
                "sign alice 5 64 5 wall NORTH [Rent]||50|h 1",
                "sign alice 5 64 5 wall NORTH [Rent]||50|1 h 1 s",
                "sign alice 5 64 5 wall NORTH [Rent]||50|1 h",
                "sign alice 6 64 5 wall NORTH [Rent]||50|1 h",
                "sign alice 25 64 5 wall NORTH [Rent]||50|1 h");
        expect(out, "[carol] §cYou don't have permission.", "[alice] §cThere is no region to rent here.",
                "[alice] §cPlease check line 4.", "[alice] §cPlease check line 4.", "[alice] §cYou can't rent a region that long.",
                "[alice] §2Rent-Sign has been created.", "[alice] §cThis region is already being rented.",
                "[alice] §cYou already have too many regions for rent.");
    }

    @Test
    public void clickRefusalsLeaveMoneyAndRegionAlone() throws Exception {
        // alice gets rm.sell.use, so her click reaches the ownership check. carol has only
        // rm.rent.use, so she may not buy.
        String out = run(tmp.getRoot(), PLOT, FLAT, SELLER + " rm.sell.use", CUSTOMER, "join carol rm.rent.use",
                "join dave rm.rent.use", "money bob 99", "money carol 50", "money dave 50",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "click carol 5 64 5", "click alice 5 64 5", "click bob 5 64 5", "click carol 25 64 5", "click dave 25 64 5",
                "money bob", "money dave", "region plot");
        // bob has 99, one short of the price. carol rents flat first, so dave's click finds it
        // already rented.
        expect(out, "[carol] §cYou don't have permission.", "[alice] §cYou already own this region.",
                "[bob] §cYou don't have enough money.", "[carol] §2You successfully rented this region.",
                "[dave] §cThis region is already rented.", "bob has 99.0 Dollars", "dave has 50.0 Dollars",
                "plot: owners [alice], members []");
    }

    @Test
    public void breakRefusalsKeepTheSign() throws Exception {
        // bob rents flat before the breaks, and alice has no rm.admin here.
        String out = run(tmp.getRoot(), PLOT, FLAT, SELLER, CUSTOMER, "money bob 50",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "click bob 25 64 5", "break bob 5 64 5", "break alice 25 64 5", "show 5 64 5", "show 25 64 5");
        // bob may not break alice's sign, and alice may not break her own while it is rented. Both
        // signs keep their text.
        expect(out, "[bob] §cYou don't own this sign.", "[alice] §cThis region is currently rented!", "§2FOR SALE | plot",
                "§2RENTED | bob");
    }
}
