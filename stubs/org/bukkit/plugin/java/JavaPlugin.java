// A stand-in for the Bukkit server, not the real API: only what the plugin calls, and the loading.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private File dataFolder;
    private FileConfiguration config;

    /**
     * Reads plugin.yml from the class path and creates its main class, whose data folder is
     * plugins/NAME under the working directory.
     */
    public static JavaPlugin load() throws ReflectiveOperationException {
        Map<String, Object> values;
        try (InputStream description = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            values = new Yaml().load(description);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) values.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File("plugins", (String) values.get("name"));
        return plugin;
    }

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }
}
