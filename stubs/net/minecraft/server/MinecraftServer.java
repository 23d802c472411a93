// Stand-in for the game's server: one server thread runs what is handed to execute(), join()
// fires JOIN for a player and leave() writes the player's data file. There is no game logic.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5218;

public class MinecraftServer {
    private static final long WAIT_NANOS = TimeUnit.SECONDS.toNanos(10);

    // Threads started on the server thread fall into its group, so a join can wait for them.
    private final ThreadGroup threads = new ThreadGroup("Server");
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> new Thread(threads, task, "Server thread"));
    private final class_2170 commandManager = new class_2170();
    private final class_2168 commandSource = new class_2168("Server");

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return commandSource;
    }

    public Path method_27050(class_5218 folder) {
        return FabricLoader.getInstance().getGameDir().resolve("world").resolve(folder.path);
    }

    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    /**
     * Calls every JOIN listener on the server thread, then waits (bounded) until the threads they
     * started have ended and the server thread has run what was handed to it.
     */
    public class_3222 join(String name) throws Exception {
        class_3222 player = new class_3222(name);
        class_3244 handler = new class_3244(player);
        long deadline = System.nanoTime() + WAIT_NANOS;
        serverThread.submit(() -> ServerPlayConnectionEvents.JOIN.listeners()
                .forEach(listener -> listener.onPlayReady(handler, null, this))).get(WAIT_NANOS, TimeUnit.NANOSECONDS);
        while (threads.activeCount() > 1 && System.nanoTime() < deadline) {
            Thread.sleep(5);
        }
        serverThread.submit(() -> { }).get(WAIT_NANOS, TimeUnit.NANOSECONDS);
        return player;
    }

    /** Writes the player's data file, as the game does when a player leaves. */
    public void leave(class_3222 player) throws IOException {
        Path file = method_27050(class_5218.field_24182).resolve(player.method_5667() + ".dat");
        Files.createDirectories(file.getParent());
        Files.write(file, new byte[0]);
    }

    public void stop() {
        serverThread.shutdown();
    }
}
