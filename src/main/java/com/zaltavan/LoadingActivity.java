/*
 * Runs the launch screen: it reads any deep link, then either routes straight on or shows up to
 * two timed splash ad screens before opening the next page. onCreate binds the views, turns the
 * launch URI into pendingIntent, fetches the OAID and starts tracking the device id. Later work
 * arrives as handler messages: message 0 starts the background startup task and its side jobs, and
 * start_app chooses between routing directly and requesting the ad config. Timers, the skip button
 * and ad clicks all end in gotoNextPage. They share the skipClicked, firstAdClicked and
 * secondAdClicked flags, so a screen the user has already left is not advanced again by its timer.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.SPUtils;
import com.zenlavel.android.core.ClientInfo;
import com.zenlavel.android.net.ApiListener;
import com.calsario.Statistics;
import com.calsario.StatisticsConfig;
import com.zaltavan.api.vo.LoadingPlacePicVo;
import com.zaltavan.bean.ProductStat;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.homepage.HomeClickHelper;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.network.StartupRepository;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.stats.StatsManager;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.AppState;
import com.zaltavan.util.DateInfoUtil;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.OaidFetcher;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.widget.LoadingTextView;
import com.zaltavan.worker.UpdateAddressWorker;

import java.util.HashMap;
import java.util.Map;

import com.lidroid.xutils.ViewUtils;

public class LoadingActivity extends ActivityWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean sShowSplash = true;
    public static String sLastReferrer = "";
    public static String sLastPageName = "";
    public static String sLastSource = "";
    /**
     * Deep-link target built by parseLaunchIntent from the launch URI. When it is null,
     * gotoNextPage picks guide, login or home. When it is set, the start_app message skips the
     * splash ads entirely.
     */
    private Intent pendingIntent;
    private Thread initThread;
    private final StartupTask startupTask = new StartupTask(this);

    private View firstScreenView;
    private ImageView firstAdImage;
    private ImageView secondAdImage;
    private TextView adDescribeText;
    private View calendarLayout;
    private TextView dateText;
    private TextView weekText;
    private TextView yearText;
    private TextView lunarText;
    private ImageView skipImage;
    private View bottomLayout;
    private ImageView adLogoImage;
    private LoadingPlacePicVo.StartupinfoBean secondStartupInfo;

    /**
     * How long each ad screen stays up, in milliseconds. showStartupAds derives both from showTime
     * in seconds: 0 gives 3000, and 4 gives 4000.
     */
    public int firstScreenDelayMs;
    public int secondScreenDelayMs;

    boolean isNewInstall = false;
    boolean shouldShowGuide = false;
    private boolean hasSecondAd = false;
    private boolean isFirstInstall = false;
    /**
     * Written by the click listeners and read by the delayed runnables, so a pending timer does
     * nothing once the user has skipped or opened an ad.
     */
    private boolean skipClicked = false;
    private boolean firstAdClicked = false;
    private boolean secondAdClicked = false;

    /**
     * 地址数据已加载时，提交一次地址更新任务
     */
    private void scheduleAddressUpdate() {
        if (!AddressDbHelper.isAddressLoaded(this))
            return;

        // Any exception from building or enqueuing the work request is swallowed, so a WorkManager
        // failure never interrupts startup.
        try {
            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(UpdateAddressWorker.class)
                            .build();

            WorkManager.getInstance().enqueue(request);

        }catch (Exception ignored){

        }
    }

    /**
     * 根据版本号来判断是否是新版本第一次启动
     */
    private boolean isNewVersionFirstLaunch() {
        // The stored code defaults to 0, so a fresh install counts as a new version. For example,
        // stored 12 and current 13 writes 13 and returns true, and the next call returns false.
        // commit() writes synchronously, so the new code is saved before routing goes on.
        SharedPreferences pps = getSharedPreferences("first_install", MODE_PRIVATE);

        if (AppInfo.getVersionCode() > pps.getInt("appVersionCode", 0)) {
            SharedPreferences.Editor editor = pps.edit();
            editor.putInt("appVersionCode", AppInfo.getVersionCode());
            editor.commit();
            return true;
        }

        return false;
    }

    private void warmUpDatabase() {
        // Runs on the shared executor, so any wait for H5ModuleManager.syncLock happens off the
        // main thread.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (H5ModuleManager.syncLock) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty config routes on at once. One or two entries fill the first screen, and a
     * second entry preloads the second screen underneath it. A single delayed runnable then
     * decides whether to leave or fade to the second screen.
     */
    private void showStartupAds(final LoadingPlacePicVo vo) {
        if (vo == null || vo.startupinfo == null || vo.startupinfo.size() <= 0) {
            gotoNextPage();
            return;
        }
        // With three or more entries this block is skipped, and both delays keep their earlier
        // values (0 on first use). The timer below then fires almost at once and routes on,
        // because hasSecondAd stays false.
        if ((vo.startupinfo.size() == 1) || (vo.startupinfo.size() == 2)) {
            final LoadingPlacePicVo.StartupinfoBean startupinfoF = vo.startupinfo.get(0);
            String adImgUrlF = startupinfoF.imageurl;
            final String adLogicUrlF = startupinfoF.cmsurl;

            final String text = startupinfoF.advertising;

            final String adImgUrlS;
            if ((vo.startupinfo.size() == 1)) {
                adImgUrlS = null;
            } else {
                hasSecondAd = true;
                secondStartupInfo = vo.startupinfo.get(1);
                adImgUrlS = secondStartupInfo.imageurl;
                secondScreenDelayMs = secondStartupInfo.showTime;
                secondScreenDelayMs = secondScreenDelayMs == 0 ? 3000 : secondScreenDelayMs * 1000;
            }
            final int showType = startupinfoF.showType;
            firstScreenDelayMs = startupinfoF.showTime;
            firstScreenDelayMs = firstScreenDelayMs == 0 ? 3000 : firstScreenDelayMs * 1000;
            final int color = startupinfoF.fontColor;

            // showType 0 shows the bottom bar; any other value hides it.
            bottomLayout.setVisibility(showType == 0 ? View.VISIBLE : View.GONE);

            // When the first image URL is blank, no ad or calendar is shown, but the timer below
            // still runs and moves on.
            if (!StringUtils.isBlank(adImgUrlF)) {
                adLogoImage.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
                skipImage.setVisibility(View.VISIBLE);

                applyFontColor(color);

                String currentDate = DateInfoUtil.getCurrentDate();
                String day = DateInfoUtil.getDay(currentDate);
                String month = DateInfoUtil.getMonth(currentDate);
                String year = DateInfoUtil.getYear(currentDate);
                String week = DateInfoUtil.getWeek();
                String lunarDate = DateInfoUtil.getLunarDate();

                dateText.setText(month + "/" + day);
                weekText.setText(week);
                yearText.setText(year);
                lunarText.setText(lunarDate);
                if (!StringUtils.isBlank(text)) {
                    adDescribeText.setText(text);
                }

                fadeInAdImage();
                ImageLoader2.loadWithSize(this, adImgUrlF, firstAdImage, R.drawable.bg_loading_first, R.drawable.bg_loading_first);
                // A tap without a target URL does nothing, and the flag turns repeat taps into
                // no-ops. The next page is started before the ad target is opened. The cms URL
                // travels as sku and triggerType as price in the ProductStat handed to
                // HomeClickHelper.
                firstAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isBlank(adLogicUrlF)) {
                            return;
                        }
                        trackClick("I0220");
                        if (!firstAdClicked) {
                            firstAdClicked = true;
                            gotoNextPage();
                            ProductStat productStat = new ProductStat();
                            productStat.sku = adLogicUrlF;
                            productStat.price = startupinfoF.triggerType;
                            HomeClickHelper.handleHomeClick(LoadingActivity.this, productStat, 24, "cms_splash");
                            finish();
                        }
                    }
                });

                if (hasSecondAd && !StringUtils.isBlank(adImgUrlS)) {
                    ImageLoader2.loadWithSize(this, adImgUrlS, secondAdImage, R.drawable.bg_loading_second, R.drawable.bg_loading_second);
                }
                // The listener is attached even with a single entry. The hasSecondAd and size
                // checks make it a no-op in that case.
                secondAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasSecondAd) {
                            return;
                        }

                        if (vo.startupinfo.size() != 2) {
                            return;
                        }

                        trackClick("I0221");
                        String adLogicUrlS = secondStartupInfo.cmsurl;
                        if (StringUtils.isBlank(adLogicUrlS)) {
                            return;
                        }

                        if (!secondAdClicked) {
                            secondAdClicked = true;
                            gotoNextPage();
                            ProductStat productStat = new ProductStat();
                            productStat.sku = adLogicUrlS;
                            productStat.price = secondStartupInfo.triggerType;
                            HomeClickHelper.handleHomeClick(LoadingActivity.this, productStat, 24, "cms_splash");
                            finish();
                        }
                    }
                });
                // Skipping from either screen reports the same item id and routes on at once. The
                // flag makes any pending timer return without acting.
                skipImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstScreenView.getVisibility() == View.VISIBLE) {
                            trackClick("I0222");
                        } else {
                            trackClick("I0222");
                        }

                        skipClicked = true;
                        gotoNextPage();
                    }
                });
            }
        }
        // Runs for every non-empty config, whether or not an image was shown. After
        // firstScreenDelayMs, a single-screen config routes on. With a second ad, the first screen
        // fades out to reveal the second, and fadeOutView starts the second timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (skipClicked || firstAdClicked) {
                    return;
                }
                if (!hasSecondAd) {
                    gotoNextPage();
                    return;
                }

                fadeOutView(firstScreenView);
            }
        }, firstScreenDelayMs);
    }

    /**
     * Sends the screen height and width as strings. Both success and error end in showStartupAds,
     * so a failed request still routes on through the null path.
     */
    private void requestStartupPic() {
        StartupRepository startupLoader = new StartupRepository();
        Map<String, String> platform = new HashMap<>();
        platform.put("height", DeviceInfo.getInstance().getScreenHeight() + "");
        platform.put("width", DeviceInfo.getInstance().getScreenWidth() + "");
        startupLoader.fetchStartupPage(platform, new ApiListener<LoadingPlacePicVo>() {
            @Override
            public void onSuccess(@NonNull LoadingPlacePicVo rs) {
                showStartupAds(rs);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable e) {
                showStartupAds(null);
            }
        });
    }

    private Intent buildIntentFromUri(Uri uri) {
        // A URI without a host makes the switch below throw. parseLaunchIntent catches that, so
        // pendingIntent stays null and normal routing is used.
        String host = uri.getHost();
        Intent mIntent = null;
        // "findmedicine" maps to a fixed catalog host. Every other host is reused unchanged under
        // the app's own scheme, and NEW_TASK is set.
        if ("findmedicine".equals(host)) {
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("yaowang://finddrugcatalog"));
        } else {
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("yaowang://" + host));
        }
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each case copies the URI's query parameters into the extras its target expects. Hosts
        // not listed keep the bare intent built above.
        switch (host) {
            case "product":
                String productId = uri.getQueryParameter("productId");
                mIntent.putExtra("product_id", productId);
                break;

            case "productlist":
                String catalogId = uri.getQueryParameter("catalogId");
                // With a catalogId the list is filtered by a condition such as "catalogId=12" plus
                // the title; without one, it searches by keyword.
                if (catalogId != null) {
                    mIntent.putExtra("user_condition",true);
                    mIntent.putExtra("title", uri.getQueryParameter("title")); // might be null
                    mIntent.putExtra("condition", "catalogId=" + uri.getQueryParameter("catalogId"));
                } else {
                    mIntent.putExtra(ProductListActivity.EXTRA_KEYWORD, uri.getQueryParameter("keyword"));
                }
                break;
            case "orderdetail":
                mIntent.putExtra("order_id", uri.getQueryParameter("orderId"));
                break;

            case "addcoupon":
                mIntent.putExtra("sdf", 123);
                String couponNo = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(couponNo)) {
                    mIntent.putExtra("CODE_KEY", couponNo);
                }
                break;
            case "logistics"://物流详情
                // This case, like setting and provinceList, replaces the intent with one from
                // IntentUtils, so the action and flag set above are dropped.
                mIntent = IntentUtils.buildIntent(LoadingActivity.this, R.string.host_package_detail);
                String orderId = uri.getQueryParameter("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    mIntent.putExtra("orderId", orderId);
                }
                String splitOrderId = uri.getQueryParameter("splitOrderId");
                if (!TextUtils.isEmpty(splitOrderId)) {
                    mIntent.putExtra("splitOrderId", splitOrderId);
                }
                break;
            case "setting"://个人设置
                mIntent = IntentUtils.buildIntent(LoadingActivity.this, R.string.host_more);
                break;
            case "searchfeedback"://搜索反馈
                mIntent.putExtra("KEYWORD", uri.getQueryParameter("keyword"));
                break;
            case "subject":
            case "hosth5":
                //H5
                mIntent.putExtra("condition", uri.getQueryParameter("jumpUrl"));
                mIntent.putExtra("is_duokebao_should_show",false);
                break;
            case "cart":
                String path = ("file://" + H5ModuleManager.getInstance(getApplicationContext()).getModulesPath() + "/cart/index.html");
                mIntent.putExtra("condition",path);
                mIntent.putExtra("is_duokebao_should_show",false);
                mIntent.putExtra("has_top_title",false);
                break;

            case "findmedicine":
                String productIdCode = uri.getQueryParameter("productId");
                mIntent.putExtra("product_id", productIdCode);
                String productName = uri.getQueryParameter("title");
                mIntent.putExtra("title", productName);
                break;
            case "order":
                String orderIndex = uri.getQueryParameter("orderIndex");
                if (!TextUtils.isEmpty(orderIndex)) {
                    mIntent.putExtra("orderIndex", orderIndex);
                }
                break;
            case "provinceList":
                mIntent = IntentUtils.buildIntent(LoadingActivity.this, R.string.host_province);
                break;
        }
        // Any host may carry tracker_u. It is saved as cookie app_tracker_u with Max-Age 172800
        // seconds, that is 48 hours.
        String trackUrl = uri.getQueryParameter("tracker_u");
        if (trackUrl != null) {
            CookieInfo cookieInfo = new CookieInfo();
            cookieInfo.saveCookie("app_tracker_u", trackUrl + ";Max-Age=172800");
        }
        return mIntent;
    }

    private void fetchOaid() {
        // The fetched OAID is stored under "oaid" in SPUtils' default store.
        new OaidFetcher((oaid, b, r) -> {
            SPUtils.getInstance().put("oaid", oaid);
        }).fetch(this);
    }

    private void flushStats() {
        StatsManager statsManager = StatsManager.getInstance(getApplicationContext());
        statsManager.flush();
    }

    /**
     * Reads and always clears is_first_install. It returns true, and sets isFirstInstall, only
     * when the flag was set and no user is logged in, so the login-first route can happen at most
     * once.
     */
    private boolean checkFirstInstall() {
        boolean result = false;
        if ((Boolean) PreferenceStore.getPreference(this, "is_first_install", false)) {
            if (!isLoggedIn()) {
                PreferenceStore.putPreference(this, "is_first_install", false);
                result = true;
                isFirstInstall = true;
            } else {
                PreferenceStore.putPreference(this, "is_first_install", false);
                result = false;
                isFirstInstall = false;
            }
        } else {
            PreferenceStore.putPreference(this, "is_first_install", false);
            result = false;
            isFirstInstall = false;
        }
        return result;
    }

    /**
     * Fades the view out over 500 ms and hides it. It then waits secondScreenDelayMs and routes
     * on, unless skip or the second ad was clicked. A null or already hidden view returns early,
     * so no second timer starts.
     */
    private void fadeOutView(final View view) {
        if (view == null) {
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (skipClicked || secondAdClicked) {
                            return;
                        }
                        gotoNextPage();
                    }
                }, secondScreenDelayMs);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.setDuration(500);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Exceptions while building the intent are swallowed, so pendingIntent stays null and routing
     * falls back to the normal pages.
     */
    private void parseLaunchIntent() {
        try {
            Uri data = getIntent().getData();
            if (data == null) {
                pendingIntent = null;
            } else {
                pendingIntent = buildIntentFromUri(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFontColor(int color) {
        // fontColor 0 gives white calendar text; any other value gives black.
        int textColor = color == 0 ? Color.WHITE : Color.BLACK;
        dateText.setTextColor(textColor);
        weekText.setTextColor(textColor);
        yearText.setTextColor(textColor);
        lunarText.setTextColor(textColor);
    }

    private void fadeInAdImage() {
        // Fades the first ad image from transparent to opaque over one second.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        firstAdImage.startAnimation(animation);
    }

    private void trackClick(final String itemId) {
        // Every event is reported with action "click" and position "0"; an empty item id is left
        // out.
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(itemId)) {
            params.put("itemId", itemId);
        }
        params.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(params);
    }

    private void updateClientInfo() {
        ClientInfo info = ClientInfo.getInstance();
        info.setDeviceCode(StatisticsConfig.deviceCode);
        info.setNettype(info.getNettype());
        AbTestManager.productBuyNow = "1";
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.loading;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    /**
     * Binds the splash views and parses the launch URI. It must run before any gotoNextPage call,
     * because routing reads pendingIntent.
     */
    private void init() {
        Statistics.setUserId(AppConfig.getProvinceId());
        AppState.pageTag = "";
        firstScreenView = findViewById(R.id.rlStartUp_F);
        firstAdImage = findViewById(R.id.imgStartUp_F_AdView);
        secondAdImage = findViewById(R.id.imgStartUp_S_AdView);
        adDescribeText = findViewById(R.id.txtStartUp_F_Describe);
        calendarLayout = findViewById(R.id.llStartUp_F_Calendar);
        dateText = findViewById(R.id.txtStartUp_F_Date);
        weekText = findViewById(R.id.txtStartUp_F_Week);
        yearText = findViewById(R.id.txtStartUp_F_Year);
        lunarText = findViewById(R.id.txtStartUp_F_CL);
        skipImage = findViewById(R.id.imgStartUp_Skip);
        bottomLayout = findViewById(R.id.llStartUp_F_Bottom);
        adLogoImage = findViewById(R.id.icon_ad_logo_title);

        parseLaunchIntent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        isNewInstall = AppInfo.isNewInstall();
        Statistics.setLogEnabled(isNewInstall);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // set the handler
        startupTask.attachHandler(handler);
        ViewUtils.inject(this);

        init();

        fetchOaid();

        // The device id is read from the package's "_dna" preferences. Registering this activity
        // as the listener keeps ZaltaVanApplication.deviceId current when those preferences
        // change.
        SharedPreferences preferences = getSharedPreferences(
                getPackageName() + "_dna", MODE_PRIVATE);
        ZaltaVanApplication.deviceId = preferences.getString("device_id", "");
        preferences
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Every route ends here: timers, skip, ad clicks and the direct start_app path. The
     * isFinishing and destroyed check turns later calls into no-ops. isNewVersionFirstLaunch is
     * evaluated only when shouldShowGuide is true, so the version code is recorded only then.
     */
    public void gotoNextPage() {
        try {
            if (isFinishing() || destroyed) {
                return;
            }
            if (shouldShowGuide && isNewVersionFirstLaunch()) {
                startActivity(IntentUtils.buildIntent(LoadingActivity.this, R.string.host_guide));
            } else {
                if (pendingIntent == null) {
                    Intent mIntent = IntentUtils.buildIntent(LoadingActivity.this, R.string.host_home);
                    // When checkFirstInstall set isFirstInstall, the login page replaces home and
                    // receives switch_flag true.
                    if (isFirstInstall) {
                        mIntent = IntentUtils.buildIntent(LoadingActivity.this, R.string.host_login);
                        mIntent.putExtra("switch_flag", true);
                    }
                    startActivity(mIntent);
                } else {
                    // If the deep-link target cannot be started, home is opened instead.
                    try {
                        startActivity(pendingIntent);
                    } catch (Exception e) {
                        startActivity(IntentUtils.buildIntent(LoadingActivity.this, R.string.host_home));
                    }
                }
            }
            finish();
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code used when the network dialog opens system settings, so coming
        // back refreshes the client info.
        if (requestCode == 10) {
            updateClientInfo();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Shows a custom alert for the network-check and database-error ids, and still returns the
        // superclass result.
        if (id == R.id.check_net_dialog) {

            showAlertDialog(
                    false, getString(R.string.dialog_def_title),
                    getString(R.string.load_alert_msg),
                    new String[]{"退出", "设置"}, -1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(
                                    android.provider.Settings.ACTION_SETTINGS), 10);
                            dismissAlertDialog();
                        }
                    });
        } else if (id == R.id.database_copy_error_dialog) {
            showAlertDialog(
                    false, getString(R.string.dialog_def_title),
                    "数据库初始化失败，请重新启动", new String[]{"退出"},
                    -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    });
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets ApiRequest timeouts when the launch screen goes away.
        ApiRequest.resetTimeouts();
        if (initThread != null) {
            initThread.interrupt();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        try {
            // Re-reads device_id whichever key changed.
            ZaltaVanApplication.deviceId = sharedPreferences.getString("device_id",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessageById(Message msg) {
        // Messages arrive through the handler attached to startupTask in onCreate. Message 0
        // starts background startup work; start_app chooses the route.
        switch (msg.what) {
            case 0:
                // The startup task runs on the shared executor, off the main thread.
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        startupTask.execute();
                    }
                });
                // Failures starting the services are swallowed, so the remaining startup steps
                // still run.
                try {
                    startService(SwitchService.createIntent(LoadingActivity.this,
                            1));
                    startService(SwitchService.createIntent(LoadingActivity.this,
                            2));
                } catch (Exception ex) {

                }
                checkUpgrade();

                // 启动地址更新 WorkRequest
                scheduleAddressUpdate();

                warmUpDatabase();
                flushStats();
                break;
            case R.id.start_app:
                Logger.infoTagged("checkUpdata", "----checkUpdata--onError----");
                // checkFirstInstall runs first and clears its flag even when a deep link exists. A
                // first install or a deep link routes directly; otherwise the splash config is
                // requested, and that path also ends in gotoNextPage.
                if (checkFirstInstall() || pendingIntent != null) {
                    Logger.error("满足登录前置-----");
                    gotoNextPage();
                } else {
                    Logger.error("非登录前置-----");
                    requestStartupPic();
                }

                // The H5 module start runs whichever route was taken. On error it shows an
                // exit-only dialog and reports the message, sending a single space when the
                // message is null.
                H5ModuleManager.getInstance(this).start(new H5ModuleManager.H5Listener() {
                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onError(String error) {
                        showAlertDialog(false, "初始化失败", "初始化失败。请重启APP。",
                                new String[]{"退出"}, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                        finish();
                                    }
                                });
                        ReportUtils.addLog("YYWE00004", "error", getClass().getName(), "内置包加载错误上报", error == null ? " " : error);
                    }

                    @Override
                    public void onUpdateStart() {
                        ((LoadingTextView) findViewById(R.id.textLoading)).startAnimation("正在更新资源", ".", 3);
                        ((LoadingTextView) findViewById(R.id.textLoading)).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onUpdateEnd() {
                        ((LoadingTextView) findViewById(R.id.textLoading)).setVisibility(View.INVISIBLE);
                        ((LoadingTextView) findViewById(R.id.textLoading)).stopAnimation();
                    }
                });
                break;
            default:
                super.handleMessageById(msg);
        }
    }
}
