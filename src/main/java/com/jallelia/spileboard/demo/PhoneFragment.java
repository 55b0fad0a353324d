package com.jallelia.spileboard.demo;

/**
 * Demo screen that starts the phone plugin.
 */
public class PhoneFragment extends PluginStartFragment {

    public static PhoneFragment newInstance(String param1, String param2) {
        return withArguments(new PhoneFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_PHONE;
    }
}
