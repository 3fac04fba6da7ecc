// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File dataFolder;
    private FileConfiguration config;

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public File getDataFolder() { return dataFolder; }

    public void setDataFolder(File dataFolder) { this.dataFolder = dataFolder; }

    public void saveDefaultConfig() {
        File file = configFile();
        if (!file.exists()) try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * A missing file throws here and no bundled defaults are attached, whereas Bukkit gives an
     * empty configuration with the jar's config.yml as defaults.
     */
    public void reloadConfig() {
        try {
            config = new FileConfiguration(new Yaml().load(Files.readString(configFile().toPath())));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void saveConfig() {
        try {
            Files.writeString(configFile().toPath(), new Yaml().dump(getConfig().values));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }
}
