// Stand-in for Bukkit's Command (stubs/): a command of plugin.yml, handed to onCommand.
package org.bukkit.command;

public class Command {
}
