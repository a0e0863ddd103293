/*
 * Registers each joining player's UUID with StatementManager when it has no entry for them yet, so
 * a rejoining player keeps the existing entry instead of getting a second one.
 */
package de.pelrefen.regionmarket.listeners;

import de.pelrefen.regionmarket.statements.StatementManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener{

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        if(!StatementManager.getManager().exists(e.getPlayer().getUniqueId())){
            StatementManager.getManager().addPlayer(e.getPlayer().getUniqueId());
        }
    }
}
