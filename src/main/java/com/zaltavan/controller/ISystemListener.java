/*
 * Callbacks every action listener must provide. AbstractAction checks isFinishing before it
 * delivers errors, retries or results.
 */
package com.zaltavan.controller;

import com.zaltavan.network.HttpMessage;

public interface ISystemListener {
    public boolean isFinishing();

    public void onSystemError(String errMsg);

    public void onError(String errMsg, HttpMessage httpMsg);

    public void onNeedLogin(String errMsg);

    public void onRetry(AbstractAction action);

    void onOtherResult(int result, String resultMessage);
    
}
