/*
 * Each test starts a fresh server process on the temporary folder, feeds it console actions, then
 * checks the printed lines in order and the files the plug-in saved. Balances are kept only in
 * memory, while world.yml and the plug-in's files survive between runs, and the restart tests rely
 * on that difference.
 */
package de.pelrefen.regionmarket;

import static de.pelrefen.regionmarket.ServerRun.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test for each job of the plug-in, run through the stand-in server's console.
 */
public class JobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startWritesTheConfigAndLoadsNoRegions() throws Exception {
        String out = run(tmp.getRoot(), "stop");
        expect(out, "[RegionMarket] Enabling RegionMarket", "Loaded 0 Buy-Regions", "Loaded 0 Rent-Regions");
        // The default config.yml is written on the first start.
        assertTrue(file(tmp.getRoot(), "config.yml").contains("sell: '[Sell]'"));
    }

    @Test
    public void sellSignPutsTheRegionUpForSale() throws Exception {
        // The second line is empty, so the region is the one that holds the sign block: 5,64,5
        // lies in plot, which spans 0 to 10 in x and z.
        String out = run(tmp.getRoot(), PLOT, SELLER, "sign alice 5 64 5 wall NORTH [Sell]||100|", "show 5 64 5");
        expect(out, "[alice] §2Sell-Sign has been created. §c(-5.0 Dollars taxes)",
                "WALL_SIGN facing NORTH: §2FOR SALE | plot | Price: 100.0 | ");
        // Matches the end of the saved entry: world, region id, price, and the sign block's x, y
        // and z.
        assertTrue(file(tmp.getRoot(), "sellregions.yml").contains(";null;world;plot;100.0;5;64;5"));
    }

    @Test
    public void rentSignNamingARegionPutsItUpForRent() throws Exception {
        // The sign at 40,64,5 lies outside plot, so the region comes from the second line. The
        // period 1 h 30 m is 3600000 + 1800000 = 5400000 ms.
        String out = run(tmp.getRoot(), PLOT, SELLER, "sign alice 40 64 5 standing SOUTH [Rent]|plot|50|1 h 30 m",
                "show 40 64 5");
        // The period shows in its largest whole unit, so 1 h 30 m reads as 1 hours.
        expect(out, "SIGN_POST facing SOUTH: §2FOR RENT | plot | Price: 50.0 | 1 hours ");
        assertTrue(file(tmp.getRoot(), "rentregions.yml").contains(";null;world;5400000;plot;50.0;-1;40;64;5;S;STANDING"));
    }

    @Test
    public void buyingPaysTheOwnerLessTaxAndHandsOverTheRegion() throws Exception {
        // bob pays 100 of his 150 and keeps 50. alice pays 5.0 tax when she creates the sign and
        // receives the full 100, so she ends at 0 − 5 + 100 = 95.
        String out = run(tmp.getRoot(), PLOT, SELLER, CUSTOMER, "money bob 150", "sign alice 5 64 5 wall NORTH [Sell]||100|",
                "click bob 5 64 5", "show 5 64 5", "region plot", "money alice", "money bob");
        expect(out, "[bob] §2You successfully bought this region.", "WALL_SIGN facing NORTH: §2SOLD |  | bob | ",
                "plot: owners [bob], members []", "alice has 95.0 Dollars", "bob has 50.0 Dollars");
        assertFalse(file(tmp.getRoot(), "sellregions.yml").contains("plot"));
    }

    @Test
    public void rentingMakesTheRenterAMemberInsteadOfTheOwner() throws Exception {
        // bob pays all of his 50 for one hour and ends at 0. alice ends at 45.0, which is 5 less
        // than the rent.
        String out = run(tmp.getRoot(), PLOT, SELLER, CUSTOMER, "money bob 50", "sign alice 5 64 5 wall NORTH [Rent]||50|1 h",
                "click bob 5 64 5", "show 5 64 5", "region plot", "money alice", "money bob");
        expect(out, "[bob] §2You successfully rented this region.", "WALL_SIGN facing NORTH: §2RENTED | bob | ",
                "plot: owners [], members [bob]", "alice has 45.0 Dollars", "bob has 0.0 Dollars");
    }

    @Test
    public void rentTimerRebuildsTheSignAndEndsTheRental() throws Exception {
        // set turns the sign into air without a break event. The first wait lets the rent timer
        // run while the sign is missing, and the second outlasts the 3 s rental.
        String out = run(tmp.getRoot(), PLOT, SELLER, CUSTOMER, "money bob 50", "sign alice 5 64 5 wall EAST [Rent]||50|3 s",
                "click bob 5 64 5", "set 5 64 5 AIR", "wait 1.5", "show 5 64 5", "wait 4", "show 5 64 5", "region plot");
        expect(out, "WALL_SIGN facing EAST: §2RENTED | bob | ",
                "WALL_SIGN facing EAST: §2FOR RENT | plot | Price: 50.0 | 3 seconds", "plot: owners [alice], members []");
    }

    @Test
    public void breakingRemovesTheSignAndAnAdminEndsTheRental() throws Exception {
        // alice has rm.admin here, which lets her break her sign on flat while bob rents it.
        // RulesTest shows the refusal without that permission.
        String out = run(tmp.getRoot(), PLOT, FLAT, SELLER + " rm.admin", CUSTOMER, "money bob 50",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "click bob 25 64 5", "break alice 5 64 5", "break alice 25 64 5", "show 25 64 5", "region flat");
        expect(out, "[alice] §2You removed this Sell-Sign.", "[alice] §2You removed this Rent-Sign.", "> show 25 64 5\nAIR",
                "flat: owners [alice], members []");
        assertFalse(file(tmp.getRoot(), "sellregions.yml").contains("plot"));
        assertFalse(file(tmp.getRoot(), "rentregions.yml").contains("flat"));
    }

    @Test
    public void joiningCreatesTheStatementListOnce() throws Exception {
        // Joining twice must not add a second entry or reset the list.
        run(tmp.getRoot(), "join bob", "join bob");
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:bob".getBytes(UTF_8));
        assertEquals(bob + ": []\n", file(tmp.getRoot(), "statements.yml"));
    }

    @Test
    public void statementsCommandListsPurchasesAndRentals() throws Exception {
        String out = run(tmp.getRoot(), PLOT, FLAT, SELLER, CUSTOMER, "money bob 150",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "click bob 5 64 5", "click bob 25 64 5", "cmd bob statements");
        // Each entry starts with how long ago it happened, so the match begins at ago].
        expect(out, "> cmd bob statements", "ago] [BUY] [100.0 Dollars]: plot", "ago] [RENT] [50.0 Dollars]: flat");
    }

    @Test
    public void restartLoadsSavedRegionsAndDropsOnesWithoutSign() throws Exception {
        File folder = tmp.getRoot();
        // The first run also makes a region named gone, whose sign is then replaced by air, and
        // bob rents flat.
        run(folder, PLOT, FLAT, "region gone 40 60 0 50 70 10 alice", SELLER, CUSTOMER, "money bob 150",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "sign alice 45 64 5 wall NORTH [Sell]||10|", "click bob 25 64 5", "set 45 64 5 AIR");
        // A new process on the same folder: bob must join again and is given 100 anew, because his
        // balance was not saved.
        String out = run(folder, CUSTOMER, "money bob 100", "click bob 5 64 5", "cmd bob statements", "show 25 64 5");
        // plot loads for sale and flat loads as still rented by bob, while gone is dropped because
        // its sign is missing. Statements from both runs are listed.
        expect(out, "Loaded 1 Buy-Regions", "Loaded 1 Rent-Regions", "[bob] §2You successfully bought this region.",
                "[RENT] [50.0 Dollars]: flat", "[BUY] [100.0 Dollars]: plot", "§2RENTED | bob | ");
        assertFalse(file(folder, "sellregions.yml").contains("gone"));
    }

    @Test
    public void restartSkipsRegionsThatWorldGuardNoLongerHas() throws Exception {
        File folder = tmp.getRoot();
        run(folder, PLOT, SELLER, "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 6 64 5 wall NORTH [Rent]||50|1 h");
        Path world = new File(folder, "world.yml").toPath();
        // Renames plot to other in the saved WorldGuard regions, so on restart the saved entries
        // name a region that WorldGuard no longer has.
        Files.write(world, new String(Files.readAllBytes(world), UTF_8).replace("- - plot", "- - other").getBytes(UTF_8));
        String out = run(folder, FLAT, SELLER, "sign alice 25 64 5 wall NORTH [Sell]||100|",
                "sign alice 26 64 5 wall NORTH [Rent]||50|1 h");
        // The skipped entries do not block new sell and rent signs on flat.
        expect(out, "Loaded 0 Buy-Regions", "Loaded 0 Rent-Regions", "[alice] §2Sell-Sign has been created.",
                "[alice] §2Rent-Sign has been created.");
    }
}
