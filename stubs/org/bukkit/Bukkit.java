// Stand-in for Bukkit's static access to the server (stubs/, not the real Bukkit API).
package org.bukkit;

import java.util.UUID;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
