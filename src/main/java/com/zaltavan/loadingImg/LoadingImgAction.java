/*
 * Fetches the loading-page image list and hands the finished message to the listener. execute
 * builds a new message each time, so the url lists of separate runs never mix.
 */
package com.zaltavan.loadingImg;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class LoadingImgAction extends AbstractAction {
    private MsgLoadingImg msg;
    private ILoadingImgListener listener;

    public LoadingImgAction(ILoadingImgListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void execute() {
        msg = new MsgLoadingImg(this);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // Reports the message stored by execute instead of the argument.
        listener.onLoadingImgSuccess(msg);
    }

}
