// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The page's bridge to native services: plugins are named by the "feature" entries of
 * res/xml/config.xml (param "android-package" gives the class) or added with addService, made
 * on first use and called by exec(service, action, callbackId, rawArgs).
 */
public class PluginManager {
    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, String> classNames = new HashMap<String, String>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
        loadConfig(webView.getContext());
    }

    private void loadConfig(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        try {
            XmlResourceParser xml = context.getResources().getXml(id);
            String feature = null;
            for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    if ("feature".equals(xml.getName())) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(xml.getName()) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        classNames.put(feature, xml.getAttributeValue(null, "value"));
                    } else if ("access".equals(xml.getName())) {
                        Config.addWhiteListEntry(xml.getAttributeValue(null, "origin"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addService(String service, String className) {
        classNames.put(service, className);
        plugins.remove(service);
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classNames.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classNames.get(service)).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can't make plugin " + service, e);
            }
            plugin.id = service;
            plugin.initialize(cordova, webView);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** What cordova.exec on the page does: returns false (and answers an error) for an unknown call. */
    public boolean exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.error("Class not found");
            return false;
        }
        try {
            boolean known = plugin.execute(action, rawArgs, callbackContext);
            if (!known) {
                callbackContext.error("Invalid action");
            }
            return known;
        } catch (JSONException e) {
            callbackContext.error("JSON error");
            return false;
        }
    }

    /** The synchronous bridge: the plugin's answer comes back at once ("" for an unknown service). */
    public String execForData(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            return "";
        }
        try {
            return plugin.executeForData(action, new org.json.JSONArray(rawArgs), new CallbackContext(callbackId, webView));
        } catch (JSONException e) {
            return "";
        }
    }

    public Object postMessage(String id, Object data) {
        Object answer = cordova.onMessage(id, data);
        for (CordovaPlugin plugin : plugins.values()) {
            Object pluginAnswer = plugin.onMessage(id, data);
            if (pluginAnswer != null) {
                answer = pluginAnswer;
            }
        }
        return answer;
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onResume(multitasking);
        }
    }

    public void onNewIntent(Intent intent) {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : plugins.values()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }
}
