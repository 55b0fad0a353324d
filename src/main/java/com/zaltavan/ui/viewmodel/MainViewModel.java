/*
 * A view model for the main screen that runs the session and SDK setup the activity starts in
 * initData. Its cart-count LiveData is fed by a routed notify service and observed by the
 * activity's tab bar. When logged in, the token is refreshed; on success the new token is spread
 * to the cookie, GlobalUser, the "com.zaltavan.appinfo" preferences and the A/B login info, and
 * VIP status is then loaded. A refresh error with one specific code instead clears the whole
 * session and sends the logout requests. Request parameters for Venus are supplied by a provider
 * that reads AppConfig each time it is called.
 */
package com.zaltavan.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.ParamsProvider;
import com.zenlavel.android.net.Venus;
import com.igexin.sdk.PushManager;
import com.calsario.AbTestStatistics;
import com.calsario.DeviceInfo;
import com.sankuai.waimai.router.Router;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.zaltavan.api.vo.LeaguerVO;
import com.zaltavan.api.vo.LogoutVO;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.library.base.BaseViewModel;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.network.LeaguerService;
import com.zaltavan.network.LogoutRepository;
import com.zaltavan.network.TokenRefresher;
import com.zaltavan.service.NotifyService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainViewModel extends BaseViewModel {
    private ParamsProvider paramsProvider;
    /**
     * Written with postValue from the notify listener, so values may come from any thread;
     * MainActivity observes it.
     */
    public MutableLiveData<Integer> cartCount;

    public MainViewModel(@NonNull Application application) {
        super(application);
        // created but never kept
        new MutableLiveData<>();
        cartCount = new MutableLiveData<>();
    }

    private void loadVipStatus() {
        LeaguerService service = new LeaguerService();
        service.getLeaguer(new HashMap<>(), new ApiListener<LeaguerVO>() {
            @Override
            public void onSuccess(@NonNull LeaguerVO data) {
                // Maps membership to AppConfig.leaguerStatus: non-VIP gives 4, active VIP
                // gives 5, expired VIP gives 6. Any other values leave the status unchanged.
                if ("1".equals(data.is_vip)) {
                    if ("1".equals(data.is_expire)) {
                        AppConfig.leaguerStatus = 6;
                    } else if ("0".equals(data.is_expire)) {
                        AppConfig.leaguerStatus = 5;
                    }
                } else if ("0".equals(data.is_vip)) {
                    AppConfig.leaguerStatus = 4;
                }
            }
            @Override
            public void onError(String code, String message, @NonNull Throwable error) {
            }
        });
    }

    /**
     * Preference keys do not match the AppConfig fields written to them. Keep both in step with
     * the readers of "com.zaltavan.appinfo" and with clearUserSession.
     */
    private void saveUserPrefs() {
        SharedPreferences preferences = ZaltaVanApplication.getInstance()
                .getSharedPreferences("com.zaltavan.appinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userid", AppConfig.uid);
        AbTestStatistics.userId = AppConfig.uid + "";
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
        editor.putLong("localLastLoginTime", java.util.Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    /**
     * Order matters: the cookie and GlobalUser take the new token before saveUserPrefs writes it,
     * and the web cookies are synced after that. The client id upload and the VIP lookup follow;
     * the VIP lookup updates AppConfig.leaguerStatus later, when its result arrives.
     */
    private void syncSessionData() {
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("gltoken", AppConfig.userGlToken);
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);

        saveUserPrefs();

        AbTestStatistics.setLoginInfo(AppConfig.customerUserId);

        H5Navigator.syncUserCookies();
        com.zaltavan.util.DeviceInfo.getInstance().uploadClientId();
        loadVipStatus();
    }

    private NotifyService notifyService;

    /**
     * Runs only for a logged-in user. GlobalUser is given the stored token before the refresh
     * request is made with the refresh token.
     */
    public void refreshGlToken() {
        boolean isLoggedIn = UserUtils.isLoggedIn();
        if (isLoggedIn) {
            TokenRefresher refresher = new TokenRefresher();
            GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
            refresher.refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {
                @Override
                public void onSuccess(@NonNull RefreshGLTokenVO data) {
                    // The refreshed token replaces AppConfig.userGlToken, which the session sync then
                    // spreads to the cookie, prefs and GlobalUser.
                    AppConfig.userGlToken = data.getToken();
                    syncSessionData();
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable error) {
                    // Only the error code "000000000002" clears the session and logs the event;
                    // any other code, or an empty one, leaves the session as it is.
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals("000000000002")) {
                            clearUserSession();
                            ReportUtils.addLog("YYWE00255", "error", getClass().getName(), "Cookie信息修改", "2");
                        }
                    }
                }
            });
        }
    }

    /**
     * Any exception from the upgrade check or from setting the crash user id is swallowed, so
     * startup goes on. A uid of -1, the value clearUserSession sets, means no user, so the device
     * id is used instead.
     */
    public void initCrashReport() {
        try {
            Beta.checkUpgrade(false, false);
            if (AppConfig.uid != -1) {
                CrashReport.setUserId("" + AppConfig.uid);
            } else {
                CrashReport.setUserId("deviceId:" + DeviceInfo.deviceId);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The service is found by the "notify" key; if none is registered, no listener is added and
     * cartCount never changes. Only Integer payloads on "service_im" are forwarded; other payload
     * types are ignored.
     */
    public void registerNotifyListener() {
        notifyService = Router.getService(NotifyService.class, "notify");
        if (notifyService != null) {
            notifyService.addNotify("service_im", new NotifyService.NotifyListener() {
                @Override
                public void onNotify(Object content) {
                    if (content instanceof Integer) {
                        int count = (int) content;
                        LogUtils.d("addNotify:" + content);
                        cartCount.postValue(count);
                    }
                }
            });
        }
    }

    /**
     * Each call to provide builds a fresh map from the AppConfig and A/B values current at that
     * moment, so later location changes appear without installing the provider again. "province"
     * and "provinceId" carry the same value.
     */
    public void initVenusParams() {
        CookieInfo cookieInfo = new CookieInfo();
        String key = cookieInfo.getCartKey();
        // An empty cart key keeps the current AppConfig.demandCartKey.
        if (!TextUtils.isEmpty(key)) {
            AppConfig.demandCartKey = key;
        }

        paramsProvider = new ParamsProvider() {
            @Override
            public Map<String, String> provide() {
                Map<String, String> map = new HashMap<>();
                map.put("province", AppConfig.getProvinceId());
                map.put("provinceId", AppConfig.getProvinceId());
                map.put("provinceName", AppConfig.defaultProvinceCity);
                map.put("cityName", AppConfig.locationCity);
                map.put("locateProvinceId", AppConfig.locationProvinceId);
                map.put("locateCityName", AppConfig.currentCityName);
                map.put("abId", AbTestStatistics.abId);
                return map;
            }
        };
        Venus.setUserParamsProvider(paramsProvider);
    }

    public void initUnionPay() {
        // Push setup runs at once; only the SE pay query waits for the timer.
        PushManager.getInstance().initialize(ZaltaVanApplication.getInstance().getBaseContext());
        // SE pay info is fetched after a 5-second delay. Either callback marks the application as
        // initialized, with the error code or the result contents in seType.
        io.reactivex.rxjava3.core.Flowable.timer(5, TimeUnit.SECONDS).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        UPQuerySEPayInfoCallback callback = new UPQuerySEPayInfoCallback() {
                            @Override
                            public void onError(String type, String errorCode, String errorDesc, String exception) {
                                ZaltaVanApplication.seType = errorCode;
                                ZaltaVanApplication.initialized = true;
                            }

                            @Override
                            public void onResult(String type, String contents, int errorExCode, Bundle bundle) {
                                ZaltaVanApplication.seType = contents;
                                ZaltaVanApplication.initialized = true;
                            }
                        };
                        UPPayAssistEx.getSEPayInfo(ZaltaVanApplication.getInstance().getBaseContext(), callback);
                    }
                });
    }

    /**
     * In-memory fields are reset first, then the stored profile keys are removed. "userid" and
     * "localLastLoginTime" are written as -1 instead of removed, and apply writes them in the
     * background. After that the session cookies are blanked and two logout requests are sent,
     * with both results ignored.
     */
    public void clearUserSession() {
        AppConfig.demandNum = -1;
        AppConfig.setAccountId("");
        AppConfig.yzToken = "";
        AppConfig.yzUserId = "";
        AppConfig.cartNum = 0;
        AppConfig.tanStatus = 0;
        SharedPreferences sharedPref = ZaltaVanApplication.getInstance()
                .getSharedPreferences("com.zaltavan.appinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove("password");
        editor.remove("userName");
        editor.remove("id");
        editor.remove("email");
        editor.remove("gender");
        editor.remove("birthday");
        editor.remove("telephone");
        editor.remove("cellphone");
        editor.remove("token");
        editor.remove("glToken");
        editor.remove("showCouponTip");
        editor.putInt("userid", -1);
        editor.putLong("localLastLoginTime", -1);
        editor.remove("yzToken");
        editor.remove("yzUserId");
        editor.remove("isBaogang");
        editor.remove("bgCardNumber");
        editor.remove("loginMobile");
        editor.apply();
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("UserInfo", "");
        cookieInfo.saveCookie("gltoken", "");
        // The params read AppConfig.uid and refreshToken here, before uid is reset to -1 at the
        // end, so the logout request still carries the old user.
        Map<String, Object> params = new androidx.collection.ArrayMap<>();
        params.put("userId", AppConfig.uid);
        params.put("type", 2);
        params.put("platform", 1);
        params.put("token", AppConfig.refreshToken);
        LogoutRepository repository = new LogoutRepository();
        repository.logout(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object data) {
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable error) {
            }
        });
        repository.logoutWithParams(params, new ApiListener<LogoutVO>() {
            @Override
            public void onSuccess(@NonNull LogoutVO data) {
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable error) {
            }
        });
        // The uid and token are cleared last, after the logout params were built from them;
        // GlobalUser is emptied too, so later requests carry no token.
        AppConfig.uid = -1;
        AppConfig.userGlToken = "";
        GlobalUser.sharedInstance().setToken("");
    }
}
