/*
 * Base for arena subcommands; CommandArena checks getPermission (empty means none) and getMinArgs
 * against argument count before calling execute.
 */
package net.lannelia.commands;

import net.lannelia.speedrun.SpeedRun;

import org.bukkit.entity.Player;

public abstract class SRCommand {

	protected SpeedRun plugin;

	/**
	 * Class para abastrair os commandos
	 * @param plugin
	 */
	public SRCommand(SpeedRun plugin){
		this.plugin = plugin;
	}

	public abstract void execute(String[] args, Player player);

	public abstract String getPermission();

	public abstract int getMinArgs();

}
