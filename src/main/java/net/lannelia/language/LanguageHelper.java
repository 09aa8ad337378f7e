/*
 * Loads a language YAML file into a map from id to colour-translated text, which get then looks
 * up.
 */
package net.lannelia.language;

import java.util.HashMap;
import java.util.Map;

import net.lannelia.speedrun.SpeedRun;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageHelper {

    private Map<String, String> strings = new HashMap<>();

    public LanguageHelper(SpeedRun plugin, String language) {
        try {
            YamlConfiguration file = plugin.validateYAMLFile("languages/" + language);
            // getKeys(true) walks nested sections, so ids are dotted paths, and only string values
            // are stored.
            for (String id : file.getKeys(true)) {
                Object value = file.get(id);
                if (value instanceof String) {
                    strings.put(id, ChatColor.translateAlternateColorCodes('&', (String) value));
                }
            }
        } catch (Exception ex) {
            plugin.getLogger().severe("Language file '" + language + ".yml' could not be loaded!");
        }
    }

    public String get(String id) {
        return strings.containsKey(id) ? strings.get(id) : "Undefined string";
    }
}
