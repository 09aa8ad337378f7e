// Stand-in for the Vault plug-in's economy API, written from SpeedRun's calls; not the real plug-in.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(Player player);

    /**
     * Returns nothing here, while Vault's depositPlayer returns an EconomyResponse.
     */
    void depositPlayer(Player player, double amount);
}
