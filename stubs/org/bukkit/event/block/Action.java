// Stand-in for Bukkit's Action (stubs/): the console's click is a right-click on a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
