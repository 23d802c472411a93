/*
 * Runs the command lines from the mod's config file each time a player joins the server. The join
 * listener reads the file top to bottom. Keyword lines set the mode for the command lines below
 * them, and each command line has the player's name substituted before it is queued through
 * executeAfterDelay. That helper keeps a static reference to the last timer thread started, so
 * each new thread waits for the one before it before handing its command to the server thread.
 * This keeps commands in file order, even across several joins.
 */
package me.quadenia.modpackutilities;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class Execommands {

    /**
     * Last timer thread started, shared by all joins; null until the first command is queued, and
     * replaced on every queueing.
     */
    private static Thread previousDelay;

    public static void initialize(){
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235(); // 서버 명령어 처리기 직접 접근
            class_2168 clientCommandSource = player.method_5671().method_9217(); // 플레이어 명령 소스 가져오기
            class_2168 serverCommandSource = server.method_3739().method_9217(); // 서버 명령 소스 가져오기
            // These flags start false on every join and change only on keyword lines, so each
            // command uses the latest keywords above it; with "server", "once", "/say hi", the say
            // runs as the server only for players whose saved data file is absent.
            boolean isOnce = false;
            boolean isEverytime = false;
            boolean isClientSide = false;
            boolean isServerSide = false;

            if (Files.exists(ModpackUtilities.modConfigFilePath) && Files.isReadable(ModpackUtilities.modConfigFilePath)) {
                try{
                    List<String> lines = Files.readAllLines(ModpackUtilities.modConfigFilePath);
                    for (String line : lines) {
                        // Trimming lets keywords and the leading slash match despite surrounding
                        // whitespace; lines that match nothing, such as blank lines, fall through
                        // and are ignored.
                        line = line.trim();
                        if (line.equalsIgnoreCase("once")) {
                            isOnce = true;
                            isEverytime = false;
                            continue;
                        }

                        if (line.equalsIgnoreCase("everytime")) {
                            isOnce = false;
                            isEverytime = true;
                            continue;
                        }

                        if (line.equalsIgnoreCase("client")) {
                            isClientSide = true;
                            isServerSide = false;
                            continue;
                        }

                        if (line.equalsIgnoreCase("server")) {
                            isClientSide = false;
                            isServerSide = true;
                            continue;
                        }

                        if (line.startsWith("/")) {
                            boolean shouldExecute = true;
                            // With 'once', skip players that already have saved player data
                            if (isOnce) {
                                UUID playerUUID = player.method_5667();
                                Path playerDataPath = server.method_27050(class_5218.field_24182).resolve(playerUUID.toString() + ".dat");
                                if (Files.exists(playerDataPath)) {
                                    shouldExecute = false;
                                }
                            }
                            if (shouldExecute) {
                                String playerName = player.method_7334().getName(); // Get player name
                                // For player Steve, "/give @player diamond" becomes "give Steve
                                // diamond"; replace swaps every occurrence, and the slash is
                                // dropped before parsing.
                                String finalCommand = line.substring(1).replace("@player", playerName); // Replace '@player' with actual player name
                                // The lambda needs effectively final copies because later keyword
                                // lines keep reassigning the flags.
                                boolean finalIsServerSide = isServerSide;
                                boolean finalIsClientSide = isClientSide;
                                // Every command gets its own timer thread, which hands it on after
                                // the one queued before it, so commands run in the order listed.
                                executeAfterDelay(server, 10, () -> { // 10 밀리초 지연
                                    try {
                                        if (finalIsServerSide) {
                                            System.out.println(finalCommand);
                                            // Parsing against the server source rather than the
                                            // player's decides who the command runs as.
                                            ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, serverCommandSource);
                                            server.method_3734().method_9249(parseResults, finalCommand);
                                        } else if (finalIsClientSide) {
                                            // If isClientSide is true, execute the command with the player's command source
                                            ParseResults<class_2168> parseResults = dispatcher.parse(finalCommand, clientCommandSource);
                                            server.method_3734().method_9249(parseResults, finalCommand);
                                        } else {
                                            // Neither "client" nor "server" has appeared above
                                            // this command, so it is logged and skipped each time
                                            // it comes due.
                                            ModpackUtilities.LOGGER.error("You have to specify whether the command will be executed on the client or server.");
                                        }
                                    } catch (Exception e) {
                                        // Parse or run errors are printed and swallowed, so
                                        // commands queued after this one still run.
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only the read itself throws here, so a failed read leaves nothing queued for
                    // this join.
                    e.printStackTrace();
                }
            } else {
                // A missing or unreadable file only logs this warning, once per join.
                ModpackUtilities.LOGGER.warn("Cannot read or find config file.");
            }
        });
    }

    /**
     * Sleeps off the server thread, waits for the previous timer thread, then hands the task to the
     * server thread. If the sleep or wait is interrupted, the task is dropped.
     */
    private static void executeAfterDelay(MinecraftServer server, long delayMillis, Runnable task) {
        // The old thread must be captured before the field is replaced, or the new thread could
        // not wait on its predecessor.
        Thread previous = previousDelay;
        previousDelay = new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
                // All threads sleep in parallel, so three commands queued together come due after
                // about 10 ms, not 30, and the joins still release them in order.
                if (previous != null) {
                    previous.join();
                }
                // The task is queued onto the server's own thread, since the timer thread only
                // waits.
                server.execute(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        previousDelay.start();
    }

}
