/*
 * Home screen activity whose onCreate starts the homepage route and then finishes itself; the rest
 * keeps session and message-box state. autoLogin swaps the saved refresh token for a new gl token,
 * then onLoginFinished spreads that token to cookies, preferences and statistics before the
 * message box and cart are reloaded. The message-box path splits on login state: signed-out users
 * get a coupon-type query, and signed-in users get message groups that countUnreadMessages totals
 * with coupon counts read back from the local database. refreshOnMessage gates onImNoticeShown, so
 * message notices reload the box only after a load has been sent; autoLogin clears it until the
 * token refresh answers.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.calsario.AbTestStatistics;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.Message;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.guide.homechange.HomeChangeFragment;
import com.zaltavan.home.deparment.DepartmentChooseView;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.widget.CommonBottomTab;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxCouponRepo;
import com.zaltavan.module.messagebox.UnreadCounter;
import com.zaltavan.network.TokenRefresher;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.StringUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主页
 *
 */
public class ABTestHomeActivity extends MainActivity {

    /**
     * City from the last location callback; onCreateDialog switches the province to it when the
     * location dialog is created, so this default is used until a callback arrives.
     */
    private String cityName = "上海";
    /**
     * True once loadMessageBoxData has sent a request; autoLogin clears it so onImNoticeShown
     * doesn't reload the message box while the token refresh is pending.
     */
    private boolean refreshOnMessage = false;

    /**
     * Index of the tab the next home-button tap selects; it starts at 1 because static fields are
     * set before instance fields, and onClick flips it between 1 and 0.
     */
    private int currentPosition = recommendPosition;

    private CommonBottomTab bottomTab;
    private static int topPosition = 0;
    private static int recommendPosition = 1;
    private HomeChangeFragment homeChangeFragment;
    private static List<String> refreshViewList = new ArrayList();

    /**
     * Latest signed-out message list that had entries, kept after its coupons are handed to the
     * local store.
     */
    private LogOutMessage pendingMessage;

    private void selectTab(int index) {
        bottomTab.setSelectIndex(index);
    }

