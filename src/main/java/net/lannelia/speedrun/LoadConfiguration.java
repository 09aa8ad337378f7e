/*
 * Declares a JavaPlugin subclass that adds no behaviour.
 */
package net.lannelia.speedrun;

import org.bukkit.plugin.java.JavaPlugin;

public class LoadConfiguration extends JavaPlugin {
}
