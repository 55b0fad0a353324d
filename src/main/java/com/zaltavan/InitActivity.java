/*
 * Runs the launch screen: once the privacy agreement is accepted, it restores saved account values
 * and refreshes the stored token. In parallel it fetches A/B test groups, the startup picture list
 * and module version data, then shows up to two timed splash pictures before routing onward. The
 * three network results are zipped into one emission under a five-second timeout: success shows
 * the splash, failure jumps straight on. The jump is jumpRunnable posted on demoImageView; if the
 * activity is paused it is deferred to onResume. startMainActivity turns the launch intent's data
 * or url extra into a router request and finishes.
 */
package com.zaltavan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.igexin.sdk.PushManager;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.calsario.AbTestStatistics;
import com.calsario.StatisticsConfig;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.api.vo.AbTestVO;
import com.zaltavan.api.vo.LoadingPlacePicVo;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.api.vo.UpdateData;
import com.zaltavan.bean.ProductStat;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.homepage.HomeClickHelper;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.AbTestApiClient;
import com.zaltavan.network.StartupRepository;
import com.zaltavan.network.TokenRefresher;
import com.zaltavan.network.VersionApi;
import com.zaltavan.receiver.InitAppReceiver;
import com.zaltavan.service.LifeCycleService;
import com.zaltavan.service.StatisticsService;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DateInfoUtil;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.view.PrivacyDialog;
import com.zaltavan.worker.UpdateAddressWorker;
import com.zaltavan.yywreactnative.RnConfig;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

@RouterUri(path = {"load"})
public class InitActivity extends AppCompatActivity {
   // Shows the second splash picture, and is also the view that jumpRunnable is posted on and
   // removed from, so every cancel must target this view.
   private ImageView demoImageView;
   private TextView txtStartUp_F_Date;
   private TextView txtStartUp_F_Week;
   private TextView txtStartUp_F_Year;
   // Skip button; tapping it cancels the pending jump.
   private ImageView widgetImageView;
   private View llStartUp_F_Calendar;
   private View llStartUp_F_Bottom;
   private TextView txtStartUp_F_CL;
   // Set in onPause and cleared in onResume; checked by both jumpRunnable and callUrl so no route
   // starts while the activity is in the background.
   private boolean isPause = false;
   private ImageView introImageView;
   // Records that the delayed jump fired while paused, so onResume can post it again immediately.
   private boolean jumpMissed = false;
   // Fired after the splash delay; when paused it only sets jumpMissed, otherwise it goes through
   // callUrl to startMainActivity.
   private Runnable jumpRunnable = () -> {
      if (this.isPause) {
         this.jumpMissed = true;
         return;
      }
      this.callUrl();
   };
   // Created lazily and reused across checks; set back to null once the user agrees.
   protected PrivacyDialog privacyDialog;

    // Depends on loadAppInfoToGlobals having already filled AppConfig.glToken and
    // AppConfig.refreshToken; does nothing for logged-out users.
    private void refreshGlToken() {
      if (!UserUtils.isLoggedIn()) {
         return;
      }

      TokenRefresher refresher = new TokenRefresher();
      // The current token is placed on the global user before the refresh request, so that request
      // is sent with it.
      GlobalUser.sharedInstance().setToken(AppConfig.glToken);

      // On success only AppConfig.glToken is replaced; failures are ignored and the old token
      // stays.
      refresher.refreshToken(AppConfig.refreshToken, new ApiListener<RefreshGLTokenVO>() {
         @Override
         public void onSuccess(@NonNull RefreshGLTokenVO vo) {
            AppConfig.glToken = vo.getToken();
         }

         @Override
         public void onError(String errCode, String errMsg, @NonNull Throwable tr) {}
      });
   }

   // Must run after the A/B values are applied, because it copies whatever the static fields hold
   // at call time into cookies.
   private void uploadAbTestParams() {
      CookieInfo cookieInfo = new CookieInfo();
      cookieInfo.saveCookie("EXP_AI_1", AbTestManager.aiGroup);
      cookieInfo.saveCookie("EXP_GUIDEPAGE_1", AbTestManager.guidePage);
      cookieInfo.saveCookie("abId", AbTestManager.abId);
      cookieInfo.saveCookie("AbTestCode", AbTestStatistics.abTestCode);
      cookieInfo.saveCookie("AbTestSwitch", AbTestStatistics.abTestSwitch);
   }

