// Stand-in for the game: a command source, which knows by name whose it is.
package net.minecraft;

public class class_2168 {
    public final String name;

    public class_2168(String name) {
        this.name = name;
    }

    public class_2168 method_9217() {
        return this;
    }
}
