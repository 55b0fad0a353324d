// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

/** JavaScript on its way to the page: each statement is sent through the web view. */
public class NativeToJsMessageQueue {
    private final CordovaWebView webView;

    public NativeToJsMessageQueue(CordovaWebView webView) {
        this.webView = webView;
    }

    public void addJavaScript(String statement) {
        webView.sendJavascript(statement);
    }
}
