/*
 * Periodic pass over all rent regions that schedules each region's sign check and expiry as
 * separate tasks on the server's main thread. It iterates over a copy of the region list, because
 * unrent removes and re-adds regions in the manager's live list.
 */
package de.pelrefen.regionmarket.regions.managing;

import de.pelrefen.regionmarket.Main;
import de.pelrefen.regionmarket.configuration.Config;
import de.pelrefen.regionmarket.regions.RentRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * BukkitRunnable for timed Sign-Changes
 */
public class RentThread extends BukkitRunnable
{
	@Override
	public void run()
	{
		int i = 0;
		long now = System.currentTimeMillis();
		List<RentRegion> list = new ArrayList<>(RegionManager.getManager().getRentRegions());
		ListIterator<RentRegion> it = list.listIterator();
		while(it.hasNext())
		{
			RentRegion rg = it.next();
			i++;
			// Scheduled before the expiry task, so a free region's missing sign is restored before
			// that region is handled again.
			new SignUpdateThread().checkUnrentedSign(rg).runTask(Main.getInstance());
			
			// Evaluated now, not when the task runs; for a free region dateBought is -1, so the
			// sum stays at or below now for any period not beyond the current time, and the task
			// unrents the region again, rewriting its line and sign.
			boolean timeUp = rg.getDateBought() + rg.getPeriod() <= System.currentTimeMillis();
			new SignUpdateThread().checkSign(rg, timeUp).runTask(Main.getInstance());
		}
		
		if(Config.getInstance().printUpdates())
			Main.getInstance().getLogger().info("Updated " + i + " Rent-Signs in " + (System.currentTimeMillis() - now) + "ms");
	}
	
	/**
	 * Builds the tasks; the region is captured by reference and read when each task runs, while
	 * timeup stays the value computed at scheduling.
	 */
	class SignUpdateThread
	{
		/**
		 * This will update Rent-Signs
		 * @param rg
		 * @param timeup Is the rental-period up?
		 */
		public BukkitRunnable checkSign(final RentRegion rg, final boolean timeup)
		{
			return new BukkitRunnable()
			{
				@Override
				public void run()
				{
					// An expired rental is ended through unrent, which also rewrites the sign;
					// otherwise only the sign text, including time left, is refreshed.
					if(timeup)
						RegionManager.getManager().unrent(rg);
					else
					{
						RegionManager.getManager().updateSign(rg);
					}
				}
			};
		}
		
		public BukkitRunnable checkUnrentedSign(final RentRegion rg)
		{
			return new BukkitRunnable()
			{
				@Override
				public void run()
				{
					if(!rg.isRented())
						RegionManager.getManager().checkUnrentedSign(rg);
				}
			};
		}
	}
}
