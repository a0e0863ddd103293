// Stand-in for Bukkit's BlockState (stubs/): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {

    final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public MaterialData getData() {
        if (block.isSign()) {
            return new org.bukkit.material.Sign(block.getType(), block.getData());
        }
        return new MaterialData(block.getType(), block.getData());
    }
}
