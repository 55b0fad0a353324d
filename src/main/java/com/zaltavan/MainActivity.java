/*
 * Gives the app's screens a shared abstract base that keeps session state and several UI helpers
 * in one place. It loads the stored user, province and tokens from SharedPreferences into the
 * static AppConfig fields on create, writes them back after login or a province change, and clears
 * them on logout. It supplies paged list loading: bindLoadMoreScroll or bindScrollToggle call
 * loadMore when the last row shows, loadMore bumps currentPage and calls the subclass's loadPage,
 * and updateListFooter records the result and shows or removes the footer. Cart helpers send goods
 * to CartManager, CartSyncManager or the local cartHelper and report back through toasts, dialogs
 * and the cart badge. Results arrive as Messages through handleMessage, which routes API errors
 * and the login and demand-list replies.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.DbUtils;
import com.calsario.AbTestStatistics;
import com.calsario.Statistics;
import com.calsario.StatisticsConfig;
import com.calsario.TrackerHolder;
import com.umeng.analytics.MobclickAgent;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.adapter.DualColumnAdapter;
import com.zaltavan.analysis.ResultCode;
import com.zaltavan.api.vo.CartAddVO;
import com.zaltavan.api.vo.LeaguerVO;
import com.zaltavan.api.vo.LogoutVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.browse.adapter.RecommendAdapter;
import com.zaltavan.h1.cache.ResourceCache;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.cart.CartManager;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.category.CategoryActivity;
import com.zaltavan.db.HomeStatisticsManager;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.listeners.TextAndIndexListener;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.network.LeaguerService;
import com.zaltavan.network.LogoutRepository;
import com.zaltavan.network.ProductService;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.provider.KeywordHistory;
import com.zaltavan.service.NavigationService;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.LoadingDialog;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.location.CountInfoHelper;
import com.zaltavan.util.location.LocationManager;
import com.zaltavan.view.BaseDialog;
import com.zaltavan.view.FloatHeadListView;
import com.zaltavan.view.PasswordConfirmDialog;
import com.zaltavan.widget.FloatingMenu;
import com.zaltavan.widget.t.CustomToast;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.annotations.NonNull;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract because screens override hooks such as loadPage, buildParams and updateAddress;
 * implementing TextAndIndexListener lets an index change update the cart badge.
 */
public abstract class MainActivity extends AlterActivity implements TextAndIndexListener {
    /**
     * Static, so all instances share it: a double tap is measured across screens, not per screen.
     */
    private static long lastClickTime;
    /**
     * Created once when the class loads, from the application context, and shared by every screen;
     * addPackageToCart uses it when the cart sync feature switch is off.
     */
    public static final NormalDbHelper cartHelper = new NormalDbHelper(AppInfo.getContext());
    /**
     * Optional extra listener; both scroll binders forward each onScroll to it before their own
     * paging checks.
     */
    public AbsListView.OnScrollListener scrollListener;
    public SharedPreferences prefs;
    public KeywordHistory keywordHistory;
    public LocationManager regionManager;
    protected InputMethodManager inputMethodManager;
    protected TextView titleView;
    protected String condition;
    protected String title;
    protected String triggerType;
    public int totalCount = 0;
    /**
     * Paging state: currentPage starts at 1, and totalCount is 0 until updateListFooter records
     * the server total. resetPaging puts both back.
     */
    public int currentPage = 1;
    /**
     * Set true by loadMore and cleared by updateListFooter or an error result in handleMessage, so
     * a second page request is not issued while one is still loading.
     */
    protected boolean loading = false;
    protected boolean conditionFlag = false;
    /**
     * Set from the finish2Home extra in readIntentFlags; when true, finish() opens the home page
     * before closing this screen.
     */
    protected boolean finishToHome = false;
    protected TextView cartNumView;
    protected BaseDialog currentDialog;
    protected DbUtils dbUtils;
    public LinearLayout footerView;
    private Context hostContext;
    private LinearLayout floatDialogLayout;
    private Animation dialogInAnimation;
    public Toast okToast;
    /**
     * Holds the cart ids whose purchase-limit toast has already been shown, so each id toasts
     * once; onStop clears it.
     */
    public ArrayList<String> addedCartIds = new ArrayList<>();
    public LinearLayout topNoticeLayout;
    /**
     * Set at the very start of onDestroy, before super, so code that runs afterwards can see the
     * screen is going away.
     */
    protected boolean destroyed = false;
    LoginCallback loginCallback;

    public void secondTopRightClick(View view) {
    }

    @Override
    protected void addStatisticsParams(Map<String, String> map) {
        super.addStatisticsParams(map);
        try {
            // Each value goes through string concatenation, so a missing key is stored as the text
            // "null" instead of throwing; any other exception is swallowed, leaving only the
            // parameters super added.
            Map packageVersions = com.calsario.DeviceInfo.counters;
            map.put("cartPackageVersion", "" + packageVersions.get("cart"));
            map.put("payPackageVersion", "" + packageVersions.get("pay"));
            map.put("loginPackageVersion", "" + packageVersions.get("login"));
            map.put("personalcenterPackageVersion", "" + packageVersions.get("personalcenter"));
        } catch (Exception unused) {
        }
    }

    public boolean isNetworkAvailable2() {
        // Looks at the active network only; with no active network the method returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    /**
     * Gives true when this call comes within 1400 ms of the previous call. Example: calls at 1000
     * and 2300 give 1300, so true; a third at 3800 gives 1500, so false. The time is stored on
     * every call, so steady taps under 1.4 s apart stay double clicks.
     */
    public boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;
        boolean isDouble = elapsed <= 1400;
        lastClickTime = currentTimeMillis;
        return isDouble;
    }

    @Override
    public void initBottomBar() {
        // The "appBottom" tag is what updateCartBadge checks to choose the bottom-bar badge look.
        TextView textView = (TextView) findViewById(R.id.navigation_cart_num);
        this.cartNumView = textView;
        textView.setTag("appBottom");
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.totalCount = 0;
    }

    protected void restoreLocation() {
        // Falls back to province id "1", its name and store 15 when nothing is stored.
        // loadUserPrefs instead keeps the current store id as its fallback.
        AppConfig.setProvinceId2(this.prefs.getString("provinceId", "1"));
        AppConfig.shortProvince = this.prefs.getString("provinceName", "上海");
        AppConfig.provinceStoreId = this.prefs.getInt("storeid", 15);
    }

