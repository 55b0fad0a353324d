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
    void onPaymentResult(int callbackId, String page, boolean noAnimation, String params, int finish);

    /** back */
    void onSwitchToggled(int callbackId, boolean noAnimation);

    /** shutDown */
    void onChecked(int callbackId, boolean noAnimation);

    /** pickImage */
    void onPageLoaded(int callbackId, int isGateWay, int pickType, int isEdit, String uploadUrl, String extraParams);

    /** savePhoto */
    void onCodeReceived(int callbackId, String url);

    /** isLogin */
    void onReset(int callbackId);

    /** getNetworkStatus */
    void onCartCleared(int callbackId);

    /** wxPay */
    void onBeanLoaded(int callbackId, WeChatPayInfo payInfo);

    /** aliPay */
    void onSuccessMessage(int callbackId, String orderInfo);

    /** toast */
    void onStatusChanged(int callbackId, String msg);

    /** share */
    void onOrderDetail(int callbackId, String title, String content, String imgUrl, String shareUrl,
                       String[] shareTypes, String miniprogramUserName, String miniprogramAppId,
                       String miniprogramPath, int miniProgramType, String wxZoneType, String wxFriendType);

    /** setupNavigation */
    void onSearchResults(int callbackId, boolean hasBack, boolean hasShutdown, int leftCallId, String title,
                         NamedItem[] rights, boolean isShow);

    /** hideNavigation */
    void onFavoriteChanged(int callbackId, boolean isHide);

    /** getUserInfo */
    void onEmpty(int callbackId);

    /** getLocationInfo */
    void onRequestCancelled(int callbackId);

    /** getAppInfo */
    void onCancelled(int callbackId);

    /** upPay */
    void onMessageReceived(int callbackId, String orderInfo);

    /** upMobilePay */
    void onTagChanged(int callbackId, String orderInfo, int seType);

    /** yiQianBaoPay */
    void onCouponReceived(int callbackId, String orderInfo);

    /** bestPay */
    void onTextReceived(int callbackId, String orderInfo);

    /** getHistoryData */
    void onDismiss(int callbackId);

    /** getAppCookie */
    void onRequestStarted(int callbackId);

    /** scanning */
    void onFinish(int callbackId);

    /** synCartNumStatus */
    void onProgress(int callbackId, int cartNum);

    /** synDemandNumStatus */
    void onCountUpdated(int callbackId, int demandNum);

    /** setProvince */
    void onBannerLoaded(int callbackId, String provinceName, String cityName, String countyName);

    /** autoLogin */
    void onRefreshToken(int callbackId);

    /** reloadPage */
    void onTimeout(int callbackId);

    /** updateAppStorage */
    void onPasswordChanged(int callbackId, String key, String value, boolean isGlobal);

    /** removeAllAppStorage */
    void onFlagChanged(int callbackId, boolean isGlobal);

    /** queryAppStorage */
    void onShareResult(int callbackId, String key, boolean isGlobal);

    /** hideLoading */
    void onListEmpty(int callbackId);

    /** openChat */
    void onItemCountChanged(int callbackId, String xnId, int finishSelf);

    /** updateLoginToken */
    void onLoginResult(int callbackId, String token, String glToken);

    /** tel (also tel: links) */
    void onCityChanged(int callbackId, String phoneNumber);

    /** launchMiniProgram */
    void onRegisterResult(int callbackId, String userName, String path, int miniprogramType, boolean closeSelf);

    /** openWeixin */
    void onLoadMoreDone(int callbackId);

    /** getReferPageCode */
    void onSessionExpired(int callbackId);

    /** getPushNotificationStatus */
    void onNetworkError(int callbackId);

    /** openNotification */
    void onUploadDone(int callbackId);

    /** setStatusBarColor */
    void onAddressSaved(int callbackId, String backgroundColor, boolean isLight);

    /** getMobilePayStatus */
    void onRefreshDone(int callbackId);

    /** pasteBoard */
    void onLinkOpened(int callbackId, String content);

    /** updateCookieInfo */
    void onExtraDataLoaded(int callbackId, HashMap<String, String> cookies);

    /** updateCookieInterval */
    void onOrderSubmitted(int callbackId, String key, String value, String timeInterval);

    /** myCenter */
    void onStart2(int callbackId);

    /** updateLoginInfo */
    void onErrorMessage(int callbackId, String loginMobile);

    /** getWeChatOpenId */
    void onSubmitDone(int callbackId);
}
