// Stand-in for Vault's Economy service (stubs/, not the real VaultAPI): the members the plug-in
// calls. Withdraw and deposit return nothing here, as no caller reads their response.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    String currencyNamePlural();

    double getBalance(OfflinePlayer player);

    void withdrawPlayer(OfflinePlayer player, double amount);

    void depositPlayer(OfflinePlayer player, double amount);
}
