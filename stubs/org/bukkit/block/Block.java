// Stand-in for Bukkit's Block (stubs/): type, legacy data byte and, for signs, four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private byte data;
    String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    /**
     * A new type drops the old data and sign text, as replacing a block does.
     */
    public void setType(Material type) {
        this.type = type;
        this.data = 0;
        this.lines = new String[] {"", "", "", ""};
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y, z + face.modZ);
    }

    public BlockState getState() {
        return isSign() ? new Sign(this) : new BlockState(this);
    }

    boolean isSign() {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN;
    }
}
