// Stand-in for the Vault plug-in with an economy, written from SpeedRun's calls; not the real plug-in.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Registers an economy that keeps balances in memory. */
public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        final Map<String, Double> balances = new HashMap<String, Double>();
        getServer().getServicesManager().register(Economy.class, new Economy() {
            public double getBalance(Player player) {
                Double b = balances.get(player.getName());
                return b == null ? 0 : b;
            }

            public void depositPlayer(Player player, double amount) {
                balances.put(player.getName(), getBalance(player) + amount);
            }
        }, this);
    }
}
