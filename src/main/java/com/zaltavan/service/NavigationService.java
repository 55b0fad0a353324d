/*
 * Navigation and account facade for other modules. Most methods open a screen from a Context or an
 * Activity: home, cart, category, mine, H5 pages, registration, scan, sharing, chat and mini
 * programs. Others query login state and user identifiers, or adjust shared UI state such as the
 * bottom tab index and the cart count. Some navigation calls take an extra Bundle, url or
 * ServiceParams to pass data to the target.
 */
package com.zaltavan.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaltavan.service.params.ServiceParams;

/**
 * Description: 跳转服务
 */
public interface NavigationService {
    void toHome(Context context);
    void toCart(Context context);
    void toCategory(Context context);
    void toMine(Context context);
    void toAskDoctor(Context context,String openConsListSkip,Bundle bundle);
    void toH5(Context context,String url);
    boolean isLogin();
    String getUserYzToken();
    String getUuid();

    String getProDetailAdd(String productId);
    /**
     * Takes an Activity and a request code, unlike the Context-based navigation methods.
     */
    void judgeLogin(Activity activity,int reqeustCode);
    //跳转前判断登录
    void judgeLoginAndToNextPage(Context context,String url);
    String getActivityName(Activity activity);

    Intent getIntent(Context context, Uri uri);

    String getAbSearchQa();
    /**
     * 获取用户所在地
     */
    String getUserProvince();
    void toAskDrug(Context context,String url);
    void toWXProgram(final Context context, String oid, String page, int version);
    //微信分享回调红包
    void shareRedWxProgrea(String plaza, String openId);
    void shareWelfareMiniProgram(Context context,String activityId,String pageDataJson);
    void toRegister(Activity context,String title,int register);
    void toKW(Context context, String word);
    void homeChangeConsDoc(Context context);
    void toScan(Activity context);

    void setBottomCurIndex(int index);

    void toTempView(Context context);

    void toIm(Context context,ServiceParams params);

    void updateCartNum(int num);

    void openProductChat(Context activity,String productId,String productInfo,Bundle bundle);

    void toShare(Context context,String title, String body, String image, String postUrl, String shareType, String shareId,int resultCode,String[] snsTypes);
    /**
     * 新用户优惠卷是否显示
     */
    int getNewUserGiftTip();

    /**
     * 获取vip 标题背景
     */
    int getVipTittleBackGroupRes();

    /**
     * The user id comes in two forms: an int from getEcUserId and a String from getYzUserId.
     */
    int getEcUserId();
    String getYzUserId();
}