   // Picks the route from the intent's data URI, or else from its "url" extra; with neither, it
   // opens home and finishes.
   private void startMainActivity() {
      Intent intent = this.getIntent();

      if (intent == null) {
         Router.startUri(this, "yyw:///home");
         this.finish();
         return;
      }

      Uri uri = intent.getData();
      String url = intent.getStringExtra("url");

      if (uri == null && com.blankj.utilcode.util.StringUtils.isEmpty(url)) {
         Router.startUri(this, "yyw:///home");
         this.finish();
         return;
      }

      // Without a data URI the "url" extra is parsed instead. With one, home is started first so
      // the routed page opens above it.
      if (uri == null) {
         uri = Uri.parse(url);
      } else {
         Router.startUri(this, "yyw:///home");
      }

      // Push extras are acknowledged here and also forwarded whole to the next page.
      Bundle pushBundle = intent.getExtras();
      this.handlePushMessage(pushBundle);
      String routePath = uri.getScheme() + ":///" + uri.getHost();
      DefaultUriRequest builder = new DefaultUriRequest(this, routePath);
      builder.from(1);
      builder.setLimitPackage(false);

      // Both completion outcomes finish this activity, so a failed route never leaves the launch
      // screen showing.
      DefaultUriRequest nextBuilder = builder.onComplete(new OnCompleteListener() {
         @Override
         public void onSuccess(@NonNull UriRequest response) {
            InitActivity.this.finish();
         }

         @Override
         public void onError(@NonNull UriRequest response, int statusCode) {
            InitActivity.this.finish();
         }
      });
      nextBuilder.putExtras(pushBundle);

      // Known parameter names are also copied under the key names the target pages read; e.g.
      // productId=42 adds product_id=42, and the final check adds productId=42 too. Mapped keys
      // are copied even when empty, except catalogId.
      Set<String> paramNames = uri.getQueryParameterNames();
      if (paramNames != null) {
         for (String name : paramNames) {
            String value = uri.getQueryParameter(name);

            if ("productId".equals(name)) {
               nextBuilder.putExtra("product_id", value);
            }
            if ("jumpUrl".equals(name)) {
               nextBuilder.putExtra("condition", value);
               nextBuilder.putExtra("is_duokebao_should_show", false);
            }
            if ("code".equals(name)) {
               nextBuilder.putExtra("sdf", 123);
               if (!com.blankj.utilcode.util.StringUtils.isEmpty(value)) {
                  // This writes to the launching intent itself, not to the outgoing request.
                  intent.putExtra("CODE_KEY", value);
               }
            }
            if ("catalogId".equals(name) && !com.blankj.utilcode.util.StringUtils.isEmpty(value)) {
               nextBuilder.putExtra("categoryid", value);
            }
            if ("orderId".equals(name)) {
               nextBuilder.putExtra("order_id", value);
            }
            if ("keyword".equals(name)) {
               nextBuilder.putExtra("KEYWORD", value);
            }
            // Every non-empty query parameter is forwarded under its own name as well.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(value)) {
               nextBuilder.putExtra(name, value);
            }
         }
      }

      String trackerId = uri.getQueryParameter("tracker_u");
      if (trackerId != null) {
         CookieInfo trackerInfo = new CookieInfo();
         // The cookie carries a Max-Age of 172800 seconds, i.e. two days.
         trackerInfo.saveCookie("app_tracker_u", trackerId + ";Max-Age=172800");
      }

