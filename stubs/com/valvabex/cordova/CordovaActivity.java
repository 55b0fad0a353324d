// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An activity hosting one CordovaWebView (appView) in a root layout. Subclasses usually replace
 * most of this; what stays is the plain host: properties from the intent's extras, the web view
 * and its clients, plugin results, and the lifecycle handed to the plugins.
 */
public class CordovaActivity extends Activity implements CordovaInterface {
    protected CordovaWebView appView;
    protected CordovaWebViewClient webViewClient;
    protected LinearLayoutSoftKeyboardDetect root;
    protected Dialog splashDialog;
    protected boolean cancelLoadUrl = false;
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
    protected CordovaPlugin activityResultCallback;
    private final Hashtable<String, AuthenticationToken> authenticationTokens = new Hashtable<String, AuthenticationToken>();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Config.init(this);
        super.onCreate(savedInstanceState);
    }

    public void init() {
        appView = makeWebView();
        webViewClient = makeWebViewClient(appView);
        appView.setWebViewClient(webViewClient);
        appView.setWebChromeClient(new CordovaChromeClient(this, appView));
        if (root == null) {
            root = new LinearLayoutSoftKeyboardDetect(this, 0, 0);
        }
        root.addView(appView);
        setContentView(root);
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }

    protected CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        return new IceCreamCordovaWebViewClient(this, webView);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    public void loadUrl(String url, int time) {
        loadUrl(url);
    }

    void loadSpinner() {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        displayError("Application Error", description + " (" + failingUrl + ")", "OK", false);
    }

    public void cancelLoadUrl() {
        cancelLoadUrl = true;
    }

    public void clearCache() {
        if (appView != null) {
            appView.clearCache(true);
        }
    }

    public void clearHistory() {
        if (appView != null) {
            appView.clearHistory();
        }
    }

    public boolean backHistory() {
        return appView != null && appView.backHistory();
    }

    public void setAuthenticationToken(AuthenticationToken authenticationToken, String host, String realm) {
        authenticationTokens.put((host == null ? "" : host) + (realm == null ? "" : realm), authenticationToken);
    }

    public AuthenticationToken removeAuthenticationToken(String host, String realm) {
        return authenticationTokens.remove((host == null ? "" : host) + (realm == null ? "" : realm));
    }

    public AuthenticationToken getAuthenticationToken(String host, String realm) {
        return authenticationTokens.get((host == null ? "" : host) + (realm == null ? "" : realm));
    }

    public void clearAuthenticationTokens() {
        authenticationTokens.clear();
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null || !bundle.containsKey(name.toLowerCase()) ? defaultValue : bundle.getBoolean(name.toLowerCase());
    }

    public int getIntegerProperty(String name, int defaultValue) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null || !bundle.containsKey(name.toLowerCase()) ? defaultValue : bundle.getInt(name.toLowerCase());
    }

    public String getStringProperty(String name, String defaultValue) {
        Bundle bundle = getIntent().getExtras();
        String value = bundle == null ? null : bundle.getString(name.toLowerCase());
        return value == null ? defaultValue : value;
    }

    public double getDoubleProperty(String name, double defaultValue) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null || !bundle.containsKey(name.toLowerCase()) ? defaultValue : bundle.getDouble(name.toLowerCase());
    }

    public void setBooleanProperty(String name, boolean value) {
        getIntent().putExtra(name.toLowerCase(), value);
    }

    public void setIntegerProperty(String name, int value) {
        getIntent().putExtra(name.toLowerCase(), value);
    }

    public void setStringProperty(String name, String value) {
        getIntent().putExtra(name.toLowerCase(), value);
    }

    public void setDoubleProperty(String name, double value) {
        getIntent().putExtra(name.toLowerCase(), value);
    }

    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        if (appView != null) {
            appView.showWebPage(url, openExternal, clearHistory, params);
        }
    }

    public void spinnerStart(String title, String message) {
    }

    public void spinnerStop() {
    }

    public void endActivity(boolean exit) {
        finish();
    }

    public void displayError(String title, String message, String button, boolean exit) {
        if (exit) {
            endActivity(true);
        }
    }

    public boolean isUrlWhiteListed(String url) {
        return Config.isUrlWhiteListed(url);
    }

    public void postMessage(String id, Object data) {
        if (appView != null) {
            appView.postMessage(id, data);
        }
    }

    public void addService(String serviceType, String className) {
        if (appView != null && appView.pluginManager != null) {
            appView.pluginManager.addService(serviceType, className);
        }
    }

    public void sendJavascript(String statement) {
        if (appView != null) {
            appView.sendJavascript(statement);
        }
    }

    protected void showSplashScreen(int time) {
    }

    public void removeSplashScreen() {
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;
        if (command != null) {
            keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    @Deprecated
    public Context getContext() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(keepRunning, activityResultKeepRunning);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (appView != null) {
            appView.onNewIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
