/*
 * Holds one rent region's data as parsed from or written to the rent-region config, including the
 * renter, rental timing and how its sign is placed. After construction only the taker and
 * dateBought change, and RegionManager sets both together when a region is rented or unrented.
 */
package de.pelrefen.regionmarket.regions;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.pelrefen.regionmarket.util.SignType;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

/**
 * Object for the information of Regions configured in the rent-region config
 */
public class RentRegion implements Region
{
	private UUID owner;
	private UUID renter;
	private World world;
	/**
	 * Length of one rental in milliseconds, since RentThread adds it to dateBought and compares
	 * the sum with System.currentTimeMillis().
	 */
	private long period;
	private ProtectedRegion region;
	private double pricePerPeriod;
	/**
	 * Time the rental started, in epoch milliseconds, or -1 while the region is free; unrent
	 * writes -1 and rent writes the current time.
	 */
	private long dateBought;
	private Location signLocation;
	/**
	 * Direction the sign faces, used to rebuild a destroyed sign, and for wall signs to find the
	 * block it hangs on.
	 */
	private BlockFace face;
	private SignType type;

	public RentRegion(UUID owner, UUID renter, World world, long period, ProtectedRegion region, double pricePerPeriod, long dateBought, Location signLocation, BlockFace face, SignType type)
	{
		this.owner = owner;
		this.renter = renter;
		this.world = world;
		this.period = period;
		this.region = region;
		this.pricePerPeriod = pricePerPeriod;
		this.dateBought = dateBought;
		this.signLocation = signLocation;
		this.face = face;
		this.type = type;
	}
	
	@Override
	public UUID getOwner()
	{
		return owner;
	}
	
	@Override
	public UUID getTaker()
	{
		return renter;
	}
	
	/**
	 * 
	 * @return price per period
	 */	
	@Override
	public double getPrice()
	{
		return pricePerPeriod;
	}
	
	@Override
	public World getWorld()
	{
		return world;
	}
	
	@Override
	public Location getSignLocation()
	{
		return signLocation;
	}
	
	@Override
	public ProtectedRegion getRegion()
	{
		return region;
	}
	
	/**
	 * Passing null clears the renter; getTaker then returns null, which RegionManager reads as a
	 * free region.
	 */
	public void setTaker(UUID uuid)
	{
		this.renter = uuid;
	}
	
	public long getPeriod()
	{
		return period;
	}
	
	public long getDateBought()
	{
		return dateBought;
	}
	
	public void setDateBought(long date)
	{
		dateBought = date;
	}
	
	/**
	 * @return true when the rent-region is actually rented
	 */
	public boolean isRented()
	{
		// Being rented is decided only by dateBought, not by whether a renter is set.
		if(dateBought != -1L)
			return true;
		return false;
	}
	
	public BlockFace getFacing()
	{
		return face;
	}
	
	/**
	 * 
	 * @return the kind of sign (standing or wall-sign)
	 */
	public SignType getType()
	{
		return type;
	}
}
