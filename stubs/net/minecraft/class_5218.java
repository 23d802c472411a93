// Stand-in for the game: a folder of the world save; field_24182 holds the player data files.
package net.minecraft;

public class class_5218 {
    public static final class_5218 field_24182 = new class_5218("playerdata");

    public final String path;

    private class_5218(String path) {
        this.path = path;
    }
}
