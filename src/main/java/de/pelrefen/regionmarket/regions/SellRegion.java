package de.pelrefen.regionmarket.regions;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Object for the information of buy-Regions configured in the sell-region config
 */
public class SellRegion implements Region
{
	private UUID owner;
	/**
	 * null while unbought. isBought depends on this, and deconstruct writes it as the text "null".
	 */
	private UUID buyer;
	private World world;
	private ProtectedRegion region;
	private double price;
	private Location signLocation;
	
	/**
	 * 
	 * @param owner The owner of the given {@link #region}.
	 * @param buyer The buyer of the given {@link #region}. null if the region is unbought.
	 * @param world World the Region is in. 
	 * @param region {@link ProtectedRegion}
	 * @param price
	 * @param signLocation Location of the corresponding Sign.
	 */
	public SellRegion(UUID owner, UUID buyer, World world, ProtectedRegion region, double price, Location signLocation)
	{
		this.owner = owner;
		this.buyer = buyer;
		this.world = world;
		this.region = region;
		this.price = price;
		this.signLocation = signLocation;
	}
	
	@Override
	public UUID getOwner()
	{
		return owner;
	}
	
	@Override
	public UUID getTaker()
	{
		return buyer;
	}
	
	@Override
	public World getWorld()
	{
		return world;
	}

	@Override
	public ProtectedRegion getRegion()
	{
		return region;
	}
	
	@Override
	public double getPrice()
	{
		return price;
	}
	
	@Override
	public Location getSignLocation()
	{
		return signLocation;
	}
	
	/**
	 * @return true when the buy-region is already bought.
	 */
	public boolean isBought()
	{
		// Any non-null buyer counts as bought; setBuyer(null) makes the region available again.
		if(buyer != null)
			return true;
		return false;
	}
	
	public void setBuyer(UUID uuid)
	{
		this.buyer = uuid;
	}
}
