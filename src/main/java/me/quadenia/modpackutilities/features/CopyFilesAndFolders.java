/*
 * Mirrors the contents of the mod's copy folder under the config directory into the game directory
 * at startup, creating the folder when it is missing. Files.list first decides whether there is
 * anything to copy. Files.walk then maps every entry to the same relative path under the game
 * directory. It creates directories as needed and copies each file, skipping or replacing existing
 * files according to overwriteOnCopy. A failure on one entry is logged and the walk continues.
 */
package me.quadenia.modpackutilities.features;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import me.quadenia.modpackutilities.ModpackUtilities;
import me.quadenia.modpackutilities.config.InitializeConfig;

import net.fabricmc.loader.api.FabricLoader;

public class CopyFilesAndFolders {

    public static void initialize() {

        ModpackUtilities.LOGGER.info("Copying files to Minecraft's folder...");

        // Read once before the walk, so every entry uses the same setting.
        boolean isOverwritable = InitializeConfig.getConfig().getOverwriteOnCopy();
        Path COPY_DIR = FabricLoader.getInstance().getConfigDir().resolve(ModpackUtilities.MOD_ID).resolve("copy");

        try {
            if (Files.notExists(COPY_DIR)) {
                Files.createDirectories(COPY_DIR);
                ModpackUtilities.LOGGER.info("Created copy directory at: {}", COPY_DIR);
            }
            // The listing only chooses between walking and the "nothing to copy" warning;
            // try-with-resources closes the stream.
            try (Stream<Path> modDirContentList = Files.list(COPY_DIR)) {

                List<Path> modDirSourcePaths = modDirContentList.toList();
                if (!modDirSourcePaths.isEmpty()) {

                    // The walk visits a directory before its contents, so target directories are
                    // normally created before their files are copied.
                    try (Stream<Path> modDirSourcePathsStream = Files.walk(COPY_DIR)) {
                        modDirSourcePathsStream.forEach(sourcePath -> {
                            // The walk's first element is COPY_DIR itself, which would map onto
                            // the game directory, so it is skipped.
                            if (!sourcePath.equals(COPY_DIR)) {
                                Path relativePath = COPY_DIR.relativize(sourcePath);  // Relative to COPY_DIR
                                // Example: copy/mods/a.jar relativizes to mods/a.jar, giving the
                                // target mods/a.jar under the game directory.
                                Path targetPath = FabricLoader.getInstance().getGameDir().resolve(relativePath);

                                try {
                                    if (Files.isDirectory(sourcePath)) {
                                        if (Files.notExists(targetPath)) {
                                            Files.createDirectories(targetPath);
                                            ModpackUtilities.LOGGER.info("Created directory: {}", relativePath);
                                        }
                                    } else {
                                        // Ensures the parent directory exists before copying, in
                                        // case it was not already created.
                                        if (Files.notExists(targetPath.getParent())) {
                                            Files.createDirectories(targetPath.getParent());
                                        }

                                        // An existing target is kept unless overwriteOnCopy is
                                        // true. A new target is copied without REPLACE_EXISTING.
                                        if (Files.exists(targetPath) && !isOverwritable) {
                                            ModpackUtilities.LOGGER.info("Skipped existing file: {}", relativePath);
                                        } else if (Files.exists(targetPath) && isOverwritable) {
                                            Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
                                            ModpackUtilities.LOGGER.info("Overwrote file: {}", relativePath);
                                        } else {
                                            Files.copy(sourcePath, targetPath);
                                            ModpackUtilities.LOGGER.info("Copied file: {}", relativePath);
                                        }
                                    }
                                } catch (IOException e) {
                                    // The error names the target path, and the walk goes on with
                                    // the next entry.
                                    ModpackUtilities.LOGGER.error("Error while trying to copy " + targetPath, e);
                                }
                            }
                        });
                    }
                } else {
                    ModpackUtilities.LOGGER.warn("Nothing to copy, moving on.");
                }
            }
        } catch (IOException e) {
            ModpackUtilities.LOGGER.error("Error while working with files: ", e);
        }
        ModpackUtilities.LOGGER.info("Copying files completed.");
    }
}
