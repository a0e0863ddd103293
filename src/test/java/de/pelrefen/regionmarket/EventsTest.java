/*
 * Checks two things: a listener registered by other code, with the plug-in as owner, is called
 * when a player buys and when a player rents a region, and the region already reads as bought or
 * rented when its event fires.
 */
package de.pelrefen.regionmarket;

import static de.pelrefen.regionmarket.ServerRun.*;
import static org.junit.Assert.assertEquals;

import de.pelrefen.regionmarket.events.RegionBuyEvent;
import de.pelrefen.regionmarket.events.RegionRentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Another plug-in's listener receives the buy and rent events; the server runs in this JVM.
 */
public class EventsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class OtherPlugin implements Listener {

        final List<String> seen = new ArrayList<>();

        @EventHandler
        public void onBuy(RegionBuyEvent e) {
            seen.add(e.getPlayer().getName() + " bought " + e.getRegion().getRegion().getId() + " " + e.getRegion().isBought());
        }

        @EventHandler
        public void onRent(RegionRentEvent e) {
            seen.add(e.getPlayer().getName() + " rented " + e.getRegion().getRegion().getId() + " " + e.getRegion().isRented());
        }
    }

    @Test
    public void otherPluginsReceiveBuyAndRentEvents() throws Exception {
        // Built in this JVM, unlike ServerRun.run, so the test can reach Main.getInstance and add
        // a listener of its own. The constructor has already enabled the plug-in.
        Server server = new Server(tmp.getRoot());
        OtherPlugin other = new OtherPlugin();
        Bukkit.getPluginManager().registerEvents(other, Main.getInstance());
        // bob gets 150: the plot costs 100 and one hour of the flat costs 50, so both clicks
        // succeed and leave him 0.
        for (String action : new String[] {PLOT, FLAT, SELLER, CUSTOMER, "money bob 150",
                "sign alice 5 64 5 wall NORTH [Sell]||100|", "sign alice 25 64 5 wall NORTH [Rent]||50|1 h",
                "click bob 5 64 5", "click bob 25 64 5"}) {
            server.console(action);
        }
        // Each console call waits for its action, and stop runs the disable step on the main
        // thread, so seen is complete when it is read.
        server.stop();
        // The entries follow the order of the two clicks.
        assertEquals(Arrays.asList("bob bought plot true", "bob rented flat true"), other.seen);
    }
}