    /**
     * isExit true asks to leave the app; false reuses the dialog, with a different message, to
     * sign out of the current account while the app keeps running.
     */
    protected void showExitDialog(final boolean isExit) {
        String title = getString(R.string.exit_title);
        String message = getString(R.string.exit_content);
        if (!isExit) {
            message = getString(R.string.exit_current_accounts);
        }
        showDefaultDialog(title, message, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExit) {
                    MainActivity.this.exitApp();
                    Statistics.reset();
                } else {
                    // Account switch: drop cached resources, reset the member status, log out
                    // locally with no page to open, clear A/B data and the stored homepage layer
                    // version, then broadcast so the home page reloads. With a null bundle, logout
                    // also finishes this screen.
                    ResourceCache.getInstance().getValues().clear();
                    AppConfig.leaguerStatus = 4;
                    MainActivity.this.logout(true, -1, null);
                    AbTestStatistics.clear();
                    MainActivity.this.clearApiVersion("get.homepage.layer.model");
                    MainActivity.this.sendLoginSuccessBroadcast();
                }
                MainActivity.this.dismissDialog();
            }
        });
    }

    @Override
    public void onIndexChanged(int index) {
        // Forwards the listener's index as the new badge count.
        updateCartBadge(index);
    }

    protected void reportMessageRead(final long messageId, final String type, final String sessionId) {
        // Marks a message-box message read on the server; success and failure are only logged, and
        // nothing else waits for the call.
        MessageBoxApi.getInstance().markSessionMessageRead(new ApiListener<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean bool) {
                StringBuilder sb = new StringBuilder();
                sb.append("消息盒子内消息标记为已读(成功)---:");
                sb.append(messageId);
                sb.append(",");
                sb.append(type);
                sb.append(",");
                sb.append(sessionId);
                Logger.error(sb.toString());
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable th) {
                StringBuilder sb = new StringBuilder();
                sb.append("消息盒子内消息标记为已读(失败)---{errorCode:");
                sb.append(errorCode);
                sb.append(",tips:");
                sb.append(tips);
                sb.append("}");
                Logger.error(sb.toString());
            }
        }, messageId, type, sessionId);
    }

    protected void refreshVipStatus() {
        // Maps the member reply to AppConfig.leaguerStatus: is_vip "1" with is_expire "1" gives 6,
        // with "0" gives 5; is_vip "0" gives 4. Any other pair of values leaves the status
        // unchanged. Errors only show the server's tip.
        new LeaguerService().getLeaguer(new HashMap<>(), new ApiListener<LeaguerVO>() {
            @Override
            public void onSuccess(@NonNull LeaguerVO leaguerVO) {
                if ("1".equals(leaguerVO.is_vip)) {
                    if ("1".equals(leaguerVO.is_expire)) {
                        AppConfig.leaguerStatus = 6;
                    } else if ("0".equals(leaguerVO.is_expire)) {
                        AppConfig.leaguerStatus = 5;
                    }
                } else if ("0".equals(leaguerVO.is_vip)) {
                    AppConfig.leaguerStatus = 4;
                }
            }

            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable th) {
                MainActivity.this.showToastMessage(tips);
            }
        });
    }

    public void reportPageEvent(HashMap<String, String> hashMap) {
        // Sends the map to the server and ignores both the result and any error.
        new ProductService().registerDrug(hashMap, new ApiListener<Object>() {
            @Override
            public void onError(String errorCode, String tips, @NonNull Throwable th) {
            }

            @Override
            public void onSuccess(@NonNull Object obj) {
            }
        });
    }

    /**
     * Called when a page has loaded: records page and total, clears the loading flag and the
     * spinner, then decides whether the footer spinner stays.
     */
    public void updateListFooter(ListView listView, BaseAdapter baseAdapter, int page, int total) {
        dismissLoading();
        this.currentPage = page;
        this.totalCount = total;
        this.loading = false;
        int count = baseAdapter.getCount();
        // The footer is added only for page 1, when the list has at most one footer and the
        // adapter has rows, so later pages do not add it again.
        if (page == 1 && listView.getFooterViewsCount() <= 1) {
            LinearLayout linearLayout = this.footerView;
            if (linearLayout != null && count > 0) {
                listView.addFooterView(linearLayout, null, false);
            }
        }
        // an unpaired two-column adapter shows two items per row
        if ((baseAdapter instanceof DualColumnAdapter && !((DualColumnAdapter) baseAdapter).isPaired() ? count * 2 : count) >= total
                || total == 0 || "cannotRefresh".equals(listView.getTag())) {
            listView.removeFooterView(this.footerView);
        }
        baseAdapter.notifyDataSetChanged();
    }

    public void changeProvince(String provinceName) {
        // Does nothing when the name is unknown to the region manager or already the current
        // province.
        SpecInfo region = this.regionManager.findRegion(provinceName);
        if (region != null && !AppConfig.shortProvince.equals(provinceName)) {
            AppConfig.shortProvince = provinceName;
            AppConfig.defaultProvinceCity = provinceName;
            // The region's name field is what becomes the province id here, and its maxLength
            // becomes the store id further down.
            AppConfig.setProvinceId2(region.name);
            String encode = Uri.encode(AppConfig.defaultProvinceCity, "UTF-8");
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.saveCookie("provinceName", encode);
            cookieInfo.saveCookie("provinceId", AppConfig.getProvinceId());
            // A province change clears the located city and county, and their cookies are saved as
            // encoded empty strings.
            AppConfig.locationCity = "";
            AppConfig.locationCounty = "";
            String encodedCity = Uri.encode(AppConfig.locationCity, "UTF-8");
            String encodedCounty = Uri.encode(AppConfig.locationCounty, "UTF-8");
            cookieInfo.saveCookie("cityName", encodedCity);
            cookieInfo.saveCookie("countyName", encodedCounty);
            AppConfig.provinceStoreId = region.maxLength;
            // Order: save the full session, then the province keys again and the badge, then
            // broadcast tag_change_action to listeners in this app process.
            saveSessionPrefs();
            saveProvince();
            sendTagChangeBroadcast();
        }
    }

    /**
     * Writes every session field from AppConfig to prefs after clearing the resource cache, then
     * refreshes the cart through the handler. apply() writes the prefs in the background, so a
     * read straight after sees the editor's values in memory but they may not yet be on disk.
     */
    protected void saveSessionPrefs() {
        ResourceCache.getInstance().getValues().clear();
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("userid", AppConfig.userNo);
        AbTestStatistics.userId = String.valueOf(AppConfig.userNo);
        edit.putString("provinceId", AppConfig.getProvinceId());
        edit.putString("provinceName", AppConfig.shortProvince);
        // The "password" key holds AppConfig.lastPhone; loadUserPrefs reads the same key back into
        // lastPhone.
        edit.putString("password", AppConfig.lastPhone);
        edit.putString("id", AppConfig.getAccountId());
        edit.putString("email", AppConfig.customerEmail);
        edit.putString("gender", AppConfig.customerGender);
        edit.putString("birthday", AppConfig.customerBirthday);
        edit.putString("nickName", AppConfig.customerNickName);
        edit.putString("telephone", AppConfig.customerTelephone);
        edit.putString("cellphone", AppConfig.customerCellphone);
        edit.putString("loginMobile", AppConfig.customerLoginMobile);
        edit.putString("status", AppConfig.customerStatus);
        edit.putString("userScore", AppConfig.customerScore);
        edit.putString("token", AppConfig.refreshToken);
        edit.putInt("storeid", AppConfig.provinceStoreId);
        edit.putBoolean("isStaff", AppConfig.userIsStaff);
        edit.putInt("login_type", AppConfig.cityId);
        edit.putString("glToken", AppConfig.userGlToken);
        edit.putInt("showCouponTip", AppConfig.tanStatus);
        edit.putString("yzUserId", AppConfig.yzUserId);
        edit.putString("yzToken", AppConfig.yzToken);
        edit.putBoolean("isBaogang", AppConfig.isBaogang);
        edit.putString("bgCardNumber", AppConfig.bgCardNumber);
        edit.putString("loginMobile", AppConfig.customerLoginMobile);
        edit.putLong("localLastLoginTime", Calendar.getInstance().getTimeInMillis());
        edit.apply();
        // Runs after the prefs edit so the cart refresh sees the new user and province in
        // AppConfig.
        CartHelper.refreshCart(this.handler);
    }

    public void bindLoadMoreScroll(final ListView listView, final BaseAdapter baseAdapter) {
        // Replaces any earlier scroll listener on the list; the extra scrollListener field is
        // still called first.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (MainActivity.this.scrollListener != null) {
                    MainActivity.this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                MainActivity mainActivity = MainActivity.this;
                // Loads more only when pages remain, the adapter has fewer rows than the total,
                // and the last row is visible. Example: page 2, total 50, 40 rows, first 35 plus 5
                // visible equals 40 rows, so loadMore runs unless a load is already under way.
                if (mainActivity.currentPage < mainActivity.totalCount && mainActivity.totalCount > baseAdapter.getCount() && totalItemCount > firstVisibleItem && visibleItemCount + firstVisibleItem == totalItemCount) {
                    MainActivity activity = MainActivity.this;
                    if (!activity.loading) {
                        activity.loadMore(listView, baseAdapter);
                    }
                }
                if (listView instanceof FloatHeadListView) {
                    // Static field, so the fast-scroll switch it sets applies to every
                    // FloatHeadListView and follows whichever list scrolled last.
                    FloatHeadListView.fastScrollEnabled = firstVisibleItem < 1;
                }
                FloatingMenu floatingMenu = MainActivity.this.overlayPopup;
                if (floatingMenu == null) {
                    return;
                }
                // The top button's listener is set again on each scroll event; it jumps the list
                // to row 0, and the button shows once the first row has scrolled away.
                floatingMenu.setOnTopClickListener(() -> listView.setSelection(0));
                if (firstVisibleItem > 0) {
                    floatingMenu.showToTop();
                } else {
                    floatingMenu.hideToTop();
                }
            }
        });
    }

    /**
     * Same paging as bindLoadMoreScroll, plus a view that appears after the third row; lists
     * tagged "cannotRefresh" skip paging here.
     */
    public void bindScrollToggle(final ListView listView, final BaseAdapter baseAdapter, final View view) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View toggleView = view;
                if (toggleView != null) {
                    // Shown only when row 3 or later is at the top; rows 0 to 2 hide it.
                    if (firstVisibleItem > 2) {
                        toggleView.setVisibility(View.VISIBLE);
                    } else {
                        toggleView.setVisibility(View.GONE);
                    }
                }
                if (MainActivity.this.scrollListener != null) {
                    MainActivity.this.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Returns before the paging check, so a list with this tag never asks for more
                // pages through this listener.
                if ("cannotRefresh".equals(listView.getTag())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(MainActivity.this.loading);
                    sb.append("cannotRefresh");
                    Logger.error(sb.toString());
                    return;
                }
                MainActivity mainActivity = MainActivity.this;
                if (mainActivity.currentPage < mainActivity.totalCount && mainActivity.totalCount > baseAdapter.getCount() && totalItemCount > firstVisibleItem && firstVisibleItem + visibleItemCount == totalItemCount) {
                    MainActivity activity = MainActivity.this;
                    if (!activity.loading) {
                        activity.loadMore(listView, baseAdapter);
                    }
                }
            }
        });
    }

    /**
     * Wraps one item in a list and reuses addListToCart; with no network only a toast is shown.
     */
    public void addToCart(Goods goods, ImageView imageView) {
        if (DeviceInfo.getInstance().isNetworkAvailable()) {
            ArrayList<Goods> arrayList = new ArrayList<>();
            arrayList.add(goods);
            addListToCart(arrayList, imageView);
            return;
        }
        showToast(R.string.net_null);
    }

    /**
     * LocalBroadcastManager delivers only within this app process.
     */
    private void sendTagChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("tag_change_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Blanks the user info and gl token cookies; logout calls it after clearing prefs.
     */
    private void clearCachedUserInfo() {
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("UserInfo", "");
        cookieInfo.saveCookie("gltoken", "");
    }

    public void sendLoginSuccessBroadcast() {
        Logger.error("发送广播给新首页刷新--");
        Intent intent = new Intent();
        intent.setAction("login_success_refresh_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void exitApp() {
        // Finishes every activity ActivityUtils is tracking, then this one, so the task empties.
        for (Activity activity : ActivityUtils.getActivityList()) {
            activity.finish();
        }
        finish();
    }

    public void addListToCart(List<Goods> list, final ImageView imageView) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            showToast(R.string.net_null);
            return;
        }
        // The spinner cannot be cancelled; each callback path dismisses it.
        showProcessDialogNoCancel();
        CartManager.getInstance().addItems(this, list, 0, new CartManager.CartCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    CartAddVO cartAddVO = (CartAddVO) obj;
                    // A purchase-limit toast is shown once per returned cart id; if none applies,
                    // the plain success toast appears only when no image was passed, since an
                    // image means the fly animation already signals success.
                    if (cartAddVO != null && !StringUtils.isBlank(cartAddVO.qgLimitToast) && !StringUtils.isBlank(cartAddVO.id) && !MainActivity.this.addedCartIds.contains(cartAddVO.id)) {
                        MainActivity.this.addedCartIds.add(cartAddVO.id);
                        MainActivity.this.showToastMessage(cartAddVO.qgLimitToast);
                    } else if (imageView == null) {
                        ToastUtils.showShort("成功加入购物车");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MainActivity.this.dismissNoCancelProcess();
            }

            @Override
            public void onFailure(String status, String message) {
                MainActivity.this.showToastMessage("加入购物车失败!");
                MainActivity.this.dismissNoCancelProcess();
            }
        });
        // The animation starts right away and does not wait for the server result.
        if (imageView != null) {
            showFlyToTarget(imageView, false);
        }
    }

    /**
     * Wraps the caller's callback so the spinner is dismissed and failures toast before the caller
     * hears of it; a null callback is allowed.
     */
    public void addListToCartWithCallback(List<Goods> list, ImageView imageView, final CartManager.CartCallback cartCallback) {
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            showToast(R.string.net_null);
            return;
        }
        showProcessDialogNoCancel();
        CartManager.CartCallback wrapper = new CartManager.CartCallback() {
            @Override
            public void onSuccess(Object obj) {
                MainActivity.this.dismissNoCancelProcess();
                if (cartCallback != null) {
                    cartCallback.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(String status, String message) {
                MainActivity.this.showToastMessage("加入购物车失败!");
                MainActivity.this.dismissNoCancelProcess();
                if (cartCallback != null) {
                    cartCallback.onFailure(status, message);
                }
            }
        };
        CartManager.getInstance().addItems(this, list, 0, wrapper);
        // Called even when imageView is null; addListToCart checks for null first.
        showFlyToTarget(imageView, false);
    }

    protected void setBackTitle(int titleResId) {
        setTitleBack(R.drawable.icon_back_u, titleResId, 0);
    }

    /**
     * Type 1 offers to open the cart after the add, type 2 shows a toast, and any other type
     * passes a null callback so only the wrapper's spinner and failure handling run.
     */
    public void addToCartByType(Goods goods, ImageView imageView, final int type) {
        if (DeviceInfo.getInstance().isNetworkAvailable()) {
            ArrayList<Goods> arrayList = new ArrayList<>();
            arrayList.add(goods);
            CartManager.CartCallback cartCallback = null;
            if (type == 1) {
                // Failures are left to the wrapper in addListToCartWithCallback, which already
                // toasts them.
                cartCallback = new CartManager.CartCallback() {
                    @Override
                    public void onFailure(String status, String message) {
                    }

                    @Override
                    public void onSuccess(final Object obj) {
                        try {
                            CartAddVO cartAddVO = (CartAddVO) obj;
                            if (cartAddVO != null && !StringUtils.isBlank(cartAddVO.qgLimitToast) && !StringUtils.isBlank(cartAddVO.id) && !MainActivity.this.addedCartIds.contains(cartAddVO.id)) {
                                MainActivity.this.addedCartIds.add(cartAddVO.id);
                                MainActivity.this.showToastMessage(cartAddVO.qgLimitToast);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Shown after the limit check whether or not a limit toast appeared.
                        MainActivity.this.showPackageAddedDialog();
                    }
                };
            } else if (type == 2) {
                cartCallback = new CartManager.CartCallback() {
                    @Override
                    public void onFailure(String status, String message) {
                    }

                    @Override
                    public void onSuccess(final Object obj) {
                        try {
                            CartAddVO cartAddVO = (CartAddVO) obj;
                            if (cartAddVO != null && !StringUtils.isBlank(cartAddVO.qgLimitToast) && !StringUtils.isBlank(cartAddVO.id) && !MainActivity.this.addedCartIds.contains(cartAddVO.id)) {
                                MainActivity.this.addedCartIds.add(cartAddVO.id);
                                MainActivity.this.showToastMessage(cartAddVO.qgLimitToast);
                                // Returns so the plain success toast is not shown on top of the
                                // limit toast.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MainActivity.this.showToastMessage("已加入购物车");
                    }
                };
            }
            addListToCartWithCallback(arrayList, imageView, cartCallback);
            return;
        }
        showToast(R.string.net_null);
    }

    /**
     * A title id of -1 means no text; setTitleBackView then hides the text view.
     */
    protected void setTitleBack(int iconResId, int titleResId, int visibility) {
        String title = "";
        if (titleResId != -1) {
            title = getResources().getString(titleResId);
        }
        setTitleBackView(iconResId, title, visibility);
    }

    public void addPackageToCart(final Goods goods, final ImageView imageView, final RecommendAdapter.OnPurchaseListener onPurchaseListener) {
        if (DeviceInfo.getInstance().isNetworkAvailable()) {
            // With the feature switch on, the item goes through CartSyncManager and the badge
            // refresh is sent at once; otherwise it goes to the local cartHelper, whose result
            // decides whether the animation and refresh run.
            if (SwitchHelper.isFeatureEnabled()) {
                showProcessDialogNoCancel();
                // The province id string is parsed as an int here, so a non-numeric id would throw
                // NumberFormatException.
                CartSyncManager.instance.addItem(goods, AppConfig.userNo, Integer.parseInt(AppConfig.getProvinceId()), new CartSyncManager.SyncCallback() {
                    @Override
                    public void onComplete() {
                        MainActivity.this.dismissNoCancelProcess();
                        onPurchaseListener.onPurchased();
                    }
                });
                showFlyToTarget(imageView, false);
                notifyCartChanged();
                return;
            }
            Consumer<Long> consumer = new Consumer<Long>() {
                @Override
                public void accept(Long l) throws Throwable {
                    // The local cart helper reports failure as -1; any other value counts as
                    // success.
                    if (l.longValue() == -1) {
                        MainActivity.this.showToastMessage("加入购物车失败!");
                        return;
                    }
                    MainActivity.this.showFlyToTarget(imageView, false);
                    MainActivity.this.notifyCartChanged();
                }
            };
            cartHelper.addToCart(goods, AppConfig.getProvinceId(), consumer);
            return;
        }
        showToast(R.string.net_null);
    }

    private void notifyCartChanged() {
        // What message 502 does is up to the handler's owner; it is sent after every successful
        // package add.
        this.handler.sendEmptyMessage(502);
    }

    protected void setTitleBackView(int iconResId, String title, int visibility) {
        String backText = "返回";
        View backLayout = findViewById(R.id.title_back_layout);
        ImageView imageView = (ImageView) findViewById(R.id.title_back_icon);
        TextView textView = (TextView) findViewById(R.id.title_back_content);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
            backLayout.setVisibility(visibility);
        }
        if (imageView != null) {
            // An icon id of -1 keeps the current image, but the visibility is still applied.
            if (-1 != iconResId) {
                imageView.setImageResource(iconResId);
            }
            imageView.setVisibility(visibility);
        }
        if (textView != null) {
            // An empty title or one equal to the back label hides the text, leaving only the icon.
            if ("".equals(title) || backText.equals(title)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(title);
                textView.setVisibility(visibility);
            }
        }
    }

    public void showPackageAddedDialog() {
        // Posted to the handler so the dialog can be shown from a cart callback.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showConfirmDialog("恭喜！套餐已成功加入购物车，立即前往查看？ ", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the local cart page only when online; offline it leaves the dialog
                        // open and toasts.
                        if (MainActivity.this.isNetworkAvailable2()) {
                            Intent intent = new Intent(MainActivity.this, SingleTaskH5Activity.class);
                            StringBuilder sb = new StringBuilder();
                            sb.append("file://");
                            sb.append(H5ModuleManager.getInstance(MainActivity.this).getModulesPath());
                            sb.append("/cart/index.html");
                            intent.putExtra("condition", sb.toString());
                            intent.putExtra("is_duokebao_should_show", false);
                            intent.putExtra("has_top_title", false);
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.dismissDialog();
                        } else {
                            MainActivity.this.showToastMessage("网络异常,请检查网络");
                        }
                    }
                });
            }
        });
    }

    /**
     * Posted to the handler so calls from any thread update the view on the handler's thread.
     */
    protected void updateCartBadge(final int count) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Prefers the popup badge; when it is null, the bottom bar's cart number view set
                // in initBottomBar is used.
                TextView textView = MainActivity.this.popupBadgeView;
                if (textView == null) {
                    textView = MainActivity.this.cartNumView;
                    if (textView == null) {
                        textView = null;
                    }
                }
                if (textView != null) {
                    String bottomBarTag = "appBottom";
                    String productTag = "product";
                    // Text size falls as the count grows. Example: 150 shows "99+" at 8sp, 42 at
                    // 10sp, 5 at 11sp on the bottom bar or 12sp elsewhere. A view tagged "product"
                    // keeps its own size and background and only gets text and visibility.
                    if (count > 99) {
                        if (bottomBarTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape_new);
                        } else if (!productTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("99+");
                    } else if (count > 9) {
                        if (bottomBarTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape_new);
                        } else if (!productTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(String.valueOf(count));
                    } else if (count > 0) {
                        if (bottomBarTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape_new);
                        } else if (!productTag.equals(textView.getTag())) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                            textView.setBackgroundResource(R.drawable.badger_shape);
                        }
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(String.valueOf(count));
                    } else {
                        // Zero or a negative count hides the badge.
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void dismissLoading() {
        dismissProcessDialog();
    }

    public void onAfterLoad() {
    }

    /**
     * Writes only the two province keys and then refreshes the popup badge.
     */
    public void saveProvince() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("provinceName", AppConfig.shortProvince);
        edit.putString("provinceId", AppConfig.getProvinceId());
        edit.apply();
        updateBadge(this.popupBadgeView);
    }

    /**
     * Same region lookup as changeProvince but without cookies, city reset or broadcast; returns
     * whether the province changed and shows the new name in the given view.
     */
    protected boolean changeProvinceByName(String provinceName, TextView textView) {
        SpecInfo region = this.regionManager.findRegion(provinceName);
        if (region == null || AppConfig.shortProvince.equals(provinceName)) {
            return false;
        }
        AppConfig.shortProvince = provinceName;
        AppConfig.setProvinceId2(region.name);
        AppConfig.provinceStoreId = region.maxLength;
        saveSessionPrefs();
        saveProvince();
        if (textView != null) {
            textView.setText(provinceName);
        }
        return true;
    }

    @Override
    public void onTextChanged2(String str) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostContext = this;
        // The input manager is kept for finish(), which hides the keyboard before closing.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        AnimationUtils.loadAnimation(this, R.anim.addcar);
        // Everything the session helpers read and write lives in this prefs file.
        this.prefs = getSharedPreferences("com.zaltavan.appinfo", MODE_PRIVATE);
        getSharedPreferences("com.zaltavan.appinfo_cache", MODE_PRIVATE);
        // Must run before the next line, which hands the gl token it loads to GlobalUser.
        loadUserPrefs();
        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
        // After process recreation, restores the flags saved in onSaveInstanceState and reloads
        // A/B test data.
        if (bundle != null) {
            H5ModuleManager.h5Ready = bundle.getBoolean("h5Ready");
            AppConfig.cartNum = bundle.getInt("cartNum");
            AbTestManager.loadAbTest(getBaseContext());
        }
        this.regionManager = new LocationManager(this);
        this.keywordHistory = new KeywordHistory(this);
        // Within this class only readIntentFlags sets finishToHome, so this push feedback is sent
        // only if the intent flags were read before this point.
        if (this.finishToHome) {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            String taskId = intent.getStringExtra("taskId");
            String messageId = intent.getStringExtra("messageId");
            if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(messageId)) {
                // Acknowledges the push to PushManager only when both task and message ids came
                // with the intent.
                PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, 90002);
            }
        }
        // Subclasses opt in through isRefreshEnabled to receive cart sync updates; onDestroy
        // removes the listener.
        if (isRefreshEnabled()) {
            CartSyncManager.instance.addListener(this);
        }
        this.floatDialogLayout = (LinearLayout) findViewById(R.id.floatdialog_layout);
        this.dialogInAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_in);
        AnimationUtils.loadAnimation(this, R.anim.dialog_out);
        // Creates the database helper at version 2 on an I/O thread and stores it on the main
        // thread; dbUtils is null until that completes.
        Observable.just("").flatMap(new Function<String, ObservableSource<DbUtils>>() {
            @Override
            public ObservableSource<DbUtils> apply(String str) throws Throwable {
                DbUtils.DaoConfig config = new DbUtils.DaoConfig(MainActivity.this.getApplicationContext());
                config.setDbVersion(2);
                return Observable.just(DbUtils.create(config));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DbUtils>() {
            @Override
            public void accept(DbUtils databaseHelper) throws Throwable {
                MainActivity.this.dbUtils = databaseHelper;
            }
        });
    }

    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public Dialog onCreateDialog(int id) {
        // Ids 999, 6859, 9991 and 6153 show a BaseDialog as a side effect and then return whatever
        // super creates; only the two process ids return a LoadingDialog.
        if (id == 999) {
            showTwoButtonDialog(Boolean.valueOf(true), null, "客服热线", "每日8:30-22:00\n" + getString(R.string.contact_phone), new String[]{"取消", "拨打"}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MainActivity.this.getString(R.string.contact_phone)));
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.dismissDialog();
                }
            });
        } else if (id != 6859) {
            if (id == 9991) {
                showTwoButtonDialog(Boolean.valueOf(true), null, "温馨提示", "恭喜!成功加入需求清单,立即去预订?", new String[]{"再逛逛", "确定"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CartHelper.openCartPage(MainActivity.this);
                        MainActivity.this.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.this.dismissDialog();
                    }
                });
            } else if (id != 6153) {
                if (id != R.id.show_process) {
                    if (id != R.id.show_process_disablecancel) {
                        if (id == R.id.exit_application_dialog) {
                            // Exit: save the pending home statistics first, then ask the user to
                            // confirm.
                            persistHomeData();
                            showExitDialog(true);
                        }
                    } else {
                        return LoadingDialog.createWithCancel(this, true);
                    }
                } else {
                    LoadingDialog create = LoadingDialog.create(this);
                    create.setMessage(getResources().getString(R.string.loading_net));
                    return create;
                }
            } else {
                showOneButtonDialog("温馨提示", "您还没有安装微信，或版本太低", new String[]{"确定"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.this.dismissDialog();
                    }
                });
            }
        } else {
            // The second button here brings back the floating layout, with its enter animation, if
            // it was hidden, before closing the dialog.
            showTwoButtonDialog(Boolean.valueOf(true), this.floatDialogLayout, "客服热线", getString(R.string.contact_phone), new String[]{"取消", "拨打"}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MainActivity.this.getString(R.string.contact_phone)));
                    MainActivity.this.startActivity(intent);
                    // The call button also reports the consult event as a phone call.
                    MainActivity.this.trackConsultEvent(true);
                    MainActivity.this.dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.this.floatDialogLayout != null && MainActivity.this.floatDialogLayout.getVisibility() != 0) {
                        MainActivity.this.floatDialogLayout.startAnimation(MainActivity.this.dialogInAnimation);
                        MainActivity.this.floatDialogLayout.setVisibility(View.VISIBLE);
                    }
                    MainActivity.this.dismissDialog();
                }
            });
        }
        return super.onCreateDialog(id);
    }

    /**
     * Saves pending home statistics once on an I/O thread; on completion the main thread clears
     * the list and sets recordsSaved so later calls skip the save.
     */
    private void persistHomeData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                // recordsSaved is set only in onComplete, so two calls made before the first
                // completes can both save the same records.
                if (!HomeStatisticsManager.recordsSaved) {
                    HomeStatisticsManager.saveAll(HomeStatisticsManager.pendingRecords);
                    Logger.infoTagged("MainActivity", "insertDB");
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(String str) {
            }

            // On error only a log line is written; recordsSaved stays false and the list is kept
            // for a later attempt.
            @Override
            public void onError(Throwable th) {
                Logger.infoTagged("MainActivity", "onError");
            }

            @Override
            public void onComplete() {
                Logger.infoTagged("MainActivity", "onComplete");
                if (HomeStatisticsManager.pendingRecords != null) {
                    HomeStatisticsManager.pendingRecords.clear();
                }
                HomeStatisticsManager.recordsSaved = true;
                Logger.infoTagged("MainActivity", "foreGround");
            }
        });
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        // Called even when the listener was never added because isRefreshEnabled returned false.
        CartSyncManager.instance.removeListener(this);
    }

    @Override
    protected void onPause() {
        // Page tracking uses the subclass's simple name, and onPause ends the page that onResume
        // starts.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        TextView textView = this.cartNumView;
        if (textView != null) {
            // Refreshes the bottom-bar badge each time the screen returns to the foreground.
            updateBadge(textView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    @Override
    protected void onStop() {
        // Clearing lets the purchase-limit toast show again for the same cart id after the screen
        // comes back.
        ArrayList<String> arrayList = this.addedCartIds;
        if (arrayList != null) {
            arrayList.clear();
        }
        super.onStop();
        Logger.infoTagged("MainActivity", "onStop");
        // When no activity of the app remains started, pending home statistics are saved.
        if (ZaltaVanApplication.getInstance().getStartedActivityCount() == 0) {
            persistHomeData();
        }
    }

    protected void handleMessageById(Message message) {
        int i = message.what;
        // Message 99002 carries the demand-list add result; code 1 with data updates the count and
        // badge, then shows a toast or dialog depending on the screen type.
        if (i == 99002) {
            dismissProcessDialog();
            Object obj = message.obj;
            if (obj != null) {
                ApiResult apiResult = (ApiResult) obj;
                if (apiResult.code == 1) {
                    ResultCode resultCode = (ResultCode) apiResult.data;
                    if (resultCode != null) {
                        AppConfig.demandNum = resultCode.value;
                        updateBadge(this.popupBadgeView);
                        if (this instanceof NewProductActivity) {
                            // The toast view is built once and reused for later adds.
                            if (this.okToast == null) {
                                this.okToast = CustomToast.makeView(this, "", 0, R.layout.needlist_ok_toast);
                            }
                            this.okToast.show();
                        } else if (this instanceof PackageActivity) {
                            showDialog(9991);
                        }
                    }
                } else {
                    showToastMessage(apiResult.message);
                }
            }
        } else if (i == 2343242) {
            Object loginObj = message.obj;
            if (loginObj != null) {
                ApiResult loginResult = (ApiResult) loginObj;
                Bundle data = message.getData();
                if (loginResult.success) {
                    Integer num = (Integer) loginResult.data;
                    if (num != null && num.intValue() == 1) {
                        // The gl token is saved as a cookie and given to GlobalUser before the
                        // prefs are written.
                        new CookieInfo().saveCookie("gltoken", AppConfig.userGlToken);
                        GlobalUser.sharedInstance().setToken(AppConfig.userGlToken);
                        saveUserPrefs();
                        AbTestStatistics.setCity(AppConfig.customerUserId);
                        DeviceInfo.getInstance().uploadClientId();
                        H5Navigator.syncUserInfoCookies(getApplicationContext());
                        if (SwitchHelper.isFeatureEnabled()) {
                            loadPendingCart();
                        }
                        LoginCallback callback = this.loginCallback;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                }
                // The message's data bundle is passed so logout can send its requestInfo and
                // responseInfo with the server logout request.
                logout(false, R.string.host_home, data);
                LoginCallback callback = this.loginCallback;
                if (callback != null) {
                    callback.onFailure();
                }
                showToastMessage("登录失败...");
            } else {
                // With no result object, logout sends no request or response details.
                logout(false, R.string.host_home, null);
                showToast(R.string.load_exception);
                LoginCallback callback = this.loginCallback;
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * A smaller version of saveSessionPrefs: it skips the password, login type, coupon tip and
     * card keys, and neither clears the cache nor refreshes the cart.
     */
    private void saveUserPrefs() {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("userid", AppConfig.userNo);
        AbTestStatistics.userId = String.valueOf(AppConfig.userNo);
        edit.putString("provinceId", AppConfig.getProvinceId());
        edit.putString("provinceName", AppConfig.shortProvince);
        edit.putString("id", AppConfig.getAccountId());
        edit.putString("email", AppConfig.customerEmail);
        edit.putString("gender", AppConfig.customerGender);
        edit.putString("birthday", AppConfig.customerBirthday);
        edit.putString("nickName", AppConfig.customerNickName);
        edit.putString("telephone", AppConfig.customerTelephone);
        edit.putString("cellphone", AppConfig.customerCellphone);
        edit.putString("status", AppConfig.customerStatus);
        edit.putString("userScore", AppConfig.customerScore);
        edit.putString("token", AppConfig.refreshToken);
        edit.putInt("storeid", AppConfig.provinceStoreId);
        edit.putBoolean("isStaff", AppConfig.userIsStaff);
        edit.putString("glToken", AppConfig.userGlToken);
        edit.putString("yzUserId", AppConfig.yzUserId);
        edit.putString("yzToken", AppConfig.yzToken);
        edit.putString("loginMobile", AppConfig.customerLoginMobile);
        edit.putLong("localLastLoginTime", Calendar.getInstance().getTimeInMillis());
        edit.apply();
    }

    /**
     * When isNetworkAvailable() is false, the login host page opens instead, with the requested
     * host id put into the bundle as USER_ACTION.
     */
    public void gotoPageWithBundle(int hostResId, Bundle bundle) {
        Intent intent;
        if (!isNetworkAvailable()) {
            intent = IntentUtils.buildIntent(this, R.string.host_login);
            bundle.putInt("USER_ACTION", hostResId);
        } else {
            intent = IntentUtils.buildIntent(this, hostResId);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns null by default; enableItemPush reports the page event only when a subclass returns
     * a map.
     */
    public HashMap<String, String> buildParams() {
        return null;
    }

    public void dismissDialog() {
        BaseDialog baseDialog = this.currentDialog;
        if (baseDialog != null && baseDialog.isShowing()) {
            this.currentDialog.dismiss();
        }
    }

    /**
     * Guarded by the loading flag and network state. With an empty adapter, paging is reset to
     * page 0 and the footer removed, so the increment below asks for page 1.
     */
    public void loadMore(ListView listView, BaseAdapter baseAdapter) {
        if (!this.loading) {
            if (!isNetworkAvailable2()) {
                showToast(R.string.net_null);
                return;
            }
            if (baseAdapter.getCount() == 0) {
                this.currentPage = 0;
                this.totalCount = 0;
                listView.removeFooterView(this.footerView);
            }
            this.currentPage++;
            this.loading = true;
            loadPage(this.currentPage);
        }
    }

    /**
     * Hook for subclasses to fetch the given page and then call updateListFooter with the result.
     */
    public void loadPage(int page) {
    }

    public void dismissProcessDialog() {
        // removeDialog can throw if the dialog was never shown; the exception is only printed.
        try {
            removeDialog(R.id.show_process);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false by default; a subclass returns true to be added as a CartSyncManager listener
     * in onCreate.
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected void loadPendingCart() {
        CartManager.getInstance().syncCartItems(this, null);
    }

    public void onPushUnavailable() {
    }

    public void dismissNoCancelProcess() {
        try {
            removeDialog(R.id.show_process_disablecancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackConsultEvent(boolean isCall) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (isCall) {
            hashMap.put("type", "拨电话");
        } else {
            hashMap.put("type", "留电话");
        }
        MobclickAgent.onEvent(this, "consultdoctor", hashMap);
    }

    @Override
    public void setTitle(int titleId) {
        TextView textView = (TextView) findViewById(R.id.common_title_tv);
        if (textView != null) {
            textView.setText(titleId);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * z true only tells the server the device left, then opens the given host page (id > 0) and
     * finishes unless the bundle says it came from the home page. z false also sends a logout
     * request with details and neither navigates nor finishes.
     */
    protected void logout(boolean z, int hostResId, Bundle bundle) {
        boolean fromHomePage;
        // The in-memory session and the stored keys are cleared before either branch, so both
        // branches start from a signed-out state.
        AppConfig.demandNum = -1;
        AppConfig.setAccountId("");
        AppConfig.yzToken = "";
        AppConfig.yzUserId = "";
        fromHomePage = false;
        AppConfig.cartNum = 0;
        AppConfig.tanStatus = 0;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.remove("password");
        edit.remove("userName");
        edit.remove("id");
        edit.remove("email");
        edit.remove("gender");
        edit.remove("birthday");
        edit.remove("telephone");
        edit.remove("cellphone");
        edit.remove("token");
        edit.remove("glToken");
        edit.remove("showCouponTip");
        // userid is written as -1, not removed, so loadUserPrefs reads -1 without using its own
        // default.
        edit.putInt("userid", -1);
        edit.putLong("localLastLoginTime", -1);
        edit.remove("yzToken");
        edit.remove("yzUserId");
        edit.remove("isBaogang");
        edit.remove("bgCardNumber");
        edit.remove("loginMobile");
        edit.apply();
        clearCachedUserInfo();
        if (!z) {
            // Built before userNo is reset below, so the request still carries the departing
            // user's id and refresh token.
            Map<String, Object> params = new ArrayMap<>();
            params.put("userId", Integer.valueOf(AppConfig.userNo));
            params.put("type", Integer.valueOf(2));
            params.put("platform", Integer.valueOf(1));
            params.put("token", AppConfig.refreshToken);
            if (bundle != null) {
                JSONObject jSONObject = new JSONObject();
                String requestInfo = bundle.getString("requestInfo", "");
                // Turns a query string into JSON. Example: "a=1&b=2" gives {"a":"1","b":"2"}; a
                // pair without "=" is skipped. A string with no "&", even "a=1", adds no reqParam
                // at all.
                if (requestInfo.contains("&")) {
                    for (String pair : requestInfo.split("&")) {
                        if (pair.indexOf("=") < 0) {
                            continue;
                        }
                        try {
                            jSONObject.put(pair.substring(0, pair.indexOf("=")), pair.substring(pair.indexOf("=") + 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    params.put("reqParam", jSONObject.toString());
                }
                // Added whenever a bundle is present, as an empty string if the bundle has no
                // response info.
                params.put("respParam", bundle.getString("responseInfo", ""));
            }
            LogoutRepository logoutRepository = new LogoutRepository();
            logoutRepository.logout(new ApiListener<Object>() {
                @Override
                public void onSuccess(@NonNull Object obj) {
                    Logger.error("设备退出接口调用成功");
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable th) {
                    ReportUtils.addLog("YYWE00009", "error", getClass().getName(), "设备退出失败", new Gson().toJson(th.getMessage()));
                }
            });
            logoutRepository.logoutWithParams(params, new ApiListener<LogoutVO>() {
                @Override
                public void onSuccess(@NonNull LogoutVO logoutVO) {
                    // The GlobalUser token is cleared whichever way the request ends.
                    GlobalUser.sharedInstance().setToken("");
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable th) {
                    GlobalUser.sharedInstance().setToken("");
                }
            });
            // Set right after the requests start; the params map has already captured the old
            // values.
            AppConfig.userNo = -1;
            AppConfig.userGlToken = "";
        } else {
            new LogoutRepository().logout(new ApiListener<Object>() {
                @Override
                public void onSuccess(@NonNull Object obj) {
                    Logger.error("设备退出接口调用成功");
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable th) {
                    ReportUtils.addLog("YYWE00009", "error", getClass().getName(), "设备退出失败", new Gson().toJson(th.getMessage()));
                }
            });
            AppConfig.userNo = -1;
            AppConfig.userGlToken = "";
            GlobalUser.sharedInstance().setToken("");
            // Host ids of 0 or below, such as the -1 from the account switch, start no page.
            if (hostResId > 0) {
                Intent intent = IntentUtils.buildIntent(this, hostResId);
                intent.putExtra("logout", "logout");
                startActivity(intent);
            }
            if (bundle != null) {
                fromHomePage = bundle.getBoolean("is_from_home_page", false);
            }
            if (!fromHomePage) {
                finish();
            }
        }
    }

    @Override
    protected void readIntentFlags(Intent intent) {
        // Reads the launch extras into the condition, title and trigger fields after super has
        // read its own.
        super.readIntentFlags(intent);
        this.condition = intent.getStringExtra("condition");
        boolean imPush = intent.getBooleanExtra("im_push", false);
        if (imPush) {
            String remindType = intent.getStringExtra("remindType");
            // Remind type "9" marks the application ready and appends the user id and token to the
            // condition. Example: condition "x", user 12, token "t" gives "x&uid=12&uidToken=t"; a
            // user id of 0 or less adds an empty uid.
            if ("9".equals(remindType)) {
                ZaltaVanApplication.getInstance().isReady = true;
                StringBuilder sb = new StringBuilder();
                sb.append(this.condition);
                sb.append("&uid=");
                sb.append(AppConfig.userNo > 0 ? "" + AppConfig.userNo : "");
                sb.append("&uidToken=");
                sb.append(StringUtils.isBlank(AppConfig.refreshToken) ? "" : AppConfig.refreshToken);
                String imCondition = sb.toString();
                this.condition = imCondition;
                // the token is kept out of the log
                Logger.error("来自im_push---->" + imCondition.substring(0, imCondition.lastIndexOf("&uidToken=")));
            } else if ("5".equals(remindType)) {
                StringBuilder sb = new StringBuilder();
                sb.append("来自一诊---->");
                sb.append(this.condition);
                Logger.error(sb.toString());
            }
            String boxMsgId = intent.getStringExtra("boxMsgId");
            String sessionId = intent.getStringExtra("sessionId");
            if (!StringUtils.isBlank(boxMsgId) && !StringUtils.isBlank(sessionId)) {
                // Long.valueOf throws NumberFormatException if the message id is not numeric.
                reportMessageRead(Long.valueOf(boxMsgId).longValue(), remindType, sessionId);
            }
        }
        this.title = intent.getStringExtra("title");
        // Accepts finish2Home as the string "true" or as a boolean extra.
        if ("true".equals(intent.getStringExtra("finish2Home"))) {
            this.finishToHome = true;
        } else {
            this.finishToHome = intent.getBooleanExtra("finish2Home", false);
        }
        // Arriving from outside with finish2Home marks H5 modules ready and loads the A/B tests.
        if (this.finishToHome) {
            H5ModuleManager.h5Ready = true;
            AbTestManager.loadAbTest(this);
        }
        this.triggerType = intent.getStringExtra("triggertype");
        String triggerType = this.triggerType;
        // Without a trigger type the flag comes from the user_condition extra; with one,
        // handleTriggerIntent sets it to true.
        if (triggerType == null || "".equals(triggerType)) {
            this.conditionFlag = intent.getBooleanExtra("user_condition", false);
        } else {
            handleTriggerIntent(intent, this.triggerType);
        }
        // A jumpShoppingCart extra of "1" overrides any condition read above with the local cart
        // page.
        if ("1".equals(intent.getStringExtra("jumpShoppingCart"))) {
            StringBuilder cartUrl = new StringBuilder();
            cartUrl.append("file://");
            cartUrl.append(H5ModuleManager.getInstance(this).getModulesPath());
            cartUrl.append("/cart/index.html");
            this.condition = cartUrl.toString();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first closes the top navigation and, when statistics are on, switches the
        // tracker mode off.
        dismissTopNavigation();
        if (isStatEnabled()) {
            TrackerHolder.setMode(false);
        }
        int id = view.getId();
        String str = "I5010";
        switch (id) {
            case R.id.common_title_left_btn:
                finish();
                return;
            case R.id.navigation_cart_btn:
                // Taps on the cart button within 1.4 s of the previous tap on any double-click
                // check are ignored.
                if (!isDoubleClick()) {
                    ReportUtils.reportClickWithPosition(str, "3");
                    Router.getService(NavigationService.class, "router").toCart(this);
                    return;
                }
                return;
            case R.id.navigation_home_btn:
                ReportUtils.reportClickWithPosition(str, "1");
                startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                return;
            case R.id.navigation_type_btn:
                ReportUtils.reportClickWithPosition(str, "2");
                startActivity(IntentUtils.buildIntent(this, R.string.host_category));
                return;
            case R.id.navigation_user_btn:
                ReportUtils.reportClickWithPosition(str, "3");
                DefaultUriRequest routerBuilder = new DefaultUriRequest(this, "/rn");
                routerBuilder.putExtra("moduleCode", "myCenter");
                routerBuilder.putExtra("pageCode", "myCenter");
                routerBuilder.start();
                return;
            case R.id.title_back_layout:
                onBackPressed();
                return;
            case R.id.title_right_layout:
                secondTopRightClick(findViewById(R.id.title_right_layout));
                return;
            case R.id.to_message:
                // Matching by simple name keeps HomeActivity, or a subclass of another package
                // with that name, from opening these pages here.
                if (!getClass().getSimpleName().equals("HomeActivity")) {
                    startActivity(IntentUtils.buildIntent(this, R.string.host_message_box));
                    return;
                }
                return;
            case R.id.to_search:
                if (!getClass().getSimpleName().equals("HomeActivity")) {
                    startActivity(IntentUtils.buildIntent(this, R.string.host_search));
                    return;
                }
                return;
            case R.id.tocart:
                Intent intent = new Intent(this, SingleTaskH5Activity.class);
                StringBuilder sb = new StringBuilder();
                sb.append("file://");
                sb.append(H5ModuleManager.getInstance(this).getModulesPath());
                sb.append("/cart/index.html");
                intent.putExtra("condition", sb.toString());
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);
                intent.putExtra("isProLoad", true);
                startActivity(intent);
                ServiceBridge.trackEvent("I0027");
                return;
            case R.id.tocategory:
                // Does nothing when this screen's simple name is that of CategoryActivity.
                if (!getClass().getSimpleName().equals(CategoryActivity.class.getSimpleName())) {
                    startActivity(IntentUtils.buildIntent(this, R.string.host_category));
                    ServiceBridge.trackEvent("I0026");
                    return;
                }
                return;
            case R.id.tohome:
                // Opening home from another screen also finishes this one.
                if (!getClass().getSimpleName().equals("HomeActivity")) {
                    startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                    finish();
                    ServiceBridge.trackEvent("I0025");
                    return;
                }
                return;
            case R.id.tomyyiwang:
                DefaultUriRequest myCenterRouter = new DefaultUriRequest(this, "yyw:///rn");
                myCenterRouter.putExtra("moduleCode", "myCenter");
                myCenterRouter.putExtra("pageCode", "myCenter");
                myCenterRouter.start();
                ServiceBridge.trackEvent("I0028");
                return;
            default:
                return;
        }
    }

    /**
     * Trigger "1" takes the condition and title from the url and title extras; "2" builds count
     * info from the code and pwd extras, with slot 0 of the array left null, and puts it back on
     * the intent.
     */
    private void handleTriggerIntent(Intent intent, String triggerType) {
        this.conditionFlag = true;
        if ("1".equals(triggerType)) {
            this.condition = intent.getStringExtra("url");
            this.title = intent.getStringExtra("title");
        } else if ("2".equals(triggerType)) {
            String[] strArr = new String[3];
            strArr[1] = intent.getStringExtra("code");
            strArr[2] = intent.getStringExtra("pwd");
            CountInfoHelper.getInstance();
            intent.putExtra("count_info", CountInfoHelper.fromStrings(strArr));
        }
    }

    public String getTitleText() {
        // Assumes the layout has the common title view; findViewById returning null here would
        // throw.
        return ((TextView) findViewById(R.id.common_title_tv)).getText().toString();
    }

    /**
     * A result with hasMore set is treated here as an expired login: log out with details, toast,
     * then open the host page, which goes to login when isNetworkAvailable() is false.
     */
    public boolean handleExpiredLogin(ApiResult apiResult, int hostResId, Bundle bundle) {
        if (!apiResult.hasMore) {
            return false;
        }
        logout(false, hostResId, bundle);
        showToastMessage(getResources().getString(R.string.login_expired));
        gotoPage(hostResId, null);
        return true;
    }

    /**
     * Reads every session key into AppConfig with empty defaults, userid -1 and province "1"; the
     * store id falls back to whatever AppConfig already holds.
     */
    protected void loadUserPrefs() {
        AppConfig.refreshToken = this.prefs.getString("token", "");
        AppConfig.setAccountId(this.prefs.getString("id", ""));
        AppConfig.userNo = this.prefs.getInt("userid", -1);
        AppConfig.setProvinceId2(this.prefs.getString("provinceId", "1"));
        AppConfig.shortProvince = this.prefs.getString("provinceName", "上海");
        AppConfig.lastPhone = this.prefs.getString("password", "");
        AppConfig.customerEmail = this.prefs.getString("email", "");
        AppConfig.customerGender = this.prefs.getString("gender", "");
        AppConfig.customerBirthday = this.prefs.getString("birthday", "");
        AppConfig.customerNickName = this.prefs.getString("nickName", "");
        AppConfig.customerTelephone = this.prefs.getString("telephone", "");
        AppConfig.customerCellphone = this.prefs.getString("cellphone", "");
        AppConfig.customerStatus = this.prefs.getString("status", "");
        AppConfig.customerScore = this.prefs.getString("userScore", "");
        AppConfig.provinceStoreId = this.prefs.getInt("storeid", AppConfig.provinceStoreId);
        AppConfig.localLastLoginTime = this.prefs.getLong("localLastLoginTime", -1);
        AppConfig.userIsStaff = this.prefs.getBoolean("isStaff", false);
        AppConfig.staffId = this.prefs.getString("staffId", "0");
        AppConfig.userGlToken = this.prefs.getString("glToken", "");
        AppConfig.tanStatus = this.prefs.getInt("showCouponTip", 0);
        AppConfig.yzUserId = this.prefs.getString("yzUserId", "");
        AppConfig.yzToken = this.prefs.getString("yzToken", "");
        AppConfig.isBaogang = this.prefs.getBoolean("isBaogang", false);
        AppConfig.bgCardNumber = this.prefs.getString("bgCardNumber", "");
        AppConfig.customerLoginMobile = this.prefs.getString("loginMobile", "");
    }

    /**
     * The footer is added before setAdapter because older ListView versions only wrap the adapter
     * for footers if one exists then; removing it right after lets updateListFooter add it back
     * later.
     */
    public void setupFooterAdapter(ListView listView, BaseAdapter baseAdapter) {
        if (this.footerView == null) {
            this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.groupon_progressbar, null);
        }
        listView.addFooterView(this.footerView, null, false);
        listView.setAdapter(baseAdapter);
        listView.removeFooterView(this.footerView);
        bindLoadMoreScroll(listView, baseAdapter);
    }

    /**
     * Final, so subclasses handle results through handleMessageById instead.
     */
    @Override
    public final boolean handleMessage(Message message) {
        boolean handleMessage = super.handleMessage(message);
        if (!handleMessage) {
            if (message != null) {
                Object obj = message.obj;
                // Any ApiResult is reported as handled; codes -10 and -100 also stop loading and
                // show the message. handleMessageById still runs for every message super did not
                // handle.
                if (obj instanceof ApiResult) {
                    ApiResult apiResult = (ApiResult) obj;
                    int i = apiResult.code;
                    if (i == -10) {
                        this.loading = false;
                        dismissLoading();
                        showToastMessage(apiResult.message);
                    } else if (i == -100) {
                        this.loading = false;
                        dismissLoading();
                        showToastMessage(apiResult.message);
                    }
                    handleMessage = true;
                }
            }
            handleMessageById(message);
        }
        return handleMessage;
    }

    /**
     * Shows the open-notifications banner only when notifications are off and the user has not
     * closed it; closing sets a cookie with Max-Age 2592000 seconds, 30 days.
     */
    public void setupTopNotice(String noticeText) {
        this.topNoticeLayout = (LinearLayout) findViewById(R.id.ll_top_notice_window);
        if (this.topNoticeLayout == null) {
            Logger.error("当前不存在顶部通知布局");
            return;
        }
        final CookieInfo cookieInfo = new CookieInfo();
        // An empty value means the banner has not been closed, or its cookie has expired.
        if (TextUtils.isEmpty(cookieInfo.getCookieValue("app_notification_close"))) {
            if (MiscUtils.isNotificationEnabled(this)) {
                Logger.error("当前已经开启了通知");
                this.topNoticeLayout.setVisibility(View.GONE);
            } else {
                Logger.error("当前未开启了通知");
                this.topNoticeLayout.setVisibility(View.VISIBLE);
                ((TextView) this.topNoticeLayout.findViewById(R.id.tv_notice_content)).setText(noticeText);
                ((LinearLayout) this.topNoticeLayout.findViewById(R.id.ll_go_open)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", MainActivity.this.getComponentName().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivity(intent);
                    }
                });
                ((LinearLayout) this.topNoticeLayout.findViewById(R.id.ll_close_setting_notice)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cookieInfo.saveCookie("app_notification_close", "notification;Max-Age=2592000");
                        MainActivity.this.topNoticeLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Same banner rules as setupTopNotice for the message box layout, and it shares the same close
     * cookie, so closing either hides both.
     */
    public void setupMessageBoxNotice() {
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.messagebox_top_notice_window);
        if (relativeLayout == null) {
            Logger.error("当前不存在顶部通知布局");
            return;
        }
        final CookieInfo cookieInfo = new CookieInfo();
        if (TextUtils.isEmpty(cookieInfo.getCookieValue("app_notification_close"))) {
            if (MiscUtils.isNotificationEnabled(this)) {
                Logger.error("当前已经开启了通知");
                relativeLayout.setVisibility(View.GONE);
            } else {
                Logger.error("当前未开启了通知");
                relativeLayout.setVisibility(View.VISIBLE);
                ((TextView) relativeLayout.findViewById(R.id.tv_messagebox_open_notice)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", MainActivity.this.getComponentName().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivity(intent);
                        // Only the message box version reports a click on the open button.
                        ServiceBridge.trackEvent("I3430");
                    }
                });
                ((ImageView) relativeLayout.findViewById(R.id.img_messagebox_close_notice)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cookieInfo.saveCookie("app_notification_close", "notification;Max-Age=2592000");
                        relativeLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    protected void setTitleRightIcon(int iconResId) {
        setTitleRight(iconResId, -1, 0);
    }

    public void enableItemPush(String itemId) {
        // Logged-out users go to the onPushUnavailable hook, which does nothing by default.
        if (UserUtils.isLoggedIn()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("itemId", itemId);
            hashMap.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(hashMap);
            if (MiscUtils.isNotificationEnabled(this)) {
                // The toast names the masked mobile only when both the raw and masked numbers are
                // non-blank; otherwise it mentions the app alone.
                CustomToast.makeStockoutToast(this, "设置成功!", (!StringUtils.isBlank(AppConfig.customerLoginMobile) && !StringUtils.isBlank(MiscUtils.maskMobile(AppConfig.customerLoginMobile))) ? "小悦将通过APP和" + MiscUtils.maskMobile(AppConfig.customerLoginMobile) + "的手机短信通知您，请及时关注~" : "小悦将通过APP通知您，请及时关注~", 4000).show();
            } else {
                showPushSettingDialog();
            }
            HashMap<String, String> buildParams = buildParams();
            if (buildParams != null) {
                reportPageEvent(buildParams);
            }
        } else {
            onPushUnavailable();
        }
    }

    public void showPushSettingDialog() {
        // Both buttons report an event with isPushOn "0" under their own item id; one also opens
        // this app's system settings page.
        showTwoButtonDialog(Boolean.valueOf(true), null, "开启APP通知", "开启悦康APP通知，你就可以收到商品到货后的提醒啦！", new String[]{"取消", "确定"}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("itemId", "I3565");
                hashMap.put("isPushOn", "0");
                hashMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(hashMap);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MainActivity.this.getComponentName().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivity(intent);
                MainActivity.this.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("itemId", "I3566");
                hashMap.put("isPushOn", "0");
                hashMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(hashMap);
                MainActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Saves the values that onCreate restores when the screen is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("h5Ready", H5ModuleManager.h5Ready);
        bundle.putInt("cartNum", AppConfig.cartNum);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        // Id 936 with a bundle shows the change-province-or-address dialog; 6960 shows a call
        // dialog for the bundle's telephone and does nothing if it is blank or the bundle is null.
        if (id != 936) {
            if (id == 6960) {
                if (bundle == null) {
                    return null;
                }
                final String telephone = bundle.getString("telephone");
                if (!StringUtils.isBlank(telephone)) {
                    showTwoButtonDialog(Boolean.TRUE, null, "药师热线", telephone, new String[]{"取消", "拨打"}, new View.OnClickListener() {
                        @Override
                        @SuppressLint("CheckResult")
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.this.dismissDialog();
                        }
                    });
                }
            }
        } else if (bundle != null) {
            bundle.getString("cp_id");
            final String provinceName = bundle.getString("cp_name");
            final int type = bundle.getInt("type", 0);
            final long addressId = bundle.getLong("addressId");
            // The message is filled in with the current province name, so it names the province
            // before the change.
            String message = MessageFormat.format(getString(R.string.order_dialog_info), AppConfig.shortProvince);
            showCancelableDialog(true, Boolean.FALSE, getString(R.string.dialog_def_title), message,
                    new String[]{getString(R.string.order_change_province), getString(R.string.order_update_address)}, -1,
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // changeProvince already calls saveProvince when the name changes; the second
                    // call writes the prefs again even when nothing changed.
                    MainActivity.this.changeProvince(provinceName);
                    MainActivity.this.saveProvince();
                    MainActivity.this.dismissDialog();
                    // Type 0 goes to the cart page; any other type goes to the order check page
                    // with the address id.
                    if (type == 0) {
                        Activity activity = MainActivity.this;
                        activity.startActivity(IntentUtils.buildIntent(activity, R.string.host_cart));
                    } else {
                        Intent intent = new Intent(MainActivity.this, MPCheckOrderAcivity.class);
                        intent.putExtra("addressId", addressId);
                        MainActivity.this.startActivity(intent);
                    }
                    Intent broadcast = new Intent();
                    broadcast.setAction("change_province_action");
                    // hostContext is this activity, set in onCreate.
                    LocalBroadcastManager.getInstance(MainActivity.this.hostContext).sendBroadcast(broadcast);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hook for subclasses to change the address; the dialog closes afterwards.
                    MainActivity.this.updateAddress();
                    MainActivity.this.dismissDialog();
                }
            });
        }
        return super.onCreateDialog(id, bundle);
    }

    protected void updateAddress() {
    }

    /**
     * Set by a subclass to hear the outcome of the 2343242 login check in handleMessageById.
     */
    public interface LoginCallback {
        void onFailure();

        void onSuccess();
    }

    protected void setTitleRight(int iconResId, int titleResId, int visibility) {
        String title = "";
        if (titleResId != -1) {
            title = getResources().getString(titleResId);
        }
        setTitleRightView(iconResId, title, visibility);
    }

    protected void setTitleRightView(int iconResId, String title, int visibility) {
        View rightLayout = findViewById(R.id.title_right_layout);
        ImageView imageView = (ImageView) findViewById(R.id.title_right_icon);
        TextView textView = (TextView) findViewById(R.id.title_right_content);
        if (rightLayout != null) {
            rightLayout.setOnClickListener(this);
            rightLayout.setVisibility(visibility);
        }
        // Unlike the back version, an icon id of -1 leaves the image's visibility untouched.
        if (imageView != null && -1 != iconResId) {
            imageView.setImageResource(iconResId);
            imageView.setVisibility(visibility);
        }
        // An empty title leaves the text view as it was.
        if (textView != null && !"".equals(title)) {
            textView.setText(title);
            textView.setVisibility(visibility);
        }
    }

    public void bindClearButton(final EditText editText, final Button button) {
        // Sets the clear button's first state from the current text; ButtonVisibilityWatcher then
        // follows later edits.
        if (!MiscUtils.isTextViewEmpty(editText)) {
            button.setVisibility(View.VISIBLE);
            View.OnClickListener clearListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.requestFocus();
                    editText.setText("");
                }
            };
            button.setOnClickListener(clearListener);
        } else {
            button.setVisibility(View.GONE);
        }
        editText.addTextChangedListener(new ButtonVisibilityWatcher(this, editText, button));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus on the address phone field clears its contents.
                if (hasFocus && editText.getId() == R.id.add_address_real_phone_et_id) {
                    editText.setText("");
                }
            }
        });
    }

    public void showTwoButtonDialog(Boolean bool, View view, String title, String content, String[] strArr, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        if (strArr == null) {
            strArr = getResources().getStringArray(R.array.dialog_def_btn_name);
        }
        // The first listener passed in is handed to showDialogInternal second, after
        // onClickListener2; the view argument is not passed on.
        showDialogInternal(bool, title, content, strArr, -1, onClickListener2, onClickListener);
    }

    protected void showPasswordDialog() {
        PasswordConfirmDialog dialog = new PasswordConfirmDialog(this);
        // The confirm listener is empty, so confirming has no effect from here.
        dialog.setListener(new PasswordConfirmDialog.PasswordConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        dialog.show();
    }

    public void showProcessDialog() {
        // Skipped while finishing; showDialog errors are printed and ignored.
        if (!isFinishing()) {
            try {
                showDialog(R.id.show_process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showConfirmDialog(String str, View.OnClickListener onClickListener) {
        showDefaultDialog(getString(R.string.dialog_def_title), str, null, onClickListener);
    }

    public void showProcessDialogNoCancel() {
        if (!isFinishing()) {
            try {
                showDialog(R.id.show_process_disablecancel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first button only dismisses the dialog; the caller's listener is attached to the second.
     */
    protected void showDefaultDialog(String title, String content, String[] strArr, final View.OnClickListener onClickListener) {
        if (strArr == null) {
            strArr = getResources().getStringArray(R.array.dialog_def_btn_name);
        }
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.dismissDialog();
            }
        };
        showDialogInternal(Boolean.valueOf(false), title, content, strArr, -1, dismissListener, onClickListener);
    }

    public void showToast(int resId) {
        try {
            // Short toast through the application context, so it can outlive this screen; errors
            // are printed.
            Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        showToastMessage(msg);
    }

    protected void showDialogInternal(Boolean bool, String title, String content, String[] strArr, int iconResId, View.OnClickListener... onClickListenerArr) {
        // A dialog that is still showing is hidden before the new one replaces it. The new one
        // cannot be dismissed with back, and is shown only while this screen is alive and not
        // finishing.
        BaseDialog baseDialog = this.currentDialog;
        if (baseDialog != null && baseDialog.isShowing()) {
            this.currentDialog.hide();
        }
        this.currentDialog = new BaseDialog(bool.booleanValue(), this, title, content, strArr, iconResId, onClickListenerArr);
        this.currentDialog.setCancelable(false);
        if (!this.currentDialog.isShowing() && this.hostContext != null && !isFinishing()) {
            this.currentDialog.show();
        }
    }

    protected void showCancelableDialog(boolean cancelable, Boolean centerAlign, String title, String content, String[] strArr, int iconResId, View.OnClickListener... onClickListenerArr) {
        // Does not hide a dialog already showing; the earlier one is just no longer referenced by
        // currentDialog.
        this.currentDialog = new BaseDialog(centerAlign.booleanValue(), this, title, content, strArr, iconResId, onClickListenerArr);
        this.currentDialog.setCancelable(cancelable);
        if (!this.currentDialog.isShowing() && this.hostContext != null && !isFinishing()) {
            this.currentDialog.show();
        }
    }

    protected void showCustomDialog(String title, String content, String[] strArr, int color, int iconResId, View.OnClickListener... onClickListenerArr) {
        this.currentDialog = new BaseDialog(true, this, title, content, strArr, color, iconResId, onClickListenerArr);
        if (!this.currentDialog.isShowing() && this.hostContext != null && !isFinishing()) {
            this.currentDialog.show();
        }
    }

    /**
     * Long toast through ToastUtils; showToast(String) uses this path too.
     */
    public void showToastMessage(String msg) {
        try {
            ToastUtils.showLong(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLongToast(String msg) {
        try {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With one listener, the single button calls it; the default names come from the one-button
     * array.
     */
    protected void showOneButtonDialog(String title, String content, String[] strArr, View.OnClickListener onClickListener) {
        if (strArr == null) {
            strArr = getResources().getStringArray(R.array.only_one_btn_dialog_def_name);
        }
        showDialogInternal(Boolean.valueOf(false), title, content, strArr, -1, onClickListener);
    }

    /**
     * Like gotoPageWithBundle, but also passes count info to the login host page when given.
     */
    public void gotoPage(int hostResId, CountInfoHelper.CountInfo countInfo) {
        Intent intent;
        if (!isNetworkAvailable()) {
            intent = IntentUtils.buildIntent(this, R.string.host_login);
            intent.putExtra("USER_ACTION", hostResId);
            if (countInfo != null) {
                intent.putExtra("count_info", countInfo);
            }
        } else {
            intent = IntentUtils.buildIntent(this, hostResId);
        }
        startActivity(intent);
    }

    protected void setStatusBarColor2(String color) {
        // setStatusBarColor exists from API 21; Color.parseColor throws IllegalArgumentException
        // for text it cannot read, while "#FF0000" works.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before leaving so it does not stay over the next screen.
        InputMethodManager manager = this.inputMethodManager;
        if (manager != null && manager.isActive()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                this.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        LocationManager locationManager = this.regionManager;
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        // Opens home before super.finish(), so a screen launched with finish2Home returns to home.
        if (this.finishToHome) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_home);
            if (intent != null) {
                startActivity(intent);
            }
        }
        // Dismisses the current dialog so it is not left attached to a closed window.
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.finish();
    }

    public void clearApiVersion(String apiName) {
        SharedPreferences.Editor edit = getSharedPreferences("apiVerNum", MODE_PRIVATE).edit();
        // Setting the stored version to 0 for the API name; the account switch does this for the
        // homepage layer model.
        edit.putLong(apiName, 0);
        edit.apply();
    }

    public void setCommonTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.common_title_tv);
        if (textView != null) {
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the soft keyboard closed when the screen opens (its search box only opens the search
     * screen).
     */
    protected void initWindow() {
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Request code that onActivityResult uses to pick out the contact picker result.
     */
    private static final int REQUEST_PICK_CONTACT = 3517;

    /**
     * The box that setupContact last aimed at; the picked number goes here.
     */
    private EditText contactPickEdit;

    /**
     * The button beside a contact box picks a phone number from the address book into the box.
     */
    protected void setupContact(final EditText contactEdit, Button contactButton) {
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored at tap time, so the result fills the box whose button was pressed last.
                contactPickEdit = contactEdit;
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick for this request with data and a target box; otherwise
        // only super handles the result.
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK && data != null && contactPickEdit != null) {
            android.database.Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                // Takes the number from the first row; the cursor is closed whether or not a row
                // was found.
                if (cursor.moveToFirst()) {
                    contactPickEdit.setText(cursor.getString(0));
                }
                cursor.close();
            }
        }
    }
}
