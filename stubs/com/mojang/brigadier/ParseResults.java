// Stand-in for brigadier: a parsed command and the source it runs as.
package com.mojang.brigadier;

public class ParseResults<S> {
    private final String command;
    private final S source;

    public ParseResults(String command, S source) {
        this.command = command;
        this.source = source;
    }

    public String getCommand() {
        return command;
    }

    public S getSource() {
        return source;
    }
}
