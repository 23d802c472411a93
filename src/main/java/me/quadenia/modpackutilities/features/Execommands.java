/*
 * Registers a player-join handler that runs the configured commands through the server's Brigadier
 * dispatcher, parsing each with either a server-side or a player-derived command source. With
 * frequency "once", commands are skipped when a .dat file named after the player's UUID already
 * exists. With "everytime", they run on every join. Each command is rewritten and queued through
 * executeAfterDelay. Its chain of delay threads hands the tasks to the server in list order.
 */
package me.quadenia.modpackutilities.features;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import me.quadenia.modpackutilities.ModpackUtilities;
import me.quadenia.modpackutilities.config.ConfigTemplate;
import me.quadenia.modpackutilities.config.InitializeConfig;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class Execommands {

    /**
     * The most recently started delay thread. Each new thread joins it, so tasks reach the server
     * in the order they were queued. It is shared across all joins.
     */
    private static Thread previousDelay;

    public static void initialize() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;

            // The dispatcher and both command sources are captured once per join and reused by
            // every task queued for that join.
            CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
            class_2168 clientCommandSource = player.method_5671().method_9217();
            class_2168 serverCommandSource = server.method_3739().method_9217();

            try {
                // Fetched on each join, so the instance from the latest loadConfig is used.
                ConfigTemplate config = InitializeConfig.getConfig();

                // With no commands the handler returns before any delay thread is started.
                if (config.getCommands() == null || config.getCommands().isEmpty()) {
                    ModpackUtilities.LOGGER.warn("No commands found in the configuration file.");
                    return;
                }

                String executionFrequency = config.getExecutionFrequency();
                String executionContext = config.getExecutionContext();

                for (String commandLine : config.getCommands()) {
                    // Any frequency other than once or everytime skips every command without
                    // logging. A null frequency throws here and is logged by the outer catch.
                    if (executionFrequency.equalsIgnoreCase("once")) {
                        UUID playerUUID = player.method_5667();

                        // Construct the path to the player data file
                        Path playerDataPath = server.method_27050(class_5218.field_24182).resolve(playerUUID.toString() + ".dat");

                        // Check if the player data file exists
                        if (Files.exists(playerDataPath)) {
                            ModpackUtilities.LOGGER.info("Player data file exists, skipping command execution for: " + player.method_5477().getString());
                            // The file check does not depend on the command, so a player whose
                            // file exists has every command skipped, with one log line per
                            // command.
                            continue;
                        }

                        String playerName = player.method_7334().getName();
                        // Drops a leading slash and replaces @player with the profile name.
                        // Example: "/give @player stone" becomes "give Steve stone".
                        String finalCommand = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).replace("@player", playerName);

                        // Each command gets its own 10 ms delay and is handed on after the one
                        // queued before it, so commands run in the order they are listed.
                        executeAfterDelay(server, 10, () -> {
                            try {
                                // The context is read inside the task, so an unknown value logs
                                // one error per command rather than stopping the loop.
                                if (executionContext.equalsIgnoreCase("server")) {
                                    ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, serverCommandSource);
                                    server.method_3734().method_9249(parseResults, finalCommand);
                                } else if (executionContext.equalsIgnoreCase("client")) {
                                    ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, clientCommandSource);
                                    // Same dispatcher, but the command is parsed with the source
                                    // taken from the joining player.
                                    server.method_3734().method_9249(parseResults, finalCommand);
                                } else {
                                    ModpackUtilities.LOGGER.error("Please specify a context to execute the commands (client/server).");
                                }
                            } catch (Exception e) {
                                ModpackUtilities.LOGGER.error("Error while executing command: " + finalCommand, e);
                            }
                        });

                    } else if (executionFrequency.equalsIgnoreCase("everytime")) {
                        String playerName = player.method_7334().getName();
                        // Same rewrite as the once branch, but without the data file check.
                        String finalCommand = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).replace("@player", playerName);

                        executeAfterDelay(server, 10, () -> {
                            try {
                                if (executionContext.equalsIgnoreCase("server")) {
                                    ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, serverCommandSource);
                                    server.method_3734().method_9249(parseResults, finalCommand);
                                } else if (executionContext.equalsIgnoreCase("client")) {
                                    ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, clientCommandSource);
                                    server.method_3734().method_9249(parseResults, finalCommand);
                                } else {
                                    ModpackUtilities.LOGGER.error("Please specify a context to execute the commands (client/server).");
                                }
                            } catch (Exception e) {
                                ModpackUtilities.LOGGER.error("Error while executing command: " + finalCommand, e);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                ModpackUtilities.LOGGER.error("An unexpected error occurred: ", e);
            }
        });
    }

    /**
     * Sleeps on a new thread, waits for the previous delay thread, then hands the task to
     * server.execute so the command runs on the server thread in the order it was queued.
     */
    private static void executeAfterDelay(MinecraftServer server, long delayMillis, Runnable task) {
        // Captured before previousDelay is replaced, so the new thread joins the one started just
        // before it.
        Thread previous = previousDelay;
        // A simple way to delay the execution on the main server thread
        previousDelay = new Thread(() -> {
            try {
                // Example: three commands start threads A, B and C. Each sleeps 10 ms, B then
                // waits for A, and C waits for B, so server.execute receives A, B, C in that
                // order.
                Thread.sleep(delayMillis);
                if (previous != null) {
                    previous.join();
                }
                server.execute(task);
            } catch (InterruptedException e) {
                // An interrupt drops this task. Threads that join this one then carry on with
                // their own.
                e.printStackTrace();
            }
        });
        previousDelay.start();
    }
}
