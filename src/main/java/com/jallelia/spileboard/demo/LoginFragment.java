package com.jallelia.spileboard.demo;

/**
 * Demo screen that starts the login plugin.
 */
public class LoginFragment extends PluginStartFragment {

    public static LoginFragment newInstance(String param1, String param2) {
        return withArguments(new LoginFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_LOGIN;
    }
}
