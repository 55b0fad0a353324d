// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to one exec call: the first success or error is sent back to the page as
 * cordova.callbackFromNative(id, ok, message); later answers are dropped.
 */
public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;
    private boolean success;
    private String message;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Whether the answer sent was a success (false while none was sent). */
    public boolean isSuccess() {
        return success;
    }

    /** The message sent with the answer, as JSON text ("" for none). */
    public String getMessage() {
        return message;
    }

    public void success() {
        send(true, "");
    }

    public void success(String message) {
        send(true, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        send(true, String.valueOf(message));
    }

    public void success(JSONArray message) {
        send(true, String.valueOf(message));
    }

    public void success(int message) {
        send(true, String.valueOf(message));
    }

    public void error(String message) {
        send(false, message == null ? "null" : JSONObject.quote(message));
    }

    public void error(JSONObject message) {
        send(false, String.valueOf(message));
    }

    private synchronized void send(boolean ok, String message) {
        if (finished) {
            return;
        }
        finished = true;
        success = ok;
        this.message = message;
        if (webView != null) {
            webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                    + (message.isEmpty() ? "null" : message) + ",false);");
        }
    }
}
