// Stand-in for WorldGuard's ProtectedRegion (stubs/): a box of blocks with id, priority, owners
// and members.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;

public class ProtectedRegion {

    private final String id;
    private final int[] min;
    private final int[] max;
    private int priority;
    private final DefaultDomain owners = new DefaultDomain();
    private final DefaultDomain members = new DefaultDomain();

    /**
     * Two opposite corners, each x, y, z.
     */
    public ProtectedRegion(String id, int[] corner1, int[] corner2) {
        // Keeps the id as given, with none of the validity check or lowercasing that WorldGuard's
        // regions apply.
        this.id = id;
        this.min = new int[3];
        this.max = new int[3];
        for (int i = 0; i < 3; i++) {
            min[i] = Math.min(corner1[i], corner2[i]);
            max[i] = Math.max(corner1[i], corner2[i]);
        }
    }

    public String getId() {
        return id;
    }

    public int[] getMinimumPoint() {
        return min.clone();
    }

    public int[] getMaximumPoint() {
        return max.clone();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public DefaultDomain getMembers() {
        return members;
    }

    public boolean contains(int x, int y, int z) {
        return x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1] && z >= min[2] && z <= max[2];
    }
}
