/*
 * Callbacks that a host implements so that actions raised by an H5 page reach native code. They
 * cover the cart, login, sharing, mini program launch, image picking, title and window control,
 * and closing or going back.
 */
package com.zaltavan.util;

import com.zaltavan.bean.Goods;

public interface H5Callbacks {
    void setCloseVisible(boolean b);

    void onAddCart(Goods goods);

    void onSetStaffId(String staffId);

    void onSmsLogin(String mobile, String smsCode);

    void onLaunchMiniProgram(String userName, String path, int miniprogramType);

    void onSetInputResize();

    void onHideActivityTitle();

    void onLoginRequired();

    void onFinishActivity();

    void onGoBackUp();

    public void setChatWindowVisible(boolean show);

    public void onRefresh();

    /**
     * This method and onShareNow take the same eleven parameters in the same order.
     * Change both together.
     */
    public  void onSetupShare(String title, String content, String imageUrl, String url, int type, String extra1, String extra2, String extra3, int extraInt, String extra4, String extra5);

    public void onShareNow(String title, String content, String imageUrl, String url, int type, String extra1, String extra2, String extra3, int extraInt, String extra4, String extra5);

    void onTitleReceived(String title, boolean first);

    /**
     * pickType, isGateWay and allowEdit arrive as ints, so the implementer decides which values
     * count as set.
     */
    void  onPickImage(int pickType,int isGateWay,int allowEdit,String uploadUrl,String callId,String extraParams);
}
