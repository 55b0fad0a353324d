// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** The chrome client of the host's web views. */
public class CordovaChromeClient extends WebChromeClient {
    protected final CordovaInterface cordova;
    protected CordovaWebView appView;
    private ValueCallback<Uri> uploadMessage;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
        view.chromeClient = this;
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
        view.chromeClient = this;
    }

    /** The page's pending file choice, answered by the activity result of request 5173. */
    public ValueCallback<Uri> getValueCallback() {
        return uploadMessage;
    }

    public void setValueCallback(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }
}