    /**
     * Triggers a cart refresh only when AppConfig.demandCartKey is non-empty. With an empty or
     * null keyword it does nothing.
     */
    private void initPushService() {
        if (!StringUtils.isEmpty(AppConfig.demandCartKey)) {
            CartManager.getInstance().queryCartCount(getApplicationContext(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 4321 needs a result intent carrying provinceName; 9892 re-runs autoLogin whatever the
        // resultCode, the same request code AbsHomeActivity.delayInit gives its health-gift
        // sign-in.
        if (requestCode == 4321 && intent != null) {
            changeProvinceByName(intent.getStringExtra("provinceName"), null);
        }else if(requestCode == 9892){
            autoLogin();
        }

        // Every result, whether handled above or not, is also passed to the fragment so its own
        // requests get answers.
        if(homeChangeFragment != null){
            homeChangeFragment.onActivityResult(requestCode,resultCode,intent);
        }
    }

    //登录后统一数据处理
    private void onLoginFinished() {
        // The token in AppConfig.userGlToken, just set by autoLogin, goes to the cookie store and
        // GlobalUser first, then saveUserPrefs persists it with the other account fields.
        new CookieInfo().saveCookie("gltoken", AppConfig.userGlToken);
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
        saveUserPrefs();
        // The statistics module is updated with the customer id, while saveUserPrefs has just set
        // its userId to the user number.
        AbTestStatistics.update(AppConfig.customerUserId);
        H5Navigator.syncUserInfoCookies(getApplicationContext());
        DeviceInfo.getInstance().uploadClientId();

        // The pending cart loads only while the switch is on; the server cart count is queried
        // either way.
        if (SwitchHelper.isFeatureEnabled()){
            loadPendingCart();
        }

        CartManager.getInstance().queryCartCount(getApplicationContext(), null); //拉取服务器购物车总数
    }

    //判断未读消息数量
    private void countUnreadMessages(List<MessageGroup> dataList){
        try {
            // 未读消息数
            int unreadMsgCount = 0;

            if (dataList != null && dataList.size() != 0) {
                for(MessageGroup messageGroup : dataList){
                    //判断优惠券数量
                    if ("3".equals(messageGroup.getMessageType())) {
                        // Only a non-empty discountMessages list is converted and saved; a storage
                        // error is printed and counting goes on.
                        if(messageGroup!=null&& messageGroup.discountMessages!=null&& messageGroup.discountMessages.size()!=0){
                            List<MessageBoxCouponDB> m=MessageBoxCouponRepo.convertMessages(messageGroup.getDiscountMessages());
                            try {
                                MessageBoxCouponRepo.saveCouponsAsync(dbUtils, m);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        int unReadDiscount = UnreadCounter.getUnreadCouponCount(dbUtils);
                        // A result of -1 skips this group without adding to the total.
                        if (unReadDiscount ==-1){
                            continue;
                        }
                        unreadMsgCount += unReadDiscount;
                    }else if(messageGroup != null && !messageGroup.isReadStatus()){
                        unreadMsgCount += messageGroup.unReadCount;
                    }
                }

                //没点击查看优惠券 那么要拼接上未读优惠券的数字
                for (int k= 0 ; k < dataList.size() ; k++ ){
                    // The loop reaches the last index only when no group has type "3"; then the
                    // database's unread coupons are added once. Example: groups [type 1 with 2
                    // unread, type 2 already read] and 4 unread coupons stored give 2 + 0 + 4 = 6.
                    if ("3".equals(dataList.get(k).getMessageType())){
                        break;
                    }

                    if (k == dataList.size()-1){
                        int unRead = UnreadCounter.getUnreadCouponCount(dbUtils);
                        if (unRead > 0){
                            unreadMsgCount += unRead;
                        }
                    }
                }

                //判断最终总数
                if (unreadMsgCount > 0) {
                    setMessageBadge(unreadMsgCount);
                } else {
                    setMessageBadge(0);
                }
            } else {
                setMessageBadge(0);
            }
        } catch (Exception e){
            e.printStackTrace();
            Logger.error("ABTestHomeActivity----exception: "+e.getMessage());
        }
    }



    private void loadMessageBoxData() {
        // The last read time is sent with both queries; a fixed default is used when none is
        // stored.
        String lastReadTime = prefs.getString("message_box_date_key", "2014-01-01 00:00:00");
        if (!AppInfo.isLoggedIn()) {
            //未登录走LogOutMessage
            MessageBoxApi.getInstance().getLogoutUnread(new ApiListener() {
                @Override
                public void onSuccess(Object data) {
                    // Signed out: a non-empty list has its coupons stored and the badge becomes
                    // getBadgeCount of the unread coupon count; an empty list passes the raw
                    // unread coupon count; no data or an error passes 0.
                    if (data != null) {
                        final LogOutMessage logOutMessage = (LogOutMessage) data;
                        List<Message> dataList = logOutMessage.getMessageList();
                        if (dataList != null && dataList.size() != 0) {
                             pendingMessage = logOutMessage;
                            try {
                                if (pendingMessage.getMessageList() != null && pendingMessage.getMessageList().size() != 0) {
                                    List<MessageBoxCouponDB> m = MessageBoxCouponRepo.convertMessages(pendingMessage.getMessageList());
                                    MessageBoxCouponRepo.saveCouponsAsync(dbUtils, m);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int badCount=UnreadCounter.getBadgeCount(UnreadCounter.getUnreadCouponCount(dbUtils));
                            setMessageBadge(badCount);
                        }else{
                            int unReadDiscount = UnreadCounter.getUnreadCouponCount(dbUtils);
                            setMessageBadge(unReadDiscount);
                        }
                    }else{
                        setMessageBadge(0);
                    }
                }

                @Override
                public void onError(String code, String msg, @NonNull Throwable throwable) {
                    setMessageBadge(0);
                }
            }, "3", lastReadTime);
        } else {
            //登录后获取消息分组
            MessageBoxApi.getInstance().getLoginGroup(new ApiListener<List<MessageGroup>>() {
                @Override
                public void onSuccess(@NonNull List<MessageGroup> dataList) {
                    // Signed in: a non-empty group list is totalled by countUnreadMessages; an
                    // empty list or an error passes 0.
                    if (dataList.size()!= 0) {
                        countUnreadMessages(dataList);
                    }else{
                        setMessageBadge(0);
                    }
                }

                @Override
                public void onError(String errorCode, String tips,@NonNull Throwable throwable ) {
                    setMessageBadge(0);
                }

            }, lastReadTime, AppInfo.getVersionCode());
        }
        // Set as soon as the request is sent, not when it answers, so message notices reload the
        // box from now on even while this request is pending.
        refreshOnMessage = true;
    }


    /**
     * Copies the signed-in account from AppConfig into the activity's preferences; the "token" key
     * holds the refresh token, the key AbsHomeActivity.hasLoginInfo reads. commit writes
     * synchronously, and localLastLoginTime stores the current time in milliseconds.
     */
    private void saveUserPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userid", AppConfig.userNo);
        AbTestStatistics.userId = String.valueOf(AppConfig.userNo);
        editor.putString("provinceId", AppConfig.getProvinceId());
        editor.putString("provinceName", AppConfig.shortProvince);
        editor.putString("id", AppConfig.getAccountId());
        editor.putString("email", AppConfig.customerEmail);
        editor.putString("gender", AppConfig.customerGender);
        editor.putString("birthday", AppConfig.customerBirthday);
        editor.putString("nickName", AppConfig.customerNickName);
        editor.putString("telephone", AppConfig.customerTelephone);
        editor.putString("cellphone", AppConfig.customerCellphone);
        editor.putString("status", AppConfig.customerStatus);
        editor.putString("userScore", AppConfig.customerScore);
        editor.putString("token", AppConfig.refreshToken);
        editor.putInt("storeid", AppConfig.provinceStoreId);
        editor.putBoolean("isStaff", AppConfig.userIsStaff);
        editor.putString("glToken", AppConfig.userGlToken);
        editor.putLong("localLastLoginTime", Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    public void autoLogin() {
        refreshOnMessage = false; //登录完成后，再获取消息列表
        // Auto-login runs only with a network and while IS_AUTOMATIONLOGIN_SELECTED is true, which
        // it is when never stored; otherwise the user is logged out locally and the signed-out
        // message box and cart are loaded.
        if (isNetworkAvailable() && prefs.getBoolean("IS_AUTOMATIONLOGIN_SELECTED", true)) {
            TokenRefresher tokenRefresher = new TokenRefresher();
            // GlobalUser gets the stored gl token before the refresh call, and the refresh token
            // from AppConfig is what gets exchanged.
            GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
            tokenRefresher.refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {
                        @Override
                        public void onSuccess(@NonNull RefreshGLTokenVO refreshGLTokenVO) {
                            // The new token must be in AppConfig before onLoginFinished, which
                            // reads it from there for the cookie, GlobalUser and preferences.
                            AppConfig.userGlToken = refreshGLTokenVO.getToken();
                            onLoginFinished();
                            //获取消息列表（包括优惠券）
                            loadMessageBoxData();
                            //更新购物车标记位
                            CartHelper.refreshCart(handler);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg,@NonNull Throwable e) {
                            if (!TextUtils.isEmpty(errorCode) && errorCode.equals("000000000002")) {  //刷新gl_token失败
                                // Only this error code logs out (keeping the old refresh token
                                // under old_token) and loads the signed-out message box; any other
                                // error leaves the session as it is and refreshOnMessage stays
                                // false.
                                Bundle bundle = new Bundle();
                                bundle.putString("old_token", AppConfig.refreshToken);
                                logout(false, R.string.host_home, bundle);
                                loadMessageBoxData();
                            }

                        }
                    }
            );
        } else {
            // The offline path still runs initPushService, which queries the cart only when
            // AppConfig.demandCartKey is set.
            initPushService();
            logout(false, R.string.host_home, null);
            loadMessageBoxData();
            CartHelper.refreshCart(handler);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // When the location dialog is requested, the province is switched to cityName at once and
        // the dialog dismissed; super still builds whatever dialog the id maps to.
        if (id == R.id.homepersonal_location_dialog) {
            changeProvinceByName(cityName, null);
            dismissDialog();
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_home_btn:
                // With a recommend view, taps alternate: from the start value 1 a tap calls
                // moveRecommendPosition and selects tab 0, and the next calls moveTopPosition and
                // selects tab 1. Without one, the index stays and the same tab is reselected.
                if(homeChangeFragment.isHasRecommendView() && (currentPosition == topPosition)){
                    homeChangeFragment.moveTopPosition();
                    currentPosition=recommendPosition;
                }else if(homeChangeFragment.isHasRecommendView() && (currentPosition == recommendPosition)){
                    homeChangeFragment.moveRecommendPosition();
                    currentPosition=topPosition;
                }
                selectTab(currentPosition);
                break;
        }

        // Every click, the home button included, still goes to the base class.
        super.onClick(v);
    }

    private void setMessageBadge(int count) {
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("接收到广播  登录成功，刷新页面--");
            homeChangeFragment.loginSucc();
        }
    };

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onDestroy() {
        unregisterLoginReceiver();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, the homepage route is started and this activity finishes, so it
        // doesn't stay in the back stack.
        super.onCreate(savedInstanceState);
        DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///homepage");
        builder.start();
        finish();
    }

    @Override
    protected void onImNoticeShown() {
        // Notices are ignored until loadMessageBoxData has run, and again while autoLogin's token
        // refresh is pending.
        if (refreshOnMessage) {
            Logger.error("当前是在AB主页面，接收到消息，刷新页面处理--->");
            loadMessageBoxData();
        }
    }

    @Override
    public void handleMessageById(android.os.Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // 3006 carries a LogOutMessage and follows the same badge rules as the signed-out
                // callback in loadMessageBoxData.
                case 3006:
                    if (msg.obj != null) {
                        final LogOutMessage logOutMessage = (LogOutMessage) msg.obj;
                        List<Message> dataList = logOutMessage.getMessageList();
                        if (dataList != null && dataList.size() != 0) {
                            pendingMessage = logOutMessage;
                            try {
                                if (pendingMessage.getMessageList() != null && pendingMessage.getMessageList().size() != 0) {
                                    List<MessageBoxCouponDB> m = MessageBoxCouponRepo.convertMessages(pendingMessage.getMessageList());
                                    MessageBoxCouponRepo.saveCouponsAsync(dbUtils, m);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int badCount=UnreadCounter.getBadgeCount(UnreadCounter.getUnreadCouponCount(dbUtils));
                            setMessageBadge(badCount);
                        }else{
                            int unReadDiscount = UnreadCounter.getUnreadCouponCount(dbUtils);
                            setMessageBadge(unReadDiscount);
                        }
                    }else{
                        setMessageBadge(0);
                    }
                    break;

                case R.id.baidu_location_callback:
                    if (msg.obj != null) {
                        // The located city is saved under locationId; only when it differs from
                        // AppConfig.shortProvince is the location dialog shown, and creating that
                        // dialog switches the province.
                        cityName = (String) msg.obj;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("locationId", this.cityName);
                        editor.commit();
                        if(!cityName.equals(AppConfig.shortProvince)){
                            showDialog(R.id.homepersonal_location_dialog);
                        }

                    }
                    break;

                default:
                    super.handleMessageById(msg);
                    break;
            }
        } else {
            // A null message ends loading with a failure toast; every other path ends loading
            // after its case.
            dismissLoading();
            showToastMessage("加载失败!");
            return;
        }

        dismissLoading();
    }

    @Override
    protected int getPopupType() {
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; the exit dialog opens only while the department chooser's back
        // handler is unchecked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //关闭HomeMenuChoiceDialog
            if (!DepartmentChooseView.getBackHandler().isChecked()) {
                // removeDialog first makes Android build the exit dialog afresh on each back press
                // instead of reusing the one it cached.
                removeDialog(R.id.exit_application_dialog);
                showDialog(R.id.exit_application_dialog);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.abtest_new_home;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    protected int getBottomLayoutId() {
        return R.layout.common_bottom;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }
}
