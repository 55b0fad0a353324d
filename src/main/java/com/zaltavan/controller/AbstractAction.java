/*
 * Base for network actions: it takes the callbacks for a sent message and decides which listener
 * method hears about it. Every callback is dropped when the listener is null or finishing, and
 * only messages whose id matches a slot in ActionManager are handled. A 200 response from a
 * zaltaVanMessage goes to onResultStatus100 unless its JSON result is an error code. Other status
 * codes and transport errors become listener.onError. Subclasses build a message in execute and
 * pass it to both setCurMsg and sendMessage.
 */
package com.zaltavan.controller;

import com.zaltavan.module.usermanage.login.zaltavan.MsgLogin;
import com.zaltavan.net.MsgManager;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.network.IHttpListener;

/**
 * 功能描述 : 网络请求的统一处理
 * 
 */
public abstract class AbstractAction extends ActionManager implements
        IHttpListener {
    protected ISystemListener listener;

    public AbstractAction(ISystemListener listener) {
        this.listener = listener;
    }

    private static final String tag = "AbstractAction";
    /**
     * Kept apart from ActionManager's slots and used only by cancelMsg.
     */
    private HttpMessage mHttpMessage;

    @Override
    public void onProgressChanged(long current, long total) {

    }

    @Override
    public void onHttpError(HttpMessage httpMsg, String err) {
        // A finishing screen gets no callback, so late responses cannot touch a closing UI.
        if (listener == null || listener.isFinishing()) {
            return;
        }
        boolean isCurMsg = isMatchCurrentMsg(httpMsg);
        if (isCurMsg) {

            // Calls the overload that takes the arguments in the other order, which subclasses may
            // override.
            onHttpError(err, httpMsg);
        }
    }

    public void onHttpResponse(HttpMessage httpMsg, int resCode, String resMsg) {
        if (listener == null || listener.isFinishing()) {
            return;
        }
        boolean isCurMsg = isMatchCurrentMsg(httpMsg);
        if (isCurMsg) {
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // handed to onHttpResponseCode.
            if (resCode == 200) {
                onHttpResponseCodeOk(httpMsg);
            } else {
                onHttpResponseCode(resCode, resMsg, httpMsg);
            }
        }

    }

    @Override
    public void onStatusChanged(String status) {

    }

    @Override
    public void onRetry(HttpMessage httpMsg, String err) {
        if (listener == null || listener.isFinishing()) {
            return;
        }
        // Unlike the error paths, retries are not filtered by isMatchCurrentMsg.
        listener.onRetry(this);
    }

    protected abstract void onResultStatus100(zaltaVanMessage iPaiMsg);

    protected void onHttpResponseCodeOk(HttpMessage httpMsg) {
        // A non-zaltaVanMessage that returns 200 is silently ignored.
        if (httpMsg instanceof zaltaVanMessage) {
            zaltaVanMessage zaltaVanMsg = (zaltaVanMessage) httpMsg;
            // A JSON result of "", "0", "-1", "-2" or "-3" counts as failure. For example, a
            // result of "-2" on a non-login message calls onError with the server msg, while "1"
            // reaches onResultStatus100. A message with isJson false always counts as success.
            if (zaltaVanMsg.isJson
                    && (zaltaVanMsg.result.equals("")
                            || zaltaVanMsg.result.equals("0")
                            || zaltaVanMsg.result.equals("-1")
                            || zaltaVanMsg.result.equals("-2") || zaltaVanMsg.result
                            .equals("-3"))) {

                // Login messages go to onResultStatus100 even on a failure code, so the login
                // action must check result itself.
                if(httpMsg instanceof MsgLogin){
                    onResultStatus100(zaltaVanMsg);
                }else {
                    listener.onError(zaltaVanMsg.msg, zaltaVanMsg);
                }
            } else {
                onResultStatus100(zaltaVanMsg);
            }
        }
    }

    protected void onHttpResponseCode(int resCode, String resMsg,
            HttpMessage httpMsg) {
        // The status code is dropped, and only resMsg reaches the listener.
        onHttpError(resMsg, httpMsg);
    }

    protected void onHttpError(String err, HttpMessage httpMsg) {

        listener.onError(err, httpMsg);

    }

    public void setCurMsg(HttpMessage Msg) {
        mHttpMessage = Msg;
    }

    /**
     * Cancels only the message stored through setCurMsg, not ActionManager's slots.
     */
    public void cancelMsg() {
        if (mHttpMessage != null) {
            MsgManager.cancelMsg(mHttpMessage.getId());
            mHttpMessage = null;
        }
    }

    public abstract void execute();
}
