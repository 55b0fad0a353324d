/*
 * Callback for a successful drug guide request; it receives the message whose drugGuideItems list
 * has been filled.
 */
package com.zaltavan.module.wenyao.msg.GetgDrugGuide;

import com.zaltavan.controller.ISystemListener;

/**
 *
 * Listener for the drug guide request
 *
 */
public interface IGetDrugGuideListener extends ISystemListener {
    void onGetDrugGuideSucess(MsgGetDrugGuide msg);

}
