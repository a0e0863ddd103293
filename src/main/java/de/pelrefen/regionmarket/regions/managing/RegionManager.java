/*
 * Keeps the sell and rent regions in two in-memory lists and mirrors each list in its config's
 * "regions" string list, with one semicolon-separated line per region. Loading parses those lines
 * into region objects and looks up their WorldGuard regions. Add, remove, rent, unrent and buy
 * change the list and the config together and then save. Config lines are matched by their exact
 * text, so each change removes a region's old line before the object is altered and appends the
 * new line afterwards. The sign methods rebuild a missing sign block before writing its four
 * lines.
 */
package de.pelrefen.regionmarket.regions.managing;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.pelrefen.regionmarket.Main;
import de.pelrefen.regionmarket.regions.RentRegion;
import de.pelrefen.regionmarket.regions.SellRegion;
import de.pelrefen.regionmarket.util.Format;
import de.pelrefen.regionmarket.util.SignType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class RegionManager
{
	/**
	 * Shared instance returned by getManager; load and rent paths also call back through it, so
	 * they act on this instance's lists.
	 */
	private static RegionManager manager = new RegionManager();
	private List<SellRegion> sellRegions;
	private List<RentRegion> rentRegions;
	
	/**
	 * Both lists start empty and fill only through the load and add methods.
	 */
	public RegionManager()
	{
		this.sellRegions = new ArrayList<>();
		this.rentRegions = new ArrayList<>();
	}
	
	public static RegionManager getManager()
	{
		return manager;
	}
	
	public void loadSellRegions()
	{
		int i = 0;
		long now = System.currentTimeMillis();
		for(String s : getSellRegionsFromConfig())
		{
			SellRegion rg = constructSellRegion(s);
			// A region that WorldGuard no longer has is skipped and its config entry kept.
			if(rg.getRegion() == null)
				continue;
			// A region whose sign block is no longer a sign is dropped from the config for good,
			// rather than having its sign rebuilt.
			if(!(rg.getSignLocation().getBlock().getState() instanceof Sign))
			{
				getManager().removeSellRegion(rg);
				continue;
			}
			this.sellRegions.add(rg);
			i++;
		}
		// The count covers only the regions kept, not those skipped or removed.
		Main.getInstance().getLogger().info("Loaded " + i + " Buy-Regions in " + (System.currentTimeMillis() - now) + "ms");
	}
	
	public void loadRentRegions()
	{
		int i = 0;
		long now = System.currentTimeMillis();
		// Each line follows the rent schema documented above deconstruct; a malformed line throws
		// while parsing and ends the loop, leaving later lines unloaded.
		for(String s : getRentRegionsFromConfig())
		{
			RentRegion rg = constructRentRegion(s);
			// As with sell regions, a region missing from WorldGuard is skipped but its config
			// line stays.
			if(rg.getRegion() == null)
				continue;
			if(!(rg.getSignLocation().getBlock().getState() instanceof Sign))
			{
				getManager().removeRentRegion(rg);
				continue;
			}
			this.rentRegions.add(rg);
			i++;
		}
		Main.getInstance().getLogger().info("Loaded " + i + " Rent-Regions in " + (System.currentTimeMillis() - now) + "ms");
	}
	
	/**
	 * 
	 * 
	 * Recreates a (Rent) Region to a String that can be stored in the Config.
	 * Schema:
	 * 
	 * 0			1					2			3		4			5				6			7	8	9	10				11
	 * ownerUUID;	renterUUID/null;	worldname;	period;	regionID;	pricePerPeriod;	dateBought;	x;	y;	z;	blockfacing;	signtype
	 * OR
	 * 0			1					2			3			4		5	6	7
	 * ownerUUID;	buyerUUID/null;		worldname;	regionID;	price;	x;	y;	z
	 * 	
	 */
	
	public String deconstruct(RentRegion rg)
	{
		// Builds the twelve-field rent line: a free region with price 50 whose sign stands at 10,
		// 64, -3 gives owner;null;world;period;id;50.0;-1;10;64;-3 followed by the facing and
		// sign-type text from Format.
		String owner = rg.getOwner().toString();
		String renter;
		// A null taker is written as the text "null", which the construct methods read back as no
		// taker.
		if(rg.getTaker() == null)
			renter = "null";
		else
			renter = rg.getTaker().toString();
		long period = rg.getPeriod();
		String world = rg.getWorld().getName();
		String region = rg.getRegion().getId();
		double pricePerPeriod = rg.getPrice();
		long bought = rg.getDateBought();
		Location loc = rg.getSignLocation();
		BlockFace face = rg.getFacing();
		SignType type = rg.getType();
		
		// The sign keeps only whole block coordinates and no world of its own; on reload it takes
		// the region's world from the world-name field.
		return owner + ";" + renter + ";" + world + ";" + period + ";" + region + ";" + pricePerPeriod + ";" + bought + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ() + ";" + Format.faceToString(face) + ";" + Format.stringFromType(type);
	}
	
	public String deconstruct(SellRegion rg)
	{
		String owner = rg.getOwner().toString();
		String buyer;
		if(rg.getTaker() == null)
			buyer = "null";
		else
			buyer = rg.getTaker().toString();
		String world = rg.getWorld().getName();
		String region = rg.getRegion().getId();
		double price = rg.getPrice();
		Location loc = rg.getSignLocation();
		
		// The eight-field sell line has no period, date, facing or sign type, so a rebuilt sell
		// sign gets no facing.
		return owner + ";" + buyer + ";" + world + ";" + region + ";" + price + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ();
	}
	
	public RentRegion constructRentRegion(String s)
	{
		// Fields are read by index, so a line with fewer fields than the schema throws
		// ArrayIndexOutOfBoundsException.
		String[] split = s.split(";");
		UUID renter = null;
		// Compared case-insensitively, so "NULL" also means no renter; any other text must be a
		// valid UUID, or UUID.fromString throws.
		if(!split[1].equalsIgnoreCase("null"))
			renter = UUID.fromString(split[1]);
		com.sk89q.worldguard.protection.managers.RegionManager manager = Main.getInstance().getWorldGuard().getRegionManager(Bukkit.getWorld(split[2]));
		ProtectedRegion region = manager.getRegion(split[4]);
		// A missing region is only logged; the object is still built with a null region, which
		// loadRentRegions skips.
		if(region == null)
			Main.getInstance().getLogger().severe("Could not find region " + split[4] + " in world " + split[2] + "!");
		
		World world = Bukkit.getWorld(split[2]);
		int x = Integer.parseInt(split[7]);
		int y = Integer.parseInt(split[8]);
		int z = Integer.parseInt(split[9]);
		
		// The field order must match deconstruct: index 3 is the period, 5 the price, 6 the start
		// time (-1 when free), 7 to 9 the sign block, and 10 and 11 the facing and sign type.
		return new RentRegion(UUID.fromString(split[0]), renter, world, Long.parseLong(split[3]), region, Double.parseDouble(split[5]), Long.parseLong(split[6]), new Location(world, x, y, z), Format.stringToFace(split[10]), Format.typeFromString(split[11]));
	}
	
	private SellRegion constructSellRegion(String s)
	{
			// The region id sits at index 3 and the price at 4, one place earlier than in rent
			// lines because sell lines carry no period.
			String[] split = s.split(";");
			UUID buyer = null;
			if(!split[1].equalsIgnoreCase("null"))
				buyer = UUID.fromString(split[1]);
			com.sk89q.worldguard.protection.managers.RegionManager manager = Main.getInstance().getWorldGuard().getRegionManager(Bukkit.getWorld(split[2]));
			ProtectedRegion region = manager.getRegion(split[3]);
			if(region == null)
				Main.getInstance().getLogger().severe("Could not find region " + split[3] + " in world " + split[2] + "!");

			World world = Bukkit.getWorld(split[2]);
			int x = Integer.parseInt(split[5]);
			int y = Integer.parseInt(split[6]);
			int z = Integer.parseInt(split[7]);

			return new SellRegion(UUID.fromString(split[0]), buyer, world, region, Double.parseDouble(split[4]), new Location(world, x, y, z));
	}
	
	private List<SellRegion> getSellRegions()
	{
		return this.sellRegions;
	}
	
	
	/**
	 * Returns the live list, not a copy, so removing from it changes the manager's state; this is
	 * why RentThread iterates over its own copy.
	 */
	public List<RentRegion> getRentRegions()
	{
		return this.rentRegions;
	}
	
	/**
	 * Collects the regions whose owner equals the UUID; the count methods near the end use it.
	 */
	private List<SellRegion> getSellRegions(UUID uuid)
	{
		List<SellRegion> regions = new ArrayList<>();
		for(SellRegion rg : getSellRegions())
		{
			if(rg.getOwner().equals(uuid))
				regions.add(rg);
		}
		return regions;
	}
	
	private List<RentRegion> getRentRegions(UUID uuid)
	{
		List<RentRegion> regions = new ArrayList<>();
		for(RentRegion rg : getRentRegions())
		{
			if(rg.getOwner().equals(uuid))
				regions.add(rg);
		}
		return regions;
	}
	
	private List<String> getSellRegionsFromConfig()
	{
		return Main.getInstance().getSellRegionConfig().getStringList("regions");
	}
	
	private List<String> getRentRegionsFromConfig()
	{
		return Main.getInstance().getRentRegionConfig().getStringList("regions");
	}
	
	/**
	 * No duplicate check is made, so adding the same region twice leaves two equal entries and two
	 * config lines.
	 */
	public void addSellRegion(SellRegion rg)
	{
		this.sellRegions.add(rg);
		List<String> list = getSellRegionsFromConfig();
		list.add(deconstruct(rg));
		Main.getInstance().getSellRegionConfig().set("regions", list);
		Main.getInstance().saveSellRegionConfig();
	}
	
	public void addRentRegion(RentRegion rg)
	{
		this.rentRegions.add(rg);
		List<String> list = getRentRegionsFromConfig();
		list.add(deconstruct(rg));
		Main.getInstance().getRentRegionConfig().set("regions", list);
		Main.getInstance().saveRentRegionConfig();
	}
	
	/**
	 * The config line is found by the text deconstruct produces now, so the object must be in the
	 * state its line was last written in; List.remove drops only the first equal line.
	 */
	public void removeRentRegion(RentRegion rg)
	{
		getRentRegions().remove(rg);
		List<String> list = getRentRegionsFromConfig();
		list.remove(deconstruct(rg));
		Main.getInstance().getRentRegionConfig().set("regions", list);
		Main.getInstance().saveRentRegionConfig();
	}
	
	public void removeSellRegion(SellRegion rg)
	{
		getSellRegions().remove(rg);
		List<String> list = getSellRegionsFromConfig();
		list.remove(deconstruct(rg));
		Main.getInstance().getSellRegionConfig().set("regions", list);
		Main.getInstance().saveSellRegionConfig();
	}
	
	/**
	 * Linear scan that returns the first region whose stored sign location equals the given one,
	 * or null. Stored locations hold whole block coordinates, so a block's own location is what
	 * matches.
	 */
	public SellRegion getSellRegion(Location sign)
	{
		for(SellRegion rg : getSellRegions())
		{
			if(rg.getSignLocation().equals(sign))
				return rg;
		}
		return null;
	}
	
	public RentRegion getRentRegion(Location sign)
	{
		for(RentRegion rg : getRentRegions())
		{
			if(rg.getSignLocation().equals(sign))
				return rg;
		}
		return null;
	}
	
	/**
	 * Matches by ProtectedRegion equality; regions whose WorldGuard region was missing at load
	 * never enter the list.
	 */
	public SellRegion getSellRegion(ProtectedRegion rg)
	{
		for(SellRegion region : getSellRegions())
		{
			if(region.getRegion().equals(rg))
				return region;
		}
		return null;
	}
	
	public RentRegion getRentRegion(ProtectedRegion rg)
	{
		for(RentRegion region : getRentRegions())
		{
			if(region.getRegion().equals(rg))
				return region;
		}
		return null;
	}
	
	/**
	 * Same scan as getSellRegion(Location), but reports only whether a match exists.
	 */
	public boolean existsSellRegion(Location sign)
	{
		for(SellRegion rg : getSellRegions())
		{
			if(rg.getSignLocation().equals(sign))
				return true;
		}
		return false;
	}
	
	public boolean existsSellRegion(ProtectedRegion rg)
	{
		if(getSellRegion(rg) != null)
			return true;
		return false;
	}
	
	public boolean existsRentRegion(Location loc)
	{	
		for(RentRegion rg : getRentRegions())
		{
			if(rg.getSignLocation().equals(loc))
				return true;
		}
		return false;
	}
	
	public boolean existsRentRegion(ProtectedRegion rg)
	{
		if(getRentRegion(rg) != null)
			return true;
		return false;
	}
	
	/**
	 * This will check if the corresponding Sign to a Rent-Region was removed or destroyed. If so it will place the sign again
	 * @param rg
	 */
	@SuppressWarnings("deprecation")
	public void checkSign(RentRegion rg)
	{
		// Nothing happens while the block still holds a sign; otherwise a blank sign is rebuilt
		// with the stored type and facing, and its text is left to updateSign.
		Block b = rg.getSignLocation().getBlock();
		if(!(b.getState() instanceof Sign))
		{
			if(rg.getType() == SignType.STANDING)
			{
				Location under = new Location(rg.getSignLocation().getWorld(), rg.getSignLocation().getBlockX(), rg.getSignLocation().getBlockY()-1, rg.getSignLocation().getBlockZ());
				// A sign post needs a block below it, so air under the sign is filled with stone;
				// any other block is left as it is.
				if(under.getBlock().getType() == Material.AIR)
					under.getBlock().setType(Material.STONE);
				rg.getSignLocation().getBlock().setType(Material.SIGN_POST);
				org.bukkit.material.Sign sign = new  org.bukkit.material.Sign();
				sign.setFacingDirection(rg.getFacing());
				// The facing travels as the block data value taken from a material Sign, which
				// needs the deprecated setData.
				rg.getSignLocation().getBlock().setData(sign.getData());
				((Sign) rg.getSignLocation().getBlock().getState()).update(true);
			}
			else
			{
				// A wall sign hangs on the block opposite its facing, so that neighbour is filled
				// with stone when it is air.
				BlockFace reversed = Format.reverse(rg.getFacing());
				Block behind = rg.getSignLocation().getBlock().getRelative(reversed);
				if(behind.getType() == Material.AIR)
					behind.setType(Material.STONE);
				rg.getSignLocation().getBlock().setType(Material.WALL_SIGN);
				org.bukkit.material.Sign sign = new org.bukkit.material.Sign(Material.WALL_SIGN);
				sign.setFacingDirection(rg.getFacing());
				rg.getSignLocation().getBlock().setData(sign.getData());
				((Sign) rg.getSignLocation().getBlock().getState()).update(true);
			}
		}
	}
	
	/**
	 * This will check if the corresponding Sign to a Rent-Region was removed or destroyed. If so it will unrent the region, which places the sign again.
	 * @param rg
	 */
	@SuppressWarnings("deprecation")
	public void checkUnrentedSign(RentRegion rg)
	{
		Block b = rg.getSignLocation().getBlock();
		if(!(b.getState() instanceof Sign))
		{
			// Besides restoring the sign, unrent rewrites the config line and gives the owner back
			// WorldGuard ownership, even when the region was already free.
			unrent(rg);
		}
	}
	
	/**
	 * This will check if the corresponding Sign to a Buy-Region was removed or destroyed. If so it will place a block under the sign location and a sign post on it.
	 * @param rg
	 */
	public void checkSign(SellRegion rg)
	{
		Block b = rg.getSignLocation().getBlock();
		if(!(b.getState() instanceof Sign))
		{
			// The location is cloned so that lowering Y does not move the stored sign location.
			Location loc = rg.getSignLocation().clone();
			loc.setY(loc.getY()-1);
			if(loc.getBlock().getType() == Material.AIR)
				loc.getBlock().setType(Material.STONE);
			// Only a plain sign post is placed, with no facing data, since sell regions store no
			// facing.
			rg.getSignLocation().getBlock().setType(Material.SIGN_POST);
		}
	}
	
	
	public void updateSign(RentRegion rg)
	{
		// checkSign runs first so the block holds a sign before its state is cast; without it a
		// destroyed sign would cause a ClassCastException.
		checkSign(rg);
		// A null taker selects the for-rent text; otherwise the renter's name and time left are
		// shown.
		if(rg.getTaker() == null)
		{
			Sign s = (Sign) rg.getSignLocation().getBlock().getState();
			String[] lines = getRentingSign(rg);
			s.setLine(0, lines[0]);
			s.setLine(1, lines[1]);
			s.setLine(2, lines[2]);
			s.setLine(3, lines[3]);
			s.update(true);
			return;
		}

		Sign s = (Sign) rg.getSignLocation().getBlock().getState();
		String[] lines = getRentedSign(rg);
		s.setLine(0, lines[0]);
		s.setLine(1, lines[1]);
		s.setLine(2, lines[2]);
		s.setLine(3, lines[3]);
		s.update(true);
	}
	
	public void updateSign(SellRegion rg)
	{
		checkSign(rg);
		if(rg.getTaker() == null)
		{
			Sign s = (Sign) rg.getSignLocation().getBlock().getState();
			String[] lines = getSellingSign(rg);
			s.setLine(0, lines[0]);
			s.setLine(1, lines[1]);
			s.setLine(2, lines[2]);
			s.setLine(3, lines[3]);
			s.update(true);
			return;
		}

		Sign s = (Sign) rg.getSignLocation().getBlock().getState();
		String[] lines = getSoldSign(rg);
		s.setLine(0, lines[0]);
		s.setLine(1, lines[1]);
		s.setLine(2, lines[2]);
		s.setLine(3, lines[3]);
		s.update(true);
	}
	
	/**
	 * This will make an rent action for the given RentRegion and updates the date bought in the rent-region config
	 * @param rg
	 * @param uuid Customer
	 */
	public void rent(RentRegion rg, UUID uuid)
	{
		// The old line is taken out of the config list before any field changes, because removal
		// needs its exact text.
		List<String> list = getRentRegionsFromConfig();
		list.remove(deconstruct(rg));
		getManager().getRentRegions().remove(rg);
		// The owner loses WorldGuard ownership and the renter becomes a member for the rental;
		// unrent reverses both.
		rg.getRegion().getOwners().removePlayer(rg.getOwner());
		rg.setTaker(uuid);
		// The rental starts now, and RentThread ends it once dateBought plus period is at or below
		// the current time.
		rg.setDateBought(System.currentTimeMillis());
		rg.getRegion().getMembers().addPlayer(uuid);
		list.add(deconstruct(rg));
		// The region goes back in at the end of the list, so each rent moves it to the back of the
		// order.
		getRentRegions().add(rg);
		
		Main.getInstance().getRentRegionConfig().set("regions", list);
		Main.getInstance().saveRentRegionConfig();
		updateSign(rg);
	}
	
	/**
	 * This will make an unrent action for the given RentRegion and updates the date bought in the rent-region config
	 * @param rg RegionObject to unrent
	 */
	public void unrent(RentRegion rg)
	{
		List<String> list = getRentRegionsFromConfig();
		list.remove(deconstruct(rg));
		getRentRegions().remove(rg);
		// Checked because the region may already be free, as when RentThread or checkUnrentedSign
		// unrents a region nobody rented.
		if(rg.getTaker() != null)
			rg.getRegion().getMembers().removePlayer(rg.getTaker());
		rg.setTaker(null);
		// -1 marks the region as free for isRented and is written into the config line.
		rg.setDateBought(-1L);
		rg.getRegion().getOwners().addPlayer(rg.getOwner());
		list.add(deconstruct(rg));
		getRentRegions().add(rg);
		
		Main.getInstance().getRentRegionConfig().set("regions", list);
		Main.getInstance().saveRentRegionConfig();
		updateSign(rg);
	}
	
	/**
	 * This will make an buy action for the given buy-region.
	 * @param rg RegionObject to buy
	 * @param uuid Customer
	 */
	public void buy(SellRegion rg, UUID uuid)
	{
		List<String> list = getSellRegionsFromConfig();
		list.remove(deconstruct(rg));
		getManager().getSellRegions().remove(rg);
		rg.getRegion().getOwners().removePlayer(rg.getOwner());
		rg.setBuyer(uuid);
		// The buyer replaces the owner as WorldGuard owner, whereas renting only adds a member.
		rg.getRegion().getOwners().addPlayer(uuid);
		list.add(deconstruct(rg));
		getSellRegions().add(rg);
		
		Main.getInstance().getSellRegionConfig().set("regions", list);
		Main.getInstance().saveSellRegionConfig();
		updateSign(rg);
		// Once the sign shows SOLD, the region is removed from the list and from the config, since
		// its current line matches the one just added, so it is no longer tracked or loaded.
		removeSellRegion(rg);
	}
	
	public int getAmountOfSellRegions(UUID uuid)
	{
		return getSellRegions(uuid).size();
	}
	
	public int getAmountOfRentRegions(UUID uuid)
	{
		return getRentRegions(uuid).size();
	}
	
	public String[] getRentingSign(RentRegion rg)
	{
		// The first line starts with the § colour code, and the fourth shows the period as
		// formatted by Format.millisToString.
		return new String[] {"§2FOR RENT", rg.getRegion().getId(), "Price: " + rg.getPrice(), Format.millisToString(rg.getPeriod())};
	}
	
	public String[] getSellingSign(SellRegion rg)
	{
		return new String[] {"§2FOR SALE", rg.getRegion().getId(), "Price: " + rg.getPrice(), ""};
	}
	
	public String[] getRentedSign(RentRegion rg)
	{
		// Time left is dateBought plus period minus now: rented at 1,000,000 ms with a period of
		// 3,600,000 and read at 2,000,000, it formats 2,600,000 ms.
		return new String[] {"§2RENTED", Bukkit.getOfflinePlayer(rg.getTaker()).getName(), Format.millisToString(rg.getDateBought()+rg.getPeriod()-System.currentTimeMillis()), ""};
	}
	
	public String[] getSoldSign(SellRegion rg)
	{
		return new String[] {"§2SOLD", "", Bukkit.getOfflinePlayer(rg.getTaker()).getName(), ""};
	}
}
