package net.lannelia.commands.arena;

import net.lannelia.commands.SRCommand;
import net.lannelia.language.LanguageIds;
import net.lannelia.speedrun.SpeedRun;

import org.bukkit.entity.Player;

public class ArenaMultiplierCommand extends SRCommand {

    public ArenaMultiplierCommand (SpeedRun plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        if (args.length >= 3) {
            double kasy;
            double expa;
            try {
                kasy = Double.valueOf(args[2]);
                expa = kasy * 1.5;

                if (args.length >= 4) {
                    expa = Double.valueOf(args[3]);
                }
            } catch (NumberFormatException ex) {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + "" + plugin.getLanguage().get(LanguageIds.HELP4));
                return;
            }

            if (args[1].equalsIgnoreCase("guest")) {
                plugin.getDefConfig().getYaml().set("Multiplier.playerExpMultiplier", expa);
                plugin.getDefConfig().getYaml().set("Multiplier.playerMoneyMultiplier", kasy);
                plugin.getDefConfig().save();
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER5) + kasy + "" + " " + plugin.getLanguage().get(LanguageIds.MULTIPLIER6) + expa);
            } else if (args[1].equalsIgnoreCase("vip")) {
                plugin.getDefConfig().getYaml().set("Multiplier.vipExpMultiplier", expa);
                plugin.getDefConfig().getYaml().set("Multiplier.vipMoneyMultiplier", kasy);
                plugin.getDefConfig().save();
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER5) + kasy + "" + " " + plugin.getLanguage().get(LanguageIds.MULTIPLIER6) + expa);
            } else {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + "" + plugin.getLanguage().get(LanguageIds.HELP4));
            }
        } else {
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER1) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.vipMoneyMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER2) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.vipExpMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER3) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.playerMoneyMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + "" + plugin.getLanguage().get(LanguageIds.MULTIPLIER4) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.playerExpMultiplier"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-multiplier"));
    }

    @Override
    public int getMinArgs()
    {
        return 0;
    }

}
