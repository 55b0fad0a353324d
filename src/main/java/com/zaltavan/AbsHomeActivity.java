/*
 * Base class for home screens that adds shared start-up work and hooks for subclasses. onCreate
 * posts a restore of a saved H5 page three seconds later and initialises the React Native config,
 * and every window focus change asks the server for a red packet to show or hide on overlayPopup.
 * The health gift layer goes from loadHealthGift to showHealthGiftDialog, which replaces
 * healthGiftDialog and wires its buttons to report a close or to open sign-in or the coupon page.
 * CartCountSync, once attached to a handler, pulls the server cart count into the badge, and the
 * protected helpers refresh the title bar, bottom bar, city and location and start sign-in.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.zaltavan.api.vo.HealthGiftBasicVO;
import com.zaltavan.api.vo.CartNumVO;
import com.zaltavan.api.vo.RedPackageVO;
import com.zaltavan.api.vo.RequestDetailVO;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.cms.title.TitleBarHelper;
import com.zaltavan.dialog.HealthGiftDialog;
import com.zaltavan.dialog.NewUserDialog;
import com.zaltavan.network.HealthGiftRepository;
import com.zaltavan.network.ShopApiClient;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.yywreactnative.RnConfig;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 首页基类
 */
public abstract class AbsHomeActivity extends MainActivity {

    /**
     * Dismissed and cleared in onDestroy when set.
     */
    protected NewUserDialog newUserDialog;
    /**
     * Null when no health gift layer is held; each button of a shown layer clears it.
     */
    public HealthGiftDialog healthGiftDialog;

    /** Push messages waiting for the home screen. */
    public static final com.zaltavan.push.core.PushCache pushCache = new com.zaltavan.push.core.PushCache();

    /** Timing of the home page's first image request, for the statistics of the page. */
    protected RequestDetailVO requestDetail;

    /** Brings the cart count from the server to the bottom tab's badge, off the main thread. */
    protected final CartCountSync syncManager = new CartCountSync();

    protected class CartCountSync {
        /**
         * Only checked for null: sync updates the badge once attach has set a handler and drops
         * answers before that.
         */
        private Handler target;

        public void attach(Handler handler) {
            target = handler;
        }

