// Stand-in for brigadier: parsing keeps the command and its source; there is no command tree.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
    public ParseResults<S> parse(String command, S source) {
        return new ParseResults<>(command, source);
    }
}
