/*
 * Records each region rent or buy as a statement for the acting player. It stores the region's id
 * and price through the shared StatementManager.
 */
package de.pelrefen.regionmarket.statements;

import de.pelrefen.regionmarket.events.RegionBuyEvent;
import de.pelrefen.regionmarket.events.RegionRentEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class StatementListener implements Listener {
	
	@EventHandler
	public void onRegionRent(RegionRentEvent e) {
		// The RENT tag is the value sendStatements tests to pick the label. Any other tag is shown
		// as BUY.
		StatementManager.getManager().addStatement(
				e.getPlayer().getUniqueId(), 
				e.getRegion().getRegion().getId(), 
				"RENT", 
				e.getRegion().getPrice()
		);
	}
	
	@EventHandler
	public void onRegionBuy(RegionBuyEvent e) {
		StatementManager.getManager().addStatement(
				e.getPlayer().getUniqueId(), 
				e.getRegion().getRegion().getId(), 
				"BUY", 
				e.getRegion().getPrice()
		);
	}
}
