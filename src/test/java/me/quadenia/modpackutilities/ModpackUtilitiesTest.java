/*
 * Tests the mod on the game directory: before any test it deletes the config, world and copied
 * folders, starts the mod once and keeps the config file it wrote. Each test then writes its own
 * config through useConfig, which must come before the copy or joins it exercises, and checks
 * files or the commands recorded on one server shared by all tests. Every command that runs is
 * recorded as "[source name] command", so the assertions show both what ran and as whom.
 */
package me.quadenia.modpackutilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.quadenia.modpackutilities.config.ConfigTemplate;
import me.quadenia.modpackutilities.config.InitializeConfig;
import me.quadenia.modpackutilities.features.CopyFilesAndFolders;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs in the game directory that the build gives the tests (target/game): the mod is started once
 * on it, as the game does, and players join the stand-in server.
 */
class ModpackUtilitiesTest {
    static final Path GAME_DIR = FabricLoader.getInstance().getGameDir();
    static final Path MOD_DIR = FabricLoader.getInstance().getConfigDir().resolve("modpackutilities");
    static final Path CONFIG_FILE = MOD_DIR.resolve("modpackutilities.json");
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * The command manager's live list: the tests read commands from it after each join rather than
     * from a copy.
     */
    static final List<String> RAN = SERVER.method_3734().ran;
    static String writtenOnStart;

    @BeforeAll
    static void startOnEmptyGameDir() throws IOException {
        // Clearing these folders lets the start write a default config and means no player has
        // data yet.
        for (String folder : List.of("config", "world", "copied")) {
            if (Files.exists(GAME_DIR.resolve(folder))) {
                try (Stream<Path> paths = Files.walk(GAME_DIR.resolve(folder))) {
                    // Reverse order puts each path after everything beneath it, so children are
                    // deleted before their folders and File.delete can remove the emptied folders.
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
        new ModpackUtilities().onInitialize();
        // Read straight after start, before any test rewrites the file, so the defaults check sees
        // what the start wrote.
        writtenOnStart = Files.readString(CONFIG_FILE);
    }

    @BeforeEach
    void forgetCommands() {
        // The server and its list outlive each test, so without this one test's commands would
        // show up in the next test's assertion.
        RAN.clear();
    }

    /**
     * Reloading after the write is what makes the new values take effect for the copy and the
     * joins that follow.
     */
    static void useConfig(boolean overwriteOnCopy, String context, String frequency, String... commands) throws IOException {
        MAPPER.writeValue(CONFIG_FILE.toFile(), new ConfigTemplate(overwriteOnCopy, context, frequency, List.of(commands)));
        InitializeConfig.loadConfig();
    }

    static void assertDefaults(String json) throws IOException {
        // Compared as JSON trees, so key order and spacing in the written file don't matter.
        assertEquals(MAPPER.readTree("{\"overwriteOnCopy\":false,\"executionContext\":\"server\","
                + "\"executionFrequency\":\"once\",\"commands\":[]}"), MAPPER.readTree(json));
    }

    @Test
    void configIsWrittenWithDefaultsReadBackAndReplacedWhenBroken() throws IOException {
        assertDefaults(writtenOnStart);
        assertTrue(Files.isDirectory(MOD_DIR.resolve("copy")));

        useConfig(true, "client", "everytime", "/say hi");
        ConfigTemplate config = InitializeConfig.getConfig();
        assertEquals(List.of(true, "client", "everytime", List.of("/say hi")), List.of(config.getOverwriteOnCopy(),
                config.getExecutionContext(), config.getExecutionFrequency(), config.getCommands()));

        // Unfinished JSON: loading it should rewrite the file with the defaults and use "once".
        Files.writeString(CONFIG_FILE, "{\"commands\": [");
        InitializeConfig.loadConfig();
        assertDefaults(Files.readString(CONFIG_FILE));
        assertEquals("once", InitializeConfig.getConfig().getExecutionFrequency());
    }

    @Test
    void copyMirrorsNestedFilesAndReplacesExistingOnlyWhenAllowed() throws IOException {
        Path copy = MOD_DIR.resolve("copy");
        Files.createDirectories(copy.resolve("copied/deep"));
        Files.writeString(copy.resolve("copied/deep/new.txt"), "new");
        Files.writeString(copy.resolve("copied/kept.txt"), "from copy");
        Files.createDirectories(GAME_DIR.resolve("copied"));
        Files.writeString(GAME_DIR.resolve("copied/kept.txt"), "own");

        // Without overwrite, the nested new.txt is still created, but kept.txt keeps the game
        // directory's "own".
        useConfig(false, "server", "once");
        CopyFilesAndFolders.initialize();
        assertEquals("new", Files.readString(GAME_DIR.resolve("copied/deep/new.txt")));
        assertEquals("own", Files.readString(GAME_DIR.resolve("copied/kept.txt")));

        useConfig(true, "server", "once");
        CopyFilesAndFolders.initialize();
        assertEquals("from copy", Files.readString(GAME_DIR.resolve("copied/kept.txt")));
    }

    @Test
    void onceRunsAsServerForNewPlayersOnly() throws Exception {
        useConfig(false, "server", "once", "/give @player stone");
        // Leaving writes Steve's player data, so his second join counts as returning and runs
        // nothing; Alex is new.
        SERVER.leave(SERVER.join("Steve"));
        SERVER.join("Steve");
        SERVER.join("Alex");
        assertEquals(List.of("[Server] give Steve stone", "[Server] give Alex stone"), RAN);
    }

    @Test
    void everytimeRunsAsThePlayerEvenWithPlayerData() throws Exception {
        // "client" runs as the player, and "everytime" runs on the second join too, despite the
        // data written on leave.
        useConfig(false, "client", "everytime", "/say hi @player");
        class_3222 player = SERVER.join("Notch");
        SERVER.leave(player);
        SERVER.join("Notch");
        assertEquals(List.of("[Notch] say hi Notch", "[Notch] say hi Notch"), RAN);
    }

    @Test
    void unknownContextOrNoCommandsRunNothing() throws Exception {
        // Jeb never leaves, so he has no player data, yet neither the "console" context nor an
        // empty list runs anything.
        useConfig(false, "console", "everytime", "/say hi");
        SERVER.join("Jeb");
        useConfig(false, "server", "once");
        SERVER.join("Jeb");
        assertEquals(List.of(), RAN);
    }
}
