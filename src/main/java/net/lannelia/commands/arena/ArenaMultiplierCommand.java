/*
 * Reads or updates the money and experience multipliers kept in the default config, for either the
 * guest or the vip group. With fewer than three arguments it only prints the four stored values.
 * Otherwise args[1] picks the group, args[2] gives the money multiplier and an optional args[3]
 * gives the experience multiplier. Each change is written to the yaml and saved at once.
 */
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
            double money;
            double exp;
            try {
                money = Double.valueOf(args[2]);
                // Experience defaults to 1.5 times the money value, so "guest 2" stores money 2.0
                // and experience 3.0; a fourth argument replaces that default.
                exp = money * 1.5;

                if (args.length >= 4) {
                    exp = Double.valueOf(args[3]);
                }
            } catch (NumberFormatException ex) {
                // A value that cannot be parsed stops the command before any key is set, so
                // neither multiplier changes.
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.HELP4));
                return;
            }

            // The group name is matched without regard to case; any other name gets the help error
            // and nothing is written.
            if (args[1].equalsIgnoreCase("guest")) {
                plugin.getDefConfig().getYaml().set("Multiplier.playerExpMultiplier", exp);
                plugin.getDefConfig().getYaml().set("Multiplier.playerMoneyMultiplier", money);
                // Saving after both keys are set writes the money and experience values to disk
                // together.
                plugin.getDefConfig().save();
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER5) + money + " " + plugin.getLanguage().get(LanguageIds.MULTIPLIER6) + exp);
            } else if (args[1].equalsIgnoreCase("vip")) {
                plugin.getDefConfig().getYaml().set("Multiplier.vipExpMultiplier", exp);
                plugin.getDefConfig().getYaml().set("Multiplier.vipMoneyMultiplier", money);
                plugin.getDefConfig().save();
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER5) + money + " " + plugin.getLanguage().get(LanguageIds.MULTIPLIER6) + exp);
            } else {
                player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLEERROR) + plugin.getLanguage().get(LanguageIds.HELP4));
            }
        } else {
            // Values are listed as vip money, vip experience, guest money, guest experience; a
            // missing key prints 0.0, which is Bukkit's default for getDouble.
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER1) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.vipMoneyMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER2) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.vipExpMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER3) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.playerMoneyMultiplier"));
            player.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) + plugin.getLanguage().get(LanguageIds.MULTIPLIER4) + " " + plugin.getDefConfig().getYaml().getDouble("Multiplier.playerExpMultiplier"));
        }
    }

    @Override
    public String getPermission() {
        // String.valueOf turns a missing permission entry into the text "null" rather than a null
        // reference.
        return String.valueOf(plugin.getDefConfig().getYaml().getString("Permissions.permission-multiplier"));
    }

    @Override
    public int getMinArgs()
    {
        // With no required arguments, a bare call reaches the listing branch.
        return 0;
    }

}
