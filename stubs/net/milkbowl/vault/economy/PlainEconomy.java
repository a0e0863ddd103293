// Stand-in economy provider (stubs/): balances per player in memory, in Dollars. The stand-in
// Server offers it as the Economy service, as an economy plug-in does through Vault.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class PlainEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public String currencyNamePlural() {
        return "Dollars";
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public void withdrawPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), -amount, Double::sum);
    }

    @Override
    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }
}
