// Stand-in for the game: the command manager. Running a command prints it with the name of the
// source it runs as and keeps it in ran; there is no game logic.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_2170 {
    public final List<String> ran = new CopyOnWriteArrayList<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    public void method_9249(ParseResults<class_2168> parsed, String command) {
        String line = "[" + parsed.getSource().name + "] " + parsed.getCommand();
        System.out.println(line);
        ran.add(line);
    }
}
