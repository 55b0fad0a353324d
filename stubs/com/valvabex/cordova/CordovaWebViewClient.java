// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Hashtable;

/** Keeps page loads in the web view unless a plugin takes the URL; filesDir is the app's file root. */
public class CordovaWebViewClient extends WebViewClient {
    protected final CordovaInterface cordova;
    protected CordovaWebView appView;
    protected final String filesDir;
    private final Hashtable<String, AuthenticationToken> authenticationTokens = new Hashtable<String, AuthenticationToken>();

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view, String filesDir) {
        this.cordova = cordova;
        this.appView = view;
        this.filesDir = filesDir;
        view.viewClient = this;
    }

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this(cordova, view, null);
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
        view.viewClient = this;
    }

    public void setAuthenticationToken(AuthenticationToken authenticationToken, String host, String realm) {
        authenticationTokens.put(key(host, realm), authenticationToken);
    }

    public AuthenticationToken removeAuthenticationToken(String host, String realm) {
        return authenticationTokens.remove(key(host, realm));
    }

    public AuthenticationToken getAuthenticationToken(String host, String realm) {
        return authenticationTokens.get(key(host, realm));
    }

    public void clearAuthenticationTokens() {
        authenticationTokens.clear();
    }

    private static String key(String host, String realm) {
        return (host == null ? "" : host) + "/" + (realm == null ? "" : realm);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return appView.pluginManager != null && appView.pluginManager.onOverrideUrlLoading(url);
    }
}
