/*
 * Holds the plugin's settings as one shared, eagerly created instance whose getters each read
 * their key from Main's loaded configuration on every call, so nothing is cached here. The
 * listeners treat -1 for the region limits and the maximal rent time as "no limit", and tax values
 * as percentages.
 */
package de.pelrefen.regionmarket.configuration;

import de.pelrefen.regionmarket.Main;

public class Config {

    private static Config instance = new Config();

    public static Config getInstance(){
        return instance;
    }

    public long getRentThreadInterval(){
        return Main.getInstance().getConfig().getLong("rentinterval");
    }

    public int getMaximalRentRegions(){
        return Main.getInstance().getConfig().getInt("maximalrentregions");
    }

    public int getMaximalSellRegions(){
        return Main.getInstance().getConfig().getInt("maximalsellregions");
    }

    /**
     * SignChangeListener compares this value with a rent period in milliseconds divided by 1000,
     * so it is read as seconds.
     */
    public int getMaximalRentTime(){
        return Main.getInstance().getConfig().getInt("maximalrenttime");
    }

    public String getRentLine(){
        return Main.getInstance().getConfig().getString("rent");
    }

    public String getSellLine(){
        return Main.getInstance().getConfig().getString("sell");
    }

    public double getRentTaxes(){
        return Main.getInstance().getConfig().getDouble("taxrent");
    }

    public double getSellTaxes(){
        return Main.getInstance().getConfig().getDouble("taxsell");
    }

    public boolean printUpdates(){
        return Main.getInstance().getConfig().getBoolean("printupdates");
    }

}
