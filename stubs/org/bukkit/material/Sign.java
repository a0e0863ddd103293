// Stand-in for Bukkit's sign material (stubs/): the facing kept in the legacy data byte, sixteen
// directions from south (0) round to the west for a sign post, and 2 to 5 (north, south, west,
// east) for a wall sign.
package org.bukkit.material;

import static org.bukkit.block.BlockFace.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {

    private static final List<BlockFace> POST = Arrays.asList(SOUTH, SOUTH_SOUTH_WEST, SOUTH_WEST, WEST_SOUTH_WEST,
            WEST, WEST_NORTH_WEST, NORTH_WEST, NORTH_NORTH_WEST, NORTH, NORTH_NORTH_EAST, NORTH_EAST, EAST_NORTH_EAST,
            EAST, EAST_SOUTH_EAST, SOUTH_EAST, SOUTH_SOUTH_EAST);
    private static final List<BlockFace> WALL = Arrays.asList(NORTH, SOUTH, WEST, EAST);

    public Sign() {
        this(Material.SIGN_POST);
    }

    public Sign(Material type) {
        this(type, (byte) 0);
    }

    public Sign(Material type, byte data) {
        super(type, data);
    }

    public boolean isWallSign() {
        return getItemType() == Material.WALL_SIGN;
    }

    public BlockFace getFacing() {
        return isWallSign() ? WALL.get(getData() - 2) : POST.get(getData() & 15);
    }

    public void setFacingDirection(BlockFace face) {
        int index = (isWallSign() ? WALL : POST).indexOf(face);
        if (index < 0) {
            throw new IllegalArgumentException("a wall sign cannot face " + face);
        }
        setData((byte) (isWallSign() ? index + 2 : index));
    }
}
