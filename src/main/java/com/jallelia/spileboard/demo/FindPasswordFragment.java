package com.jallelia.spileboard.demo;

/**
 * Demo screen that starts the find password plugin.
 */
public class FindPasswordFragment extends PluginStartFragment {

    public static FindPasswordFragment newInstance(String param1, String param2) {
        return withArguments(new FindPasswordFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_FINDPASSWORD;
    }
}
