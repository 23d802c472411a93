// Stand-in for the game: a player on the server, with an offline UUID made from the name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 {
    private final GameProfile profile;
    private final class_2168 source;

    public class_3222(String name) {
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        source = new class_2168(name);
    }

    public class_2168 method_5671() {
        return source;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public class_2561 method_5477() {
        return profile::getName;
    }

    public GameProfile method_7334() {
        return profile;
    }
}
