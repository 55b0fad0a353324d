package com.zaltavan.util;

import com.zaltavan.bean.Goods;

/**
 * Callbacks from H5 pages to their host. There are no default methods, so implementers must
 * provide every one.
 */
public interface H5Callbacks {
    void setLoadingVisible(boolean b);

    void onAddCart(Goods goods);

    void onSetStaffId(String staffId);

    void onSmsLogin(String shareContent, String url);

    void onLaunchMiniProgram(String url, String params, int jumpWay);

    void onSetInputResize();

    void onHideActivityTitle();

    void onLoginRequired();

    void onFinishActivity();

    void onGoBackUp();

    public void setNavVisible(boolean show);

    public void onRefresh();

    /**
     * This method and onShareNow take the same eleven parameters in the same order.
     * Change both together.
     */
    public  void onSetupShare(String order_sn, String payment_info,String order_type,String payment_code,int payWay,String store_id,String scene, String goods_title, int accountBalance,String payUrl,String outerTradeSum);

    public void onShareNow(String order_sn,String payment_info,String order_type,String payment_code,int payWay,String store_id,String scene, String goods_title, int accountBalance,String payUrl,String outerTradeSum);

    void onToggleChanged(String toggleValue, boolean first);

    void  onPickImage(int pickType,int isGateWay,int allowEdit,String uploadUrl,String callId,String extraParams);
}
