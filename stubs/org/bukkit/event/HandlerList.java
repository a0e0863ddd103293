// Stand-in for Bukkit's HandlerList (stubs/): the stand-in PluginManager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
