package com.jallelia.spileboard.demo;

/**
 * Demo screen that starts the bind card plugin.
 */
public class BindCardFragment extends PluginStartFragment {

    public static BindCardFragment newInstance(String param1, String param2) {
        return withArguments(new BindCardFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_BINDCARD;
    }
}
