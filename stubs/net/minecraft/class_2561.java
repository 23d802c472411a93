// Stand-in for the game: a text.
package net.minecraft;

public interface class_2561 {
    String getString();
}