      nextBuilder.start();
      this.finish();
   }

    // delaySeconds is turned into milliseconds for postDelayed, e.g. 5 becomes 5000 ms; 0 posts
    // the jump at once.
    private void scheduleNext(int delaySeconds) {
      boolean isFirstInstall = SPUtils.getInstance().getBoolean("is_first_install", true);

      // Only a first install with no logged-in user goes to the login page. The flag is cleared on
      // both branches, so this happens once at most.
      if (!isFirstInstall || UserUtils.isLoggedIn()) {
         SPUtils.getInstance().put("is_first_install", false);
         this.demoImageView.postDelayed(this.jumpRunnable, delaySeconds * 1000);
      } else {
         SPUtils.getInstance().put("is_first_install", false);
         DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///newlogin");
         builder.putExtra("switch_flag", true);
         builder.start();
         this.finish();
      }
   }

    private void bindSkipClick() {
      this.widgetImageView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Router.getService(StatisticsService.class, "helper").event("I0222");
            // Removed before routing so the delayed jump cannot start a second navigation.
            InitActivity.this.demoImageView.removeCallbacks(InitActivity.this.jumpRunnable);
            Router.startUri(InitActivity.this, "yyw:///home");
            InitActivity.this.startMainActivity();
         }
      });
   }

    // Enqueues a one-time WorkManager job only when AddressDbHelper reports the address data
    // loaded; any enqueue failure is swallowed.
    private void scheduleAddressUpdate() {
      if (!AddressDbHelper.isAddressLoaded(this)) {
         return;
      }

      try {
         OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateAddressWorker.class).build();
         WorkManager.getInstance(this).enqueue(request);
      } catch (Exception e) {}
   }

    // Acknowledges a push-opened launch. The feedback key is the MD5 of task id plus action, and a
    // missing or non-numeric action makes parseInt throw, which the catch below absorbs.
    private void handlePushMessage(Bundle extras) {
      if (extras == null) {
         return;
      }

      try {
         String taskId = extras.getString("gttask");
         String action = extras.getString("gtaction");
         if (!com.blankj.utilcode.util.StringUtils.isEmpty(taskId)) {
            String uniqueKey = com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(taskId + action);
            Logger.debug("push result : "
                    + PushManager.getInstance().sendFeedbackMessage(this, taskId, uniqueKey, Integer.parseInt(action)));
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

    // Entry point after the privacy check; it must run first so token refresh and request
    // parameters see the saved values.
    private void loadStartupData() {
        this.loadAppInfoToGlobals();

        this.refreshGlToken();

        AbTestApiClient testApiClient = new AbTestApiClient();
        JSONArray abTestType = new JSONArray();
        abTestType.put("EXP_AI_1");
        abTestType.put("EXP_GUIDEPAGE_1");
        abTestType.put("EXP_NEWHOMEPAG_V2");
        abTestType.put("EXP_REGBUY");
        abTestType.put("EXP_LOGIN");
        abTestType.put("EXP_SELF_PRODUCT_DETAIL");
        abTestType.put("EXP_RN_PRODUCT");
        abTestType.put("HOME_PAGE_SIGN_POINT_SWITCH");
        abTestType.put("EXP_APP_PRODUCTBUYNOW");
        abTestType.put("EXP_SEARCHQA");
        // Falls back to a fixed province name when none has been saved.
        String provinceName = SPUtils.getInstance("com.zaltavan.appinfo").getString("provinceName", "上海");
        Map<String, String> startupParams = new HashMap<>();
        startupParams.put("height", DeviceInfo.getInstance().getScreenHeight() + "");
        startupParams.put("width", DeviceInfo.getInstance().getScreenWidth() + "");
        StartupRepository startupRepo = new StartupRepository();

        H5ModuleManager h5 = H5ModuleManager.getInstance(this);
        String h5config = h5.readFile("install.json");
        // When no install.json exists, a default one is written; its content then feeds both the
        // version request and saveInstallJson.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(h5config)) {
            h5config = h5.writeDefaultInstall();
        }
        final String h5configFinal = h5config;

        h5.start(new H5ModuleManager.H5Listener() {
            @Override
            public void onReady() {}
            @Override
            public void onError(String err) {}
            @Override
            public void onUpdateStart() {}
            @Override
            public void onUpdateEnd() {}
        });
        saveInstallJson(h5configFinal);

        VersionApi versionApi = Venus.create(VersionApi.class);

        // The A/B map step, the startup-picture call and the version call are zipped, so the
        // subscriber gets one picture result only after all three succeed. The whole chain is cut
        // off after five seconds. The subscriber runs on the main thread.
        testApiClient.fetchAbTest(StatisticsConfig.appKey, abTestType.toString(), "1", 2, provinceName)
                .map(new io.reactivex.rxjava3.functions.Function<AbTestVO, Boolean>() {
                    @Override
                    public Boolean apply(AbTestVO abTestVO) throws Throwable {
                        // Resets the sequence and buy-now rule before applying the response, so
                        // values from an earlier run are not kept.
                        AbTestManager.abTestSeq = 1;
                        AbTestManager.productBuyNow = "";
                        AbTestManager.applyAbTest(abTestVO);
                        AbTestManager.applySwitchAbTest(abTestVO);
                        AbTestManager.applyPublishAbTest(abTestVO);
                        AbTestStatistics.abTestCode = AbTestManager.abId;
                        AbTestStatistics.expAi = AbTestManager.aiGroup;
                        AbTestStatistics.expGuidePage = AbTestManager.guidePage;
                        AbTestStatistics.expRegBuy = AbTestManager.regBuyRule;
                        AbTestStatistics.expSelfProductDetail = AbTestManager.selfProductDetailRule;
                        // abTestSwitch must be set before uploadAbTestParams, which copies it into
                        // a cookie, and the result is persisted afterwards.
                        AbTestStatistics.abTestSwitch = AbTestManager.buildExpJson();
                        InitActivity.this.uploadAbTestParams();
                        AbTestManager.saveAbTest(InitActivity.this.getBaseContext());
                        return true;
                    }
                })
                // Only the startup picture result is passed on; the A/B test flag is dropped.
                .zipWith(startupRepo.startupPageCall(startupParams),
                        new io.reactivex.rxjava3.functions.BiFunction() {
                            public LoadingPlacePicVo passThrough(Boolean abTestSuccess, LoadingPlacePicVo result) {
                                return result;
                            }
                            @Override
                            public Object apply(Object abTestSuccess, Object result) throws Throwable {
                                LoadingPlacePicVo startupVo = (LoadingPlacePicVo) result;
                                passThrough((Boolean) abTestSuccess, startupVo);
                                return startupVo;
                            }
                        })
                .zipWith(versionApi.getVersionInfo(h5configFinal), new io.reactivex.rxjava3.functions.BiFunction() {
                    public LoadingPlacePicVo applyUpdate(LoadingPlacePicVo startupVo, UpdateData updateData) {
                        h5.setUpdateList(updateData.moduleVersionList, updateData.forceUpdate);
                        h5.initialize();
                        Logger.debug("检查更新完成！");
                        RnConfig.init(InitActivity.this.getApplication(), false);
                        com.zaltavan.config.AppConfig.getInstance(InitActivity.this.getApplicationContext()).fetchRemoteUrls();
                        return startupVo;
                    }
                    @Override
                    public Object apply(Object startupVo, Object updateData) throws Throwable {
                        LoadingPlacePicVo vo = (LoadingPlacePicVo) startupVo;
                        applyUpdate(vo, (UpdateData) updateData);
                        return vo;
                    }
                })
                .timeout(5L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoadingPlacePicVo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {}
                    @Override
                    public void onNext(LoadingPlacePicVo vo) {
                        // The splash decides its own delay; on first launch or an empty list it
                        // jumps at once.
                        InitActivity.this.showStartupAd(vo);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any failure or the five-second timeout skips the splash and jumps
                        // immediately.
                        InitActivity.this.scheduleNext(0);
                    }
                    @Override
                    public void onComplete() {
                        // Address refresh and the two service starts happen only on a successful
                        // chain; service start failures are swallowed.
                        InitActivity.this.scheduleAddressUpdate();
                        try {
                            InitActivity.this.startService(SwitchService.createIntent(InitActivity.this, 1));
                            InitActivity.this.startService(SwitchService.createIntent(InitActivity.this, 2));
                        } catch (Exception e) {}
                    }
                });
    }

    // Starts building the React Native context in the background only if creation has not begun;
    // any failure, including an application of another type, is ignored.
    private void initReactNative() {
        try {
            ReactNativeHost host = ((ZaltaVanApplication) this.getApplication()).getReactNativeHost();
            ReactInstanceManager manager = host.getReactInstanceManager();
            if (!manager.hasStartedCreatingInitialContext()) {
                manager.createReactContextInBackground();
            }
        } catch (Exception e) {}
    }

    // Cancels the pending jump and opens home, then hands the picture's link and trigger type to
    // HomeClickHelper through the sku and price fields of a ProductStat.
    private void onAdClicked(String url, int triggerType, View ignored) {
        Router.getService(StatisticsService.class, "helper").event("I0220");
        this.demoImageView.removeCallbacks(this.jumpRunnable);
        ProductStat stat = new ProductStat();
        stat.sku = url;
        stat.price = triggerType;
        Router.startUri(this, "yyw:///home");
        HomeClickHelper.handleHomeClick(this, stat, 24, "cms_splash");
        this.finish();
    }

    // Swaps to the second picture: the first image is hidden, the calendar overlay is refilled
    // with the same date strings, and a click now goes to onSecondAdClicked.
    private void showSecondAd(LoadingPlacePicVo.StartupinfoBean bean, String day, String month, String week, String
            year, String lunarDate) {
      String imageurl = bean.imageurl;
      String cmsurl = bean.cmsurl;
      int trigger = bean.triggerType;
      this.llStartUp_F_Calendar.setVisibility(View.VISIBLE);
      // showType 0 shows the bottom bar; any other value hides it.
      this.llStartUp_F_Bottom.setVisibility(bean.showType == 0 ? View.VISIBLE :View.GONE);
      this.txtStartUp_F_Date.setText(day + "/" + month);
      // fontColor 0 selects one fixed text colour and any other value the other; the same rule is
      // used on all four labels.
      this.txtStartUp_F_Date.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
      this.txtStartUp_F_Week.setText(week);
      this.txtStartUp_F_Week.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
      this.txtStartUp_F_Year.setText(year);
      this.txtStartUp_F_Year.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
      this.txtStartUp_F_CL.setText(lunarDate);
      this.txtStartUp_F_CL.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
      this.demoImageView.setOnClickListener((view) -> {
         this.onSecondAdClicked(cmsurl, trigger, view);
      });
      this.introImageView.setVisibility(View.GONE);
      this.demoImageView.setVisibility(View.VISIBLE);
      ImageLoader2.load(imageurl, this.demoImageView);
   }

    // Re-checks isPause because callUrl can be reached just after the activity paused.
    private void callUrl() {
      if (this.isPause) {
         return;
      } else {
         this.startMainActivity();
      }
   }

    // Same handling as onAdClicked, apart from the statistics event it records.
    private void onSecondAdClicked(String url, int triggerType, View view) {
      Router.getService(StatisticsService.class, "helper").event("I0221");
      this.demoImageView.removeCallbacks(this.jumpRunnable);
      ProductStat stat = new ProductStat();
      stat.sku = url;
      stat.price = triggerType;
      Router.startUri(this, "yyw:///home");
      HomeClickHelper.handleHomeClick(this, stat, 24, "cms_splash");
      this.finish();
   }

    // Saving the accepted version makes later checks pass, and makes onPause and onResume start
    // reporting to the lifecycle service.
    private void onPrivacyAgreed(int version) {
      SPUtils.getInstance().put("privacy_agreement_version", version);
      this.privacyDialog = null;
      InitAppReceiver.register(this);
      this.loadStartupData();
   }

    // Shows the first configured picture and schedules the jump after its showTime. With a second
    // entry, the total wait is the sum; e.g. showTime 3 and 2 show the second picture at 3000 ms
    // and jump at 5 s.
    private void showStartupAd(LoadingPlacePicVo vo) {
      boolean isFirstLoad = SPUtils.getInstance().getBoolean("is_first_load", true);

      // is_first_load defaults to true, so the first launch never shows a splash; the flag is
      // cleared only on the no-splash branches.
      if(!isFirstLoad && vo != null) {
         List<LoadingPlacePicVo.StartupinfoBean> startupinfo = vo.startupinfo;
         if(startupinfo != null && startupinfo.size() != 0) {
            String currentDate = DateInfoUtil.getCurrentDate();
            String month = DateInfoUtil.getMonth(currentDate);
            String day = DateInfoUtil.getDay(currentDate);
            String year = DateInfoUtil.getYear(currentDate);
            String week = DateInfoUtil.getWeek();
            String lunarDate = DateInfoUtil.getLunarDate();
            LoadingPlacePicVo.StartupinfoBean bean = vo.startupinfo.get(0);
            String imgUrl = bean.imageurl;
            String urlStr = bean.cmsurl;
            int urlType = bean.triggerType;
            int showTime = bean.showTime;
            this.introImageView.setVisibility(View.VISIBLE);
            this.llStartUp_F_Calendar.setVisibility(View.VISIBLE);
            this.widgetImageView.setVisibility(View.VISIBLE);
            this.llStartUp_F_Bottom.setVisibility(bean.showType == 0 ? View.VISIBLE : View.GONE);
            this.txtStartUp_F_Date.setText(day + "/" + month);
            this.txtStartUp_F_Date.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
            this.txtStartUp_F_Week.setText(week);
            this.txtStartUp_F_Week.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
            this.txtStartUp_F_Year.setText(year);
            this.txtStartUp_F_Year.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
            this.txtStartUp_F_CL.setText(lunarDate);
            this.txtStartUp_F_CL.setTextColor(bean.fontColor == 0 ? -1 : -16777216);
            ImageLoader2.load(imgUrl, this.introImageView);
            this.introImageView.setOnClickListener((view) -> {
               this.onAdClicked(urlStr, urlType, view);
            });
            if(vo.startupinfo.size() > 1) {
               LoadingPlacePicVo.StartupinfoBean secondAdConfig = vo.startupinfo.get(1);
               showTime += secondAdConfig.showTime;
               // Posted on introImageView, so removing callbacks from demoImageView does not
               // cancel this switch.
               this.introImageView.postDelayed(() -> {
                  this.showSecondAd(secondAdConfig, day, month, week, year, lunarDate);
               }, bean.showTime * 1000);
            }

            this.scheduleNext(showTime);
         } else {
            this.scheduleNext(0);
            SPUtils.getInstance().put("is_first_load", false);
         }

      } else {
         this.scheduleNext(0);
         SPUtils.getInstance().put("is_first_load", false);
      }
   }

   // Parses module versions from the install.json content and stores them in DeviceInfo.counters.
   public void saveInstallJson(String content) {
      com.calsario.DeviceInfo.counters = H5ModuleManager.getInstance(this).parseVersions(content);
   }

   public void checkPrivacyAgreement() {
      try {
         // A missing saved version reads as -1, and any value up to 0 counts as not agreed.
         int savedVer = SPUtils.getInstance().getInt("privacy_agreement_version", -1);
         int currVer = com.zaltavan.config.AppConfig.getInstance(this).getPrivacyVersion();
         if (savedVer <= 0 || savedVer != currVer) {
            if (this.privacyDialog == null) {
               String title = "1药网隐私保护协议";
               // The title suffix is added only when a positive saved version is older than the
               // current one; e.g. saved 2 and current 3 gets it, saved -1 does not.
               if (savedVer > 0 && currVer > savedVer) {
                  title = title + "更新";
               }
               this.privacyDialog = new PrivacyDialog(this, title);
            }
            this.privacyDialog.setOnAgreeListener(() -> {
               this.onPrivacyAgreed(currVer);
            });
            // Declining ends the whole process.
            this.privacyDialog.setOnDisagreeListener(() -> {
               System.exit(0);
            });
            this.privacyDialog.show();
            return;
         }
         this.loadStartupData();
      } catch (Exception ex) {
         // If the check throws, the dialog is skipped: an app-local "com.zaltavan.init" broadcast
         // is sent and startup data loads anyway.
         Intent intent = new Intent();
         intent.setAction("com.zaltavan.init");
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
         this.loadStartupData();
      }
   }

    // Copies saved account and region values from the app-info preferences into static AppConfig
    // fields, using fixed defaults when a key is absent.
    protected void loadAppInfoToGlobals() {
        String appinfoPrefs = "com.zaltavan.appinfo";
        AppConfig.refreshToken = SPUtils.getInstance(appinfoPrefs).getString("token", "");
        AppConfig.setAccountId(SPUtils.getInstance(appinfoPrefs).getString("id", ""));
        AppConfig.userNumericId = SPUtils.getInstance(appinfoPrefs).getInt("userid", -1);
        AppConfig.setProvinceId(SPUtils.getInstance(appinfoPrefs).getString("provinceId", "1"));
        AppConfig.shortProvince = SPUtils.getInstance(appinfoPrefs).getString("provinceName", "上海");
        AppConfig.defaultProvinceCity = SPUtils.getInstance(appinfoPrefs).getString("provinceName", "上海");
        AppConfig.lastPhone = SPUtils.getInstance(appinfoPrefs).getString("password", "");
        AppConfig.customerEmail = SPUtils.getInstance(appinfoPrefs).getString("email", "");
        AppConfig.customerGender = SPUtils.getInstance(appinfoPrefs).getString("gender", "");
        AppConfig.customerBirthday = SPUtils.getInstance(appinfoPrefs).getString("birthday", "");
        AppConfig.customerNickName = SPUtils.getInstance(appinfoPrefs).getString("nickName", "");
        AppConfig.customerTelephone = SPUtils.getInstance(appinfoPrefs).getString("telephone", "");
        AppConfig.customerCellphone = SPUtils.getInstance(appinfoPrefs).getString("cellphone", "");
        AppConfig.customerStatus = SPUtils.getInstance(appinfoPrefs).getString("status", "");
        AppConfig.customerScore = SPUtils.getInstance(appinfoPrefs).getString("userScore", "");
        // The store id falls back to the value AppConfig already holds rather than a constant.
        AppConfig.provinceStoreId = SPUtils.getInstance(appinfoPrefs).getInt("storeid", AppConfig.provinceStoreId);
        AppConfig.lastUpdateTime = SPUtils.getInstance(appinfoPrefs).getLong("localLastLoginTime", -1L);
        AppConfig.userIsStaff = SPUtils.getInstance(appinfoPrefs).getBoolean("isStaff", false);
        AppConfig.staffId = SPUtils.getInstance(appinfoPrefs).getString("staffId", "0");
        AppConfig.glToken = SPUtils.getInstance(appinfoPrefs).getString("glToken", "");
        AppConfig.tanStatus = SPUtils.getInstance(appinfoPrefs).getInt("showCouponTip", 0);
        AppConfig.yzUserId = SPUtils.getInstance(appinfoPrefs).getString("yzUserId", "");
        AppConfig.yzToken = SPUtils.getInstance(appinfoPrefs).getString("yzToken", "");
        AppConfig.isBaogang = SPUtils.getInstance(appinfoPrefs).getBoolean("isBaogang", false);
        AppConfig.bgCardNumber = SPUtils.getInstance(appinfoPrefs).getString("bgCardNumber", "");
        AppConfig.customerLoginMobile = SPUtils.getInstance(appinfoPrefs).getString("loginMobile", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_init);
        // Started before the views are bound so the React Native context can begin building as
        // early as possible.
        this.initReactNative();
        this.llStartUp_F_Bottom = this.findViewById(R.id.llStartUp_F_Bottom);
        this.txtStartUp_F_Date = (TextView) this.findViewById(R.id.txtStartUp_F_Date);
        this.txtStartUp_F_Week = (TextView) this.findViewById(R.id.txtStartUp_F_Week);
        this.txtStartUp_F_Year = (TextView) this.findViewById(R.id.txtStartUp_F_Year);
        this.llStartUp_F_Calendar = this.findViewById(R.id.llStartUp_F_Calendar);
        this.txtStartUp_F_CL = (TextView) this.findViewById(R.id.txtStartUp_F_CL);
        this.demoImageView = (ImageView) this.findViewById(R.id.cur_img);
        this.widgetImageView = (ImageView) this.findViewById(R.id.skip_img);
        this.introImageView = (ImageView) this.findViewById(R.id.bg_img);
        this.bindSkipClick();
        // Everything else, network loading included, is chained from here through the privacy
        // check.
        this.checkPrivacyAgreement();
    }

    @Override
    protected void onPause() {
        this.isPause = true;
        int savedVersion = SPUtils.getInstance().getInt("privacy_agreement_version", -1);
        int currentVersion = com.zaltavan.config.AppConfig.getInstance(this).getPrivacyVersion();
        // Lifecycle reporting happens only once the saved agreement version matches the current
        // one.
        if (savedVersion > 0 && savedVersion == currentVersion) {
            Router.getService(LifeCycleService.class, "lifeCircle").onPause(this, null);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.isPause = false;
        // A jump missed while paused is posted right away instead of waiting for a new delay.
        if (this.jumpMissed) {
            this.jumpMissed = false;
            this.demoImageView.post(this.jumpRunnable);
        }
        int savedVersion = SPUtils.getInstance().getInt("privacy_agreement_version", -1);
        int currentVersion = com.zaltavan.config.AppConfig.getInstance(this).getPrivacyVersion();
        if (savedVersion > 0 && savedVersion == currentVersion) {
            Router.getService(LifeCycleService.class, "lifeCircle").onResume(this, null);
        }
        super.onResume();
    }
}