        public void sync() {
            CartManager.getInstance().queryCartCount(AbsHomeActivity.this, new CartManager.CartCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Answers that aren't a CartNumVO are dropped, and failures are ignored.
                    if (target != null && data instanceof CartNumVO) {
                        updateCartBadge(((CartNumVO) data).totalItemCount);
                    }
                }

                @Override
                public void onFailure(String status, String message) {
                }
            });
        }
    }

    /** The home screen's title bar helper; none by default. */
    public TitleBarHelper getTitleBarHelper() {
        return null;
    }

    /** The home screen's feed list; none by default. */
    public RecyclerView getRefreshableView() {
        return null;
    }

    /** The title bar is opaque while the feed is scrolled down and transparent at its top. */
    protected void refreshTitleBar() {
        TitleBarHelper titleBarHelper = getTitleBarHelper();
        RecyclerView feed = getRefreshableView();
        if (titleBarHelper != null && feed != null) {
            titleBarHelper.setAlpha(feed.computeVerticalScrollOffset() > 0 ? 255 : 0);
        }
    }

    /** The bottom tab shows the cart count and its centre button as the CMS set them. */
    protected void refreshBottomBar() {
        // Uses the cart count cached in AppConfig; a layout without the bottom tab skips the
        // centre-button refresh.
        updateCartBadge(AppConfig.cartNum);
        com.zaltavan.library.widget.CommonBottomTab bottomTab =
                (com.zaltavan.library.widget.CommonBottomTab) findViewById(R.id.common_bottom_tab);
        if (bottomTab != null) {
            bottomTab.refreshCenterView();
        }
    }

    /** The saved province becomes the current one. */
    protected void refreshCity() {
        restoreLocation();
    }

    /** Locates the device again; the answer comes as R.id.baidu_location_callback. */
    protected void refreshLocation() {
        if (regionManager != null) {
            // The activity's handler is set before locating starts so the answer arrives on it;
            // without a regionManager nothing happens.
            regionManager.setHandler(handler);
            regionManager.startLocation();
        }
    }

    /** The cart icon opens the cart; its number shows the cart count. */
    protected void bindCart(View cartButton, TextView cartNumber) {
        cartNumView = cartNumber;
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartHelper.openCartPage(AbsHomeActivity.this);
            }
        });
    }

    /** A sign-in was saved before (its refresh token). */
    protected boolean hasLoginInfo() {
        return !TextUtils.isEmpty(prefs.getString("token", ""));
    }

    /** The points sign-in entrance shows while the server's configuration turns it on. */
    protected boolean shouldShowSignIn() {
        return com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("pointEntrance");
    }

    /** The health gift layer is asked for once the screen has settled; a sign-in it asks for reports as 9892. */
    protected void delayInit(int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity skips the request, so no dialog is shown on it.
                if (!isFinishing()) {
                    loadHealthGift(9892);
                }
            }
        }, delayMillis);
    }

    /** Push is set up: the client id the push service gave is sent for the signed-in user. */
    protected void initPushService() {
        DeviceInfo.getInstance().uploadClientId();
    }

    protected void onPushReady() {
        initPushService();
    }

    /** Opens sign-in; once signed in it goes on to the screen of nextHost with the bundle's extras. */
    protected void startLogin(int nextHost, Bundle extras) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_login);
        // USER_ACTION is put after the extras, so it wins over a same-named key among them.
        intent.putExtras(extras);
        intent.putExtra("USER_ACTION", nextHost);
        startActivity(intent);
    }

    /** A sign-in answered in the other login mode is over: the mode is cleared. */
    protected void handleLoginMode() {
        AppConfig.loginState = 0;
    }

    private void restoreSavedPage() {
        try {
            boolean needRecovery = SPUtils.getInstance().getBoolean("needRecovery", false);

            // The time is stored and read as a long and then compared against currentTimeMillis.
            long recoveryAge = SPUtils.getInstance().getLong("recoveryAge", 0L);

            // Example: a time saved 10 minutes ago gives 600,000 ms, under 1,800,000, and the page
            // reopens; a stored 0 is far older and falls to the reset branch, which clears all
            // three keys.
            if (needRecovery && (System.currentTimeMillis() - recoveryAge < 30 * 60 * 1000)) {
                String h5Data = SPUtils.getInstance().getString("h5_data", null);
                // Gson parses JSON numbers into Double, so the branch below accepts any Number
                // and copies it as an int.
                Map<String, Object> map = new Gson().fromJson(h5Data, Map.class);
                // If h5_data is missing, Gson returns null and the exception that follows is
                // swallowed below, so nothing opens.
                Set<String> keys = map.keySet();
                Intent intent = H5Navigator.createH5Intent(this, (String) map.get("condition"));
                // Every String, Number or Boolean entry becomes an extra, condition included;
                // nested objects, lists and nulls are dropped. A stored 2.7 arrives as the int 2.
                for (String key : keys) {
                    Object value = map.get(key);
                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Number) {
                        intent.putExtra(key, ((Number) value).intValue());
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) value).booleanValue());
                    }
                }
                startActivity(intent);
            } else {
                SPUtils.getInstance().put("h5_data", "");
                SPUtils.getInstance().put("needRecovery", false);
                SPUtils.getInstance().put("recoveryAge", 0L);
            }
        } catch (Exception e) {
        }
    }

    private void loadRedPackage() {
        ShopApiClient shopApiClient = new ShopApiClient();

        shopApiClient.fetchRedPackage(new ApiListener<RedPackageVO>() {
            @Override
            public void onSuccess(@NonNull RedPackageVO redPackageVO) {
                // Both answers return early while the popup is absent; data present shows allPrice
                // and shareId, and anything else hides the red packet.
                if (overlayPopup == null) {
                    return;
                }
                if (redPackageVO != null && redPackageVO.data != null) {
                    RedPackageVO.RedPackage data = redPackageVO.data;
                    overlayPopup.showRedPacket(data.allPrice, data.shareId);
                } else {
                    overlayPopup.hideRedPacket();
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                if (overlayPopup == null) {
                    return;
                }
                overlayPopup.hideRedPacket();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new Handler on the creating thread, not the inherited handler, delays the restore by
        // 3000 ms.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSavedPage();
            }
        }, 3000);
        RnConfig.init(getApplication(), false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed after super.onDestroy and nulled to drop the reference.
        if (newUserDialog != null){
            newUserDialog.dismiss();
            newUserDialog = null;
        }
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
        // Runs on every focus change, gained or lost, so the red packet is requested again each
        // time.
        loadRedPackage();
    }

    protected void reportHealthGiftClosed() {
        HealthGiftRepository healthGiftRepository = new HealthGiftRepository();
        // Success is ignored; an error is only logged.
        healthGiftRepository.closeHealthCeremonyLayer(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object data) {
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                com.zaltavan.library.log.Logger.error("关闭健康礼接口调用onError " +
                        "{ errorCode:" + errorCode + ",tips:" + tips + ",e:" + throwable.getMessage() + " }");
            }
        });
    }

    protected void loadHealthGift(final int requestCode) {
        HealthGiftRepository healthGiftRepository = new HealthGiftRepository();
        healthGiftRepository.getHealthCeremonyLayer(new ApiListener<HealthGiftBasicVO>() {
            @Override
            public void onSuccess(@NonNull HealthGiftBasicVO data) {
                // Server errors are ignored, so no dialog appears on failure.
                if (data != null) {
                    showHealthGiftDialog(requestCode, data);
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
            }
        });
    }

    protected void showHealthGiftDialog(final int requestCode, HealthGiftBasicVO healthGiftBasicVO) {
        try {
            // With isLayer 0 the layer is shown: a fresh dialog is always made, and a previous one
            // still showing is dismissed first.
            if (healthGiftBasicVO.isLayer == 0) {
                if (healthGiftDialog == null) {
                    com.zaltavan.library.log.Logger.error("healthGiftDialog ，healthGiftDialog == null");
                    healthGiftDialog = HealthGiftDialog.newInstance(healthGiftBasicVO.layerPic, healthGiftBasicVO.btnPic);
                } else {
                    com.zaltavan.library.log.Logger.error("healthGiftDialog 未销毁，healthGiftDialog != null");
                    if (healthGiftDialog.getDialog() != null && healthGiftDialog.getDialog().isShowing()) {
                        healthGiftDialog.dismiss();
                        healthGiftDialog = null;
                    }
                    healthGiftDialog = HealthGiftDialog.newInstance(healthGiftBasicVO.layerPic, healthGiftBasicVO.btnPic);
                }

                // Either button clears healthGiftDialog; closing reports it to the server, and
                // operating opens sign-in for a result with requestCode when isNetworkAvailable is
                // false, else the myCenter queryCoupon page through the rn route.
                healthGiftDialog.setListener(new HealthGiftDialog.HealthGiftListener() {
                    @Override
                    public void onCloseClick() {
                        reportHealthGiftClosed();
                        healthGiftDialog = null;
                    }

                    @Override
                    public void onOperateClick() {
                        if (!(isNetworkAvailable())) {
                            Intent intent = IntentUtils.buildIntent(AbsHomeActivity.this, R.string.host_login);
                            intent.putExtra("health_gift_login_flag", false);
                            startActivityForResult(intent, requestCode);
                        } else {
                            DefaultUriRequest builder = new DefaultUriRequest(AbsHomeActivity.this, "yyw:///rn");
                            builder.putExtra("moduleCode", "myCenter");
                            builder.putExtra("pageCode", "queryCoupon");
                            builder.start();
                        }
                        healthGiftDialog = null;
                    }
                });

                // Shown only on a live activity, and each show first reports item I3003 at
                // position 0; a new instance has no Dialog yet, so after creation the first branch
                // is taken.
                if (!isFinishing()) {
                    if (healthGiftDialog.getDialog() == null) {
                        HashMap<String, String> paramsMap = new HashMap();
                        paramsMap.put("itemId", "I3003");
                        paramsMap.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(paramsMap);
                        healthGiftDialog.showNow(getSupportFragmentManager(), "show");

                    } else if (!healthGiftDialog.getDialog().isShowing()) {
                        HashMap<String, String> paramsMap = new HashMap();
                        paramsMap.put("itemId", "I3003");
                        paramsMap.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(paramsMap);
                        healthGiftDialog.showNow(getSupportFragmentManager(), "show");
                    }
                }

                // These flags and the tip are written whether or not the dialog was shown, for
                // instance also while finishing.
                PreferenceStore.putPreference(this, "isFirstMessageBoxGuide", true);
                PreferenceStore.putPreference(this, "new_user_health_gift", true);
                PreferenceStore.putPreference(this, "new_user_health_gift_tips", healthGiftBasicVO.health_gift_tip);
            } else {
                com.zaltavan.library.log.Logger.error("healthGiftDialog 不弹窗");
                // Any other isLayer records new_user_health_gift as false and dismisses a layer
                // still showing.
                PreferenceStore.putPreference(this, "new_user_health_gift", false);

                if (healthGiftDialog != null) {
                    if (healthGiftDialog.getDialog() != null && healthGiftDialog.getDialog().isShowing()) {
                        healthGiftDialog.dismiss();
                        healthGiftDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
