/*
 * Runs the drug guide request. execute builds a fresh message, registers it as the current message
 * and sends it. The status-100 hook then hands that same message, with its parsed items, to the
 * listener.
 */
package com.zaltavan.module.wenyao.msg.GetgDrugGuide;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetDrugGuideAction extends AbstractAction {
    private MsgGetDrugGuide msg;
    private IGetDrugGuideListener listener;

    public GetDrugGuideAction(IGetDrugGuideListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void execute() {
        msg = new MsgGetDrugGuide(this);
        setCurMsg(msg);
        sendMessage(msg);
    }

    /**
     * @see com.zaltavan.controller.AbstractAction#onResultStatus100(zaltaVanMessage)
     */
    @Override
    protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
        // Passes the field set in execute, not the argument, so the listener gets the message this
        // action built.
        listener.onGetDrugGuideSucess(msg);
    }
}
