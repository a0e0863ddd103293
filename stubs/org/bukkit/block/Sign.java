// Stand-in for Bukkit's Sign block state (stubs/): lines are copied in and written back by update.
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    Sign(Block block) {
        super(block);
        this.lines = block.lines.clone();
    }

    public String[] getLines() {
        return lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean update(boolean force) {
        if (!block.isSign()) {
            return false;
        }
        block.lines = lines.clone();
        return true;
    }
}
