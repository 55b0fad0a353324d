/*
 * Callback for a successful change-province call; the message carries the parsed responseCode and
 * any error text.
 */
package com.zaltavan.module.wenyao.msg.address.changeProvince;

import com.zaltavan.controller.ISystemListener;

/**
 * 
 * Listener for the change province request
 * 
 */
public interface IChangeProvinceListener extends ISystemListener {
    void onChangeProvinceSuccess(MsgChangeProvince msg);

}
