package net.lannelia.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.lannelia.speedrun.SpeedRun;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Třída pro práci se súbory YAML
 */
public class SimpleYAML {

    private File file;
    private FileConfiguration yaml;
    private boolean newlyCreated = false;
    private boolean loaded = false;

    /**
     * Vytvoří nový objekt YAMLu
     *
     * @param plugin Instance pluginu
     * @param fileName Název souboru, včetně koncovky .yml
     */
    public SimpleYAML(SpeedRun plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        try {
            // A missing file is created empty so the load below has something to read, and
            // newlyCreated tells callers that defaults still need to be written.
            if (!file.exists()) {
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                file.createNewFile();
                newlyCreated = true;
            }
            // If creating the file throws, yaml stays null and getYaml returns null; if only
            // loading fails, yaml is an empty configuration.
            yaml = new YamlConfiguration();
            yaml.load(file);
            // Set only after a successful load, so save() never overwrites a file that failed to
            // parse with empty content.
            loaded = true;
        } catch (Exception ex) {
            plugin.getLogger().severe("An error occured during loading YAML file!");
            plugin.getLogger().log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Uloží obsah FileConfigurationu do daného souboru; soubor, který se nepodařilo načíst, nepřepíše
     */
    public void save() {
        if (!loaded) {
            return;
        }
        try {
            yaml.save(file);
        } catch (IOException ex) {
            Logger.getLogger(SimpleYAML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Vrátí načtenou konfiguraci daného souboru.
     *
     * @return Obsah souboru v podobě FileConfigurationu
     */
    public FileConfiguration getYaml() {
        return yaml;
    }

    /**
     * Zjistí, zda byl soubor nově vytvořen
     *
     * @return true pokud bylo nutné vytvážet nový soubor
     */
    public boolean isNewlyCreated() {
        return newlyCreated;
    }
}
