// Stand-in for the Fabric loader: the game directory is the working directory, as for a server
// started in its folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("user.dir"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
