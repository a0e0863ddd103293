// Stand-in for Bukkit's Event (stubs/): the PluginManager delivers it to @EventHandler methods.
package org.bukkit.event;

public abstract class Event {
}
