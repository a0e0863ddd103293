/*
 * Common view of a sell or rent region: its owner, current taker, price, world, WorldGuard region
 * and the location of its sign.
 */
package de.pelrefen.regionmarket.regions;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
* General interface for Buy- and Rent-Regions.
*/
public interface Region
{
	public UUID getOwner();
	public UUID getTaker();
	public double getPrice();
	public World getWorld();
	public ProtectedRegion getRegion();
	public Location getSignLocation();
}
