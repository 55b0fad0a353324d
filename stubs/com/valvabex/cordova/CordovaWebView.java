// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A WebView with the host's plugin manager; JavaScript sent to the page is loaded as a
 * "javascript:" URL (and kept in sentJavascript, as nothing runs it here).
 */
public class CordovaWebView extends WebView {
    public PluginManager pluginManager;
    public CordovaWebViewClient viewClient;
    public CordovaChromeClient chromeClient;
    public final NativeToJsMessageQueue jsMessageQueue = new NativeToJsMessageQueue(this);
    private final List<String> sentJavascript = new ArrayList<String>();
    private final CordovaInterface cordova;

    public CordovaWebView(Context context) {
        super(context);
        cordova = context instanceof CordovaInterface ? (CordovaInterface) context : null;
        setup();
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cordova = context instanceof CordovaInterface ? (CordovaInterface) context : null;
        setup();
    }

    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        if (cordova != null) {
            pluginManager = new PluginManager(this, cordova);
        }
    }

    public void sendJavascript(String statement) {
        synchronized (sentJavascript) {
            sentJavascript.add(statement);
        }
        loadUrl("javascript:" + statement);
    }

    public List<String> getSentJavascript() {
        synchronized (sentJavascript) {
            return new ArrayList<String>(sentJavascript);
        }
    }

    /** Loads the URL after the given delay (ms). */
    public void loadUrl(final String url, int time) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        }, time);
    }

    public CordovaChromeClient getWebChromeClient_2() {
        return chromeClient;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void postMessage(String id, Object data) {
        if (pluginManager != null) {
            pluginManager.postMessage(id, data);
        }
    }

    /** Loads the URL here, or hands it to another app when openExternal is set. */
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (clearHistory) {
            clearHistory();
        }
        if (openExternal && cordova != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            cordova.getActivity().startActivity(intent);
        } else {
            loadUrl(url);
        }
    }

    public boolean backHistory() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void updateUserAgentString() {
        getSettings().setUserAgentString(getSettings().getUserAgentString());
    }

    public void bindButton(boolean override) {
    }

    public void handlePause(boolean keepRunning) {
        if (pluginManager != null) {
            pluginManager.onPause(keepRunning);
        }
        if (!keepRunning) {
            pauseTimers();
        }
    }

    public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
        if (pluginManager != null) {
            pluginManager.onResume(keepRunning);
        }
        resumeTimers();
    }

    public void handleDestroy() {
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (pluginManager != null) {
            pluginManager.onNewIntent(intent);
        }
    }
}
