/*
 * Answers the money command for players with their coins, level and experience still needed for
 * the next level. When Settings.vault is true, which is the default, coins come from the shared
 * econ balance. Otherwise they come from the plugin's own stored money.
 */
package net.lannelia.speedrun;

import net.lannelia.language.LanguageIds;
import net.lannelia.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor {

    private SpeedRun plugin;

    public CommandListener(SpeedRun plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders get no reply.
        if (sender instanceof Player) {

            Player p = (Player) sender;

            String name = cmd.getName();
            if (name.equals("money")) {
                if (plugin.getDefConfig().getYaml().getBoolean("Settings.vault", true)) {
                    int exp = Utils.getUserExp(p);
                    // The balance is a double, and the cast drops the fraction, so 12.75 shows as
                    // 12.
                    int money = (int) SpeedRun.econ.getBalance(p);
                    int level = Utils.getLevelFromExp(exp);
                    int expLeft = Utils.getExpForNextLevel(exp);
                    // The MONEY1 template has its %coins, %lvl and %exp placeholders filled. %exp
                    // shows the experience left to the next level, not the total.
                    p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) +
                            plugin.getLanguage().get(LanguageIds.MONEY1).replace("%coins", String.valueOf(money)).replace("%lvl", String.valueOf(level))
                                    .replace("%exp", String.valueOf(expLeft)));
                } else {
                    int exp = Utils.getUserExp(p);
                    int money = Utils.getUserMoney(p);
                    int level = Utils.getLevelFromExp(exp);
                    int expLeft = Utils.getExpForNextLevel(exp);
                    p.sendMessage(plugin.getLanguage().get(LanguageIds.TITLE) +
                            plugin.getLanguage().get(LanguageIds.MONEY1).replace("%coins", String.valueOf(money)).replace("%lvl", String.valueOf(level))
                                    .replace("%exp", String.valueOf(expLeft)));
                }
            }

        }
        // Returning true for every sender and command name stops Bukkit from printing the usage
        // text.
        return true;
    }


}
