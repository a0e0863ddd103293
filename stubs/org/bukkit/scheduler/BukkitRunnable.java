// Stand-in for Bukkit's BukkitRunnable (stubs/): runs on the stand-in Server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        plugin.getServer().runTask(this);
    }

    /**
     * Delay and period in ticks of 50 ms.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().runTimer(this, delay, period);
    }
}
