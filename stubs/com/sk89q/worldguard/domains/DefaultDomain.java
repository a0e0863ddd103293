// Stand-in for WorldGuard's DefaultDomain (stubs/): a set of players by UUID.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {

    private final Set<UUID> players = new LinkedHashSet<>();

    public void addPlayer(UUID uuid) {
        players.add(uuid);
    }

    public void removePlayer(UUID uuid) {
        players.remove(uuid);
    }

    public boolean contains(UUID uuid) {
        return players.contains(uuid);
    }

    public Set<UUID> getUniqueIds() {
        return players;
    }
}
