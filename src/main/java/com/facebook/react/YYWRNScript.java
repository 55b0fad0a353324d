package com.facebook.react;

/**
 * The business script a ReactNativetActivity page loads: where it is (an asset name or a file
 * path) and which of the two it is.
 */
public class YYWRNScript {

    private final ReactNativetActivity.ScriptType scriptType;
    private final String path;

    public YYWRNScript(ReactNativetActivity.ScriptType scriptType, String path) {
        this.scriptType = scriptType;
        this.path = path;
    }

    public ReactNativetActivity.ScriptType getScriptType() {
        return scriptType;
    }

    public String getPath() {
        return path;
    }
}
