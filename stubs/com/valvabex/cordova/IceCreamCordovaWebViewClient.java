// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

/** The web view client of API 14 and later. */
public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {
    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view, String filesDir) {
        super(cordova, view, filesDir);
    }

    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
