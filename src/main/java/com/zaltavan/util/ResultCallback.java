package com.zaltavan.util;

import com.zaltavan.bean.WeChatPayInfo;

import java.util.HashMap;

/**
 * The page host's answers to the gl:// calls of an H5 page: JsBridge.analyzeUrl parses a call and
 * hands it to one of these methods (the call's name is noted at each), which answers the page
 * through JsBridge.sendCallback with the call's id.
 */
public interface ResultCallback {

    /** forward: open another page (topage), optionally finishing this one. */
    void onForward(int callbackId, String page, boolean noAnimation, String params, int finish);

    /** back */
    void onBack(int callbackId, boolean noAnimation);

    /** shutDown */
    void onShutDown(int callbackId, boolean noAnimation);

    /** pickImage */
    void onPickImage(int callbackId, int isGateWay, int pickType, int isEdit, String uploadUrl, String extraParams);

    /** savePhoto */
    void onSavePhoto(int callbackId, String url);

    /** isLogin */
    void onIsLogin(int callbackId);

    /** getNetworkStatus */
    void onGetNetworkStatus(int callbackId);

    /** wxPay */
    void onWxPay(int callbackId, WeChatPayInfo payInfo);

    /** aliPay */
    void onAliPay(int callbackId, String orderInfo);

    /** toast */
    void onToast(int callbackId, String msg);

    /** share */
    void onShare(int callbackId, String title, String content, String imgUrl, String shareUrl,
                       String[] shareTypes, String miniprogramUserName, String miniprogramAppId,
                       String miniprogramPath, int miniProgramType, String wxZoneType, String wxFriendType);

    /** setupNavigation */
    void onSetupNavigation(int callbackId, boolean hasBack, boolean hasShutdown, int leftCallId, String title,
                         NamedItem[] rights, boolean isShow);

    /** hideNavigation */
    void onHideNavigation(int callbackId, boolean isHide);

    /** getUserInfo */
    void onGetUserInfo(int callbackId);

    /** getLocationInfo */
    void onGetLocationInfo(int callbackId);

    /** getAppInfo */
    void onGetAppInfo(int callbackId);

    /** upPay */
    void onUpPay(int callbackId, String orderInfo);

    /** upMobilePay */
    void onUpMobilePay(int callbackId, String orderInfo, int seType);

    /** yiQianBaoPay */
    void onYiQianBaoPay(int callbackId, String orderInfo);

    /** bestPay */
    void onBestPay(int callbackId, String orderInfo);

    /** getHistoryData */
    void onGetHistoryData(int callbackId);

    /** getAppCookie */
    void onGetAppCookie(int callbackId);

    /** scanning */
    void onScanning(int callbackId);

    /** synCartNumStatus */
    void onSynCartNumStatus(int callbackId, int cartNum);

    /** synDemandNumStatus */
    void onSynDemandNumStatus(int callbackId, int demandNum);

    /** setProvince */
    void onSetProvince(int callbackId, String provinceName, String cityName, String countyName);

    /** autoLogin */
    void onAutoLogin(int callbackId);

    /** reloadPage */
    void onReloadPage(int callbackId);

    /** updateAppStorage */
    void onUpdateAppStorage(int callbackId, String key, String value, boolean isGlobal);

    /** removeAllAppStorage */
    void onRemoveAllAppStorage(int callbackId, boolean isGlobal);

    /** queryAppStorage */
    void onQueryAppStorage(int callbackId, String key, boolean isGlobal);

    /** hideLoading */
    void onHideLoading(int callbackId);

    /** openChat */
    void onOpenChat(int callbackId, String xnId, int finishSelf);

    /** updateLoginToken */
    void onUpdateLoginToken(int callbackId, String token, String glToken);

    /** tel (also tel: links) */
    void onTel(int callbackId, String phoneNumber);

    /** launchMiniProgram */
    void onLaunchMiniProgram(int callbackId, String userName, String path, int miniprogramType, boolean closeSelf);

    /** openWeixin */
    void onOpenWeixin(int callbackId);

    /** getReferPageCode */
    void onGetReferPageCode(int callbackId);

    /** getPushNotificationStatus */
    void onGetPushNotificationStatus(int callbackId);

    /** openNotification */
    void onOpenNotification(int callbackId);

    /** setStatusBarColor */
    void onSetStatusBarColor(int callbackId, String backgroundColor, boolean isLight);

    /** getMobilePayStatus */
    void onGetMobilePayStatus(int callbackId);

    /** pasteBoard */
    void onPasteBoard(int callbackId, String content);

    /** updateCookieInfo */
    void onUpdateCookieInfo(int callbackId, HashMap<String, String> cookies);

    /** updateCookieInterval */
    void onUpdateCookieInterval(int callbackId, String key, String value, String timeInterval);

    /** myCenter */
    void onMyCenter(int callbackId);

    /** updateLoginInfo */
    void onUpdateLoginInfo(int callbackId, String loginMobile);

    /** getWeChatOpenId */
    void onGetWeChatOpenId(int callbackId);
}
