// Stand-in for WorldGuard's ApplicableRegionSet (stubs/): the regions at a location.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.Set;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

    private final Set<ProtectedRegion> regions;

    /**
     * Keeps the given order, while WorldGuard orders regions by priority.
     */
    public ApplicableRegionSet(Set<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public Set<ProtectedRegion> getRegions() {
        return regions;
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return regions.iterator();
    }
}
