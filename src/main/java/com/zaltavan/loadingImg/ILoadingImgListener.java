/*
 * Loading-image listener: the system callbacks plus one success callback.
 */
package com.zaltavan.loadingImg;

import com.zaltavan.controller.ISystemListener;

public interface ILoadingImgListener extends ISystemListener {
    public void onLoadingImgSuccess(MsgLoadingImg ppMsg);
}
