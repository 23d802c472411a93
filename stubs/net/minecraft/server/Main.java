// Stand-in for the game's start under the Fabric loader, in the working directory as game
// directory: it calls onInitialize() on each main entrypoint in fabric.mod.json, then lets each
// player named on the command line join and leave, in order.
package net.minecraft.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.fabricmc.api.ModInitializer;

public class Main {
    public static void main(String[] players) throws Exception {
        JsonNode mod = new ObjectMapper().readTree(Main.class.getResource("/fabric.mod.json"));
        for (JsonNode entrypoint : mod.path("entrypoints").path("main")) {
            ((ModInitializer) Class.forName(entrypoint.asText()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        MinecraftServer server = new MinecraftServer();
        for (String name : players) {
            server.leave(server.join(name));
        }
        server.stop();
    }
}
