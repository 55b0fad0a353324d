package com.jallelia.spileboard.demo;

/**
 * Demo screen of the browser entry: starts the CMA plugin, whose pages open the plugin browser.
 */
public class BrowserFragment extends PluginStartFragment {

    public static BrowserFragment newInstance(String param1, String param2) {
        return withArguments(new BrowserFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_CMA;
    }
}
