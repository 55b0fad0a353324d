package com.jallelia.spileboard.demo;

/**
 * Demo screen that starts the QR code plugin.
 */
public class QrcodeFragment extends PluginStartFragment {

    public static QrcodeFragment newInstance(String param1, String param2) {
        return withArguments(new QrcodeFragment(), param1, param2);
    }

    @Override
    protected String getPluginId() {
        return Config.PLUGIN_ID_QRCODE;
    }
}
