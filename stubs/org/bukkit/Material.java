// Stand-in for Bukkit's Material (stubs/): the block types that the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, STONE, SIGN_POST, WALL_SIGN
}
