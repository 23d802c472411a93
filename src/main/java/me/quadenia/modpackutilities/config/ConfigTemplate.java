/*
 * Data holder for the mod's JSON config. Jackson fills it through the no-argument constructor and
 * the setters. It holds the copy overwrite flag, the command context and frequency as strings, and
 * the command list.
 */
package me.quadenia.modpackutilities.config;

import java.util.List;

public class ConfigTemplate {
    /**
     * Primitive, so it is false when the JSON omits it; the Boolean getter and setter box and
     * unbox it.
     */
    private boolean overwriteOnCopy;
    /**
     * Execommands compares this case-insensitively with "server" and "client".
     */
    private String executionContext;
    /**
     * Execommands compares this case-insensitively with "once" and "everytime".
     */
    private String executionFrequency;
    /**
     * Null when the JSON omits it; Execommands treats null and an empty list alike.
     */
    private List<String> commands;

    // Getters and setters
    public Boolean getOverwriteOnCopy() {
        return overwriteOnCopy;
    }

    public void setOverwriteOnCopy(Boolean overwriteOnCopy) {
        this.overwriteOnCopy = overwriteOnCopy;
    }

    public String getExecutionContext() {
        return executionContext;
    }

    public void setExecutionContext(String executionContext) {
        this.executionContext = executionContext;
    }

    public String getExecutionFrequency() {
        return executionFrequency;
    }

    public void setExecutionFrequency(String executionFrequency) {
        this.executionFrequency = executionFrequency;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    // No-args constructor for Jackson
    public ConfigTemplate() {
    }

    public ConfigTemplate(boolean overwriteOnCopy, String executionContext, String executionFrequency, List<String> commands) {
        this.overwriteOnCopy = overwriteOnCopy;
        this.executionContext = executionContext;
        this.executionFrequency = executionFrequency;
        this.commands = commands;
    }
}
