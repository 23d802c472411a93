/*
 * Fabric entry point that, when the mod initializes, loads the JSON config, copies the copy
 * folder's contents into the game directory, registers the player-join command runner, and then
 * logs completion.
 */
package me.quadenia.modpackutilities;

import java.nio.file.Path;

import me.quadenia.modpackutilities.config.InitializeConfig;
import me.quadenia.modpackutilities.features.CopyFilesAndFolders;
import me.quadenia.modpackutilities.features.Execommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModpackUtilities implements ModInitializer {

    public static final String MOD_ID = "modpackutilities";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    // The mod's config file, the one InitializeConfig reads.
    public static final Path modConfigFilePath = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID).resolve(MOD_ID + ".json");

    @Override
    public void onInitialize() {
        // Loading first means the getConfig calls made during the next two steps reuse this
        // instance instead of reading the file again.
        InitializeConfig.loadConfig();
        CopyFilesAndFolders.initialize();
        Execommands.initialize();

        LOGGER.info("Mod initialized!");
    }
}
