/*
 * Keeps a per-player history of region transactions in the plugin's statements config, keyed by
 * the player's UUID string. Each entry is a text record "type;id;millis;price". addStatement reads
 * the current list, appends one record stamped with the current time and saves the whole config.
 * sendStatements reads the list back and prints one chat line per record with its elapsed time.
 */
package de.pelrefen.regionmarket.statements;

import de.pelrefen.regionmarket.Main;
import de.pelrefen.regionmarket.util.Format;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class StatementManager {

	private static StatementManager instance = new StatementManager();
	
	public static StatementManager getManager() {
		return instance;
	}
	
	public boolean exists(UUID uuid) {
		if (Main.getInstance().getStatementsConfig().contains(uuid.toString())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Writes an empty list only as a default. copyDefaults then puts it into the config without
	 * replacing a list the player already has, before saving.
	 */
	public void addPlayer(UUID uuid) {
		Main.getInstance().getStatementsConfig().addDefault(uuid.toString(), new ArrayList<String>());
		Main.getInstance().getStatementsConfig().options().copyDefaults(true);
		Main.getInstance().saveStatementsConfig();		
	}
	
	/**
	 * Re-parses every record, so an entry with fewer than four parts or a non-numeric time or
	 * price throws instead of being skipped. An unknown UUID yields an empty list.
	 */
	public List<String> getStatements(UUID uuid) {
		List<String> list = new ArrayList<String>();
		for (String s : Main.getInstance().getStatementsConfig().getStringList(uuid.toString())) {
			String[] split = s.split(";");
			list.add(split[0] + ";" + split[1] + ";" + Long.parseLong(split[2]) + ";" + Double.parseDouble(split[3]));
		}
		return list;
	}
	
	public void addStatement(UUID uuid, String id, String type, double price) {
		List<String> list = getStatements(uuid);
		list.add(type + ";" + id + ";" + System.currentTimeMillis() + ";" + price);
		Main.getInstance().getStatementsConfig().set(uuid.toString(), list);
		Main.getInstance().saveStatementsConfig();
	}
	
	/**
	 * Elapsed time is now minus the stored millis, shown through Format.ago. A record made 90,000
	 * ms ago reads "1 minutes ago".
	 */
	public void sendStatements(Player p) {
		for (String s : getStatements(p.getUniqueId())) {
			String[] split = s.split(";");
			String type = split[0];
			String id = split[1];
			long millis = Long.parseLong(split[2]);
			double price = Double.parseDouble(split[3]);
			if (type.equalsIgnoreCase("RENT")) {
				p.sendMessage("§f- §7[" + Format.ago(System.currentTimeMillis() - millis) + "] [RENT] [" + price + " " + Main.getInstance().getEconomy().currencyNamePlural() + "]: " + id);
			} else {
				p.sendMessage("§f- §7[" + Format.ago(System.currentTimeMillis() - millis) + "] [BUY] [" + price + " " + Main.getInstance().getEconomy().currencyNamePlural() + "]: " + id);				
			}
		}
	}
}
