/*
 * Holds the enabled plug-in in a static field, and through it hands the rest of the plug-in
 * WorldGuard, the Vault economy and the three YAML data files. The data files live in memory as
 * FileConfiguration objects from enable onward, and they reach disk only when the matching save
 * method is called. onEnable also fills every field that the getters return, so the getters give
 * null before it has run.
 */
package de.pelrefen.regionmarket;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import de.pelrefen.regionmarket.configuration.Config;
import de.pelrefen.regionmarket.listeners.BlockBreakListener;
import de.pelrefen.regionmarket.listeners.PlayerInteractListener;
import de.pelrefen.regionmarket.listeners.PlayerJoinListener;
import de.pelrefen.regionmarket.listeners.SignChangeListener;
import de.pelrefen.regionmarket.regions.managing.RegionManager;
import de.pelrefen.regionmarket.regions.managing.RentThread;
import de.pelrefen.regionmarket.statements.StatementListener;
import de.pelrefen.regionmarket.statements.StatementManager;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in as the server loads it: opens its configs, finds WorldGuard and the Vault economy,
 * registers the listeners, loads the saved regions and starts the rent timer.
 */
public class Main extends JavaPlugin
{
	/**
	 * Set at the start of onEnable and never cleared here, so getInstance gives null until the
	 * server enables the plug-in.
	 */
	private static Main instance;
	private WorldGuardPlugin worldGuard;
	private Economy economy;
	/**
	 * Each data file is read once at enable. Changes stay in these objects until the matching save
	 * method writes them back.
	 */
	private FileConfiguration sellRegionConfig;
	private FileConfiguration rentRegionConfig;
	private FileConfiguration statementsConfig;
	
	public static Main getInstance()
	{
		return instance;
	}
	
	@Override
	public void onEnable()
	{
		instance = this;
		// Copies the bundled config.yml into the data folder only when no file of that name is
		// there, so an edited config is kept.
		saveDefaultConfig();
		// A missing file loads as an empty configuration, so the first start needs no data files.
		sellRegionConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "sellregions.yml"));
		rentRegionConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "rentregions.yml"));
		statementsConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "statements.yml"));
		PluginManager pm = getServer().getPluginManager();
		// Gives null when no plug-in named WorldGuard is loaded, and the cast needs the plug-in
		// found to be a WorldGuardPlugin.
		worldGuard = (WorldGuardPlugin) pm.getPlugin("WorldGuard");
		// Needs an Economy provider to be registered with the services manager before this plug-in
		// enables; getRegistration gives null when there is none.
		economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		pm.registerEvents(new BlockBreakListener(), this);
		pm.registerEvents(new PlayerInteractListener(), this);
		pm.registerEvents(new PlayerJoinListener(), this);
		pm.registerEvents(new SignChangeListener(), this);
		pm.registerEvents(new StatementListener(), this);
		// The saved regions load only after the data files, WorldGuard and the economy are set
		// above.
		RegionManager.getManager().loadSellRegions();
		RegionManager.getManager().loadRentRegions();
		// RentThread queues its sign work on the main thread, so it runs as the asynchronous timer.
		new RentThread().runTaskTimerAsynchronously(this, 0, Config.getInstance().getRentThreadInterval());
	}
	
	/**
	 * The statements command of plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// The console and other non-player senders get no output. Returning true in every case
		// keeps Bukkit from sending the command's usage text.
		if(sender instanceof Player)
			StatementManager.getManager().sendStatements((Player) sender);
		return true;
	}
	
	public WorldGuardPlugin getWorldGuard()
	{
		return worldGuard;
	}
	
	public Economy getEconomy()
	{
		return economy;
	}
	
	public FileConfiguration getSellRegionConfig()
	{
		return sellRegionConfig;
	}
	
	public void saveSellRegionConfig()
	{
		save(sellRegionConfig, "sellregions.yml");
	}
	
	public FileConfiguration getRentRegionConfig()
	{
		return rentRegionConfig;
	}
	
	public void saveRentRegionConfig()
	{
		save(rentRegionConfig, "rentregions.yml");
	}
	
	public FileConfiguration getStatementsConfig()
	{
		return statementsConfig;
	}
	
	public void saveStatementsConfig()
	{
		save(statementsConfig, "statements.yml");
	}
	
	/**
	 * An IOException is logged as severe and not thrown, so callers carry on and the data stays in
	 * memory until a later save succeeds.
	 */
	private void save(FileConfiguration config, String file)
	{
		try
		{
			config.save(new File(getDataFolder(), file));
		}
		catch(IOException e)
		{
			getLogger().severe("Could not save " + file + ": " + e.getMessage());
		}
	}
}
