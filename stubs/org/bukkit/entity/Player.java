// Stand-in for Bukkit's Player (stubs/): an online player with the permissions given at join;
// messages sent to the player are printed as "[name] text".
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

    private final Set<String> permissions;

    public Player(UUID uuid, String name, Collection<String> permissions) {
        super(uuid, name);
        this.permissions = new HashSet<>(permissions);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }
}
