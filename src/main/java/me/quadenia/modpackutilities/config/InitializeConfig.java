/*
 * Reads the mod's JSON config with Jackson into one shared static ConfigTemplate and writes it
 * back with indented output. When the config folder or file is missing, it creates them first.
 * getConfig loads lazily on first use, while loadConfig rereads the file on every call. A read
 * failure makes loadConfig fall back to the defaults and save them.
 */
package me.quadenia.modpackutilities.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import me.quadenia.modpackutilities.ModpackUtilities;

import net.fabricmc.loader.api.FabricLoader;

public class InitializeConfig {

    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve(ModpackUtilities.MOD_ID);
    private static final Path CONFIG_FILE = ModpackUtilities.modConfigFilePath;
    /**
     * Shared instance returned by getConfig; each loadConfig or createDefaultConfig call replaces
     * it.
     */
    private static ConfigTemplate config;
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    public static ConfigTemplate getConfig() {
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    public static void loadConfig() {
        if (!Files.exists(CONFIG_DIR)) {
            try {
                Files.createDirectories(CONFIG_DIR);
            } catch (IOException e) {
                ModpackUtilities.LOGGER.error("An error occured while trying to create the directories up to the config", e);
            }
        }

        if (!Files.exists(CONFIG_FILE)) {
            createDefaultConfig();
        }

        try {
            config = MAPPER.readValue(CONFIG_FILE.toFile(), ConfigTemplate.class);
            ModpackUtilities.LOGGER.info("Config successfully loaded");
        } catch (IOException e) {
            ModpackUtilities.LOGGER.error("Error while loading the config", e);
            // A file that fails to parse is overwritten with the defaults, so any hand edits in it
            // are lost.
            createDefaultConfig();
        }

    }

    private static void createDefaultConfig() {
        // Defaults are no overwrite, server context, once per player and an empty command list.
        config = new ConfigTemplate(false, "server", "once", Arrays.asList());
        saveConfig();
    }

    public static void saveConfig() {
        try {
            MAPPER.writeValue(CONFIG_FILE.toFile(), config);
            ModpackUtilities.LOGGER.info("Config successfully saved");
        } catch (IOException e) {
            ModpackUtilities.LOGGER.error("Error while trying to save the config", e);
        }
    }

}
