// Stand-in for Bukkit's BlockFace (stubs/): the sixteen compass faces with their x and z steps.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0),
    NORTH_EAST(1, -1), NORTH_WEST(-1, -1), SOUTH_EAST(1, 1), SOUTH_WEST(-1, 1),
    WEST_NORTH_WEST(-2, -1), NORTH_NORTH_WEST(-1, -2), NORTH_NORTH_EAST(1, -2), EAST_NORTH_EAST(2, -1),
    EAST_SOUTH_EAST(2, 1), SOUTH_SOUTH_EAST(1, 2), SOUTH_SOUTH_WEST(-1, 2), WEST_SOUTH_WEST(-2, 1);

    final int modX;
    final int modZ;

    BlockFace(int modX, int modZ) {
        this.modX = modX;
        this.modZ = modZ;
    }
}
