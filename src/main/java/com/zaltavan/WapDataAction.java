/*
 * Sends one stat request and tells its IWapDataListener when the response is accepted. setImei and
 * setSource must be called before execute, because execute reads the fields once when it builds
 * the message; otherwise they go out as null. HTTP errors are only logged here and never reach the
 * listener.
 */
package com.zaltavan;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

public class WapDataAction extends AbstractAction {
    private IWapDataListener listener;
    private String imei;
    private String source;
    public MsgWapData msgWapData;

    public WapDataAction(IWapDataListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void execute() {
        msgWapData = new MsgWapData(this, "0001", imei, source);
        setCurMsg(msgWapData);
        sendMessage(msgWapData);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
        listener.onSendWapDataSuccess(msgWapData);
    }

    @Override
    public void onHttpError(HttpMessage httpMsg, String err) {
        // This override replaces AbstractAction's version, so its finishing check, current-message
        // check and listener.onError call are all skipped.
        Log.d("onHttpError", err);
    }

    public void setImei(String iMei) {
        imei = iMei;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
