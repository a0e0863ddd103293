// Stand-in for WorldGuard's RegionManager (stubs/): the regions of one world by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    /**
     * Looks ids up exactly as given, while WorldGuard matches region ids without regard to case.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }

    /**
     * The regions that hold the location's block.
     */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        Set<ProtectedRegion> set = new LinkedHashSet<>();
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
                set.add(region);
            }
        }
        return new ApplicableRegionSet(set);
    }
}
