/*
 * Runs the app's home screen: a pull-to-refresh RecyclerView whose adapter shows a header view,
 * server-defined template sections, a divider, recommendation rows of two items each loaded page
 * by page, and a loading footer. onCreate sets up network parameters, push, views, the header
 * manager, location, the search keyword, the login token refresh and message loading in a fixed
 * order. Most network results come back as handler messages that onMessage dispatches by their
 * what code. Scrolling drives three things: the floating search bar and status bar style, the
 * bottom tab that jumps into the recommendations or back to the top, and loading of the next
 * recommendation page. Static keyword fields and several readiness flags are shared across these
 * callbacks, and a campaign popup is shown once both the screen and the popup data are ready.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavel.android.core.GlobalUser;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.ParamsProvider;
import com.zenlavel.android.net.Venus;
import com.igexin.sdk.PushManager;
import com.calsario.StatisticsAgent;
import com.thirdparty.push.PushHelper;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.AnalysisResult;
import com.zaltavan.analysis.ProductSearchParser;
import com.zaltavan.api.RecommendApi;
import com.zaltavan.api.RefreshTokenApi;
import com.zaltavan.api.SearchKeywordApi;
import com.zaltavan.api.vo.HomeActivityVO;
import com.zaltavan.api.vo.HomeTempData;
import com.zaltavan.api.vo.LogOutMessage;
import com.zaltavan.api.vo.MessageGroup;
import com.zaltavan.api.vo.RecommendItemVO;
import com.zaltavan.api.vo.RefreshGLTokenVO;
import com.zaltavan.api.vo.RequestDetailVO;
import com.zaltavan.api.vo.SearchDefaultKeywordVO;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.HomeData;
import com.zaltavan.bean.ItemBean;
import com.zaltavan.channel.ChannelManager;
import com.zaltavan.channel.EventTracker;
import com.zaltavan.db.PushDb;
import com.zaltavan.fragment.PushDialogFragment;
import com.zaltavan.fragment.PushImgDialog;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.home.HomeCartHelper;
import com.zaltavan.home.HomeTracker;
import com.zaltavan.home.adapter.HomeHeaderAdapter;
import com.zaltavan.home.dialog.ExitDialogManager;
import com.zaltavan.home.entity.ProductItem;
import com.zaltavan.home.holder.CmsProductsHolder;
import com.zaltavan.home.holder.RecommendHolder;
import com.zaltavan.home.manager.HomeHeaderManager;
import com.zaltavan.home.section.HomeSection;
import com.zaltavan.library.storage.CookieStore;
import com.zaltavan.mm.CaptureActivity;
import com.zaltavan.module.login.BadgeManager;
import com.zaltavan.module.login.LoginChecker;
import com.zaltavan.module.login.LoginManager;
import com.zaltavan.module.messagebox.MessageBoxApi;
import com.zaltavan.module.messagebox.MessageBoxCouponDB;
import com.zaltavan.module.messagebox.MessageBoxCounter;
import com.zaltavan.module.messagebox.MessageBoxData;
import com.zaltavan.module.messagebox.MessageBoxDb;
import com.zaltavan.net.image.ImageLoader;
import com.zaltavan.net.request.ApiClient;
import com.zaltavan.net.request.NetFactory;
import com.zaltavan.net.request.RequestParams;
import com.zaltavan.newhome.holder.GenuineUnionHolder;
import com.zaltavan.newhome.holder.HealthLectureHolder;
import com.zaltavan.newhome.holder.HealthPreferenceHolder;
import com.zaltavan.newhome.holder.HealthcareHolder;
import com.zaltavan.newhome.holder.MultiFrameBannerHolder;
import com.zaltavan.newhome.holder.RecDivHolder;
import com.zaltavan.newhome.holder.RecommendCardHolder;
import com.zaltavan.newhome.holder.RecommendRowHolder;
import com.zaltavan.newhome.holder.SingleFrameBannerHolder;
import com.zaltavan.newhome.holder.SymptomHolder;
import com.zaltavan.pullrefresh.PullToRefreshBase;
import com.zaltavan.pullrefresh.PullToRefreshScrollView;
import com.zaltavan.receiver.YYWGeTuiService;
import com.zaltavan.report.ErrorReporter;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DateUtil;
import com.zaltavan.util.DimenUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.LoginHelper;
import com.zaltavan.util.PrefUtil;
import com.zaltavan.util.ScrollHelper;
import com.zaltavan.util.StatisticsUtil;
import com.zaltavan.util.StringUtil;
import com.zaltavan.util.UserManager;
import com.zaltavan.view.TextViewWithTopDrawable;
import com.zaltavan.widget.TopBarManager;
import com.zaltavan.widget.product.TransparentView;
import com.evrinix.evrorio.CallStateManager;
import com.evrorio.VideoConfigUtil;
import com.evrorio.VideoManager;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class NewHomeActivity extends AbsHomeActivity {
    /**
     * Set to this activity's task id in onCreate; being static, it is shared by every instance and
     * keeps its value after the activity is destroyed.
     */
    public static int taskId = -1;
    /**
     * homeMode is 1 and returnMode keeps the default 0, so the two values always differ. navMode
     * is compared against them to tell whether the bottom tab currently offers a jump into the
     * recommendations (homeMode) or a jump back to the top (returnMode).
     */
    private static int homeMode = 1;//首页模式，可返回推荐
    private static int returnMode;//推荐模式，可返回首页
    /**
     * Promotional search hint and default search keyword, filled by loadSearchKeyword and read by
     * the search clicks. Because they are static they are saved and restored in the instance state
     * below.
     */
    public static String promotWord = "";
    public static String keyword = "";
    /**
     * Readiness flags for the campaign popup. tryShowPopup acts only when homeReady and
     * popupDataReady are both true, and clears all three flags once it has handled a popup;
     * recommendReady is set when recommendations arrive.
     */
    public boolean homeReady;
    public boolean popupDataReady;
    public boolean recommendReady;
    public HomeActivityVO homeActivityVO;
    /**
     * Replaced by every setHomeData call and null until the first home data arrives, which is why
     * the tab clicks and the visibility checks test it for null first.
     */
    HomeAdapter adapter;
    public static int selectedIndex = 0;
    private Button backTOTopBtn;
    private ScrollHelper scrollHelper;
    private PullToRefreshScrollView refreshScrollView;
    private LayoutInflater inflater ;
    private TransparentView root;
    private HomeCartHelper cartHelper;
    /**
     * True until the first location prompt is answered. It selects the first-run wording in
     * onCreateDialog and is cleared by that dialog or by a province chosen in onActivityResult.
     */
    private boolean first = true;
    private String cityName ="";
    /**
     * Set at the end of loadMessageBox and cleared at the start of refreshLoginState; onResume
     * reloads the message box only while it is true.
     */
    private boolean refreshUserMessage = false;
    /**
     * One reusable parcel for the message box screen; each message click clears it and refills it
     * with the current messageMap and logOutMessage before starting that screen.
     */
    private MessageBoxData messageBoxData = new MessageBoxData();
    private int oldId = -1;
    private RecyclerView recyclerView;
    private HomeHeaderManager headerManager;
    private FrameLayout contentFrame;
    private HomeHeaderAdapter headerAdapter;
    private TextView messageRedDot;
    /**
     * Copy of the last logged-in message groups with null values dropped; cleared at the start of
     * every loadMessageBox.
     */
    private HashMap messageMap;
    private LogOutMessage logOutMessage;
    private ProductItem sectionData;
    private RecyclerView.ViewHolder headerHolder;
    private ArrayList<ItemBean> items = new ArrayList<>();
    private RelativeLayout homeTab;
    private View recommendEntry;
    private ImageView homeTabIcon;
    private TextView homeTabLabel;
    private ImageView recommendTabIcon;
    private boolean scrolled = false;
    private boolean reloadOnResume = false;
    /**
     * Current bottom-tab mode, starting as homeMode; changed by tab clicks, by the centre
     * recommend entry and by the scroll listener set up in initNavigation.
     */
    private int navMode = homeMode;
    private View footerView;
    /**
     * Reloads the tag-filtered products whenever a local broadcast with the tag_change_action
     * action arrives; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver tagChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context param1Context, Intent param1Intent) {
            loadTagProducts();
        }
    };

    /**
     * On Lollipop and later lets the content draw behind a transparent status bar; older versions
     * keep the default bar untouched.
     */
    @Override
    public void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * true gives a transparent bar without the light-status-bar flag; false gives a solid
     * newHomeStatusBarColor bar with the light-status-bar flag, which asks for dark icons. Both
     * branches keep the same fullscreen and stable layout flags, so only the colour and icon style
     * change.
     */
    @Override
    public void setStatusBarLight(boolean light){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(light){
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }else{
                getWindow().setStatusBarColor(getResources().getColor(R.color.newHomeStatusBarColor));
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        }
    }

    /**
     * Shows the floating search bar with the solid status bar while scroll is at or below a
     * threshold built from three view tops, and hides it above. The threshold is -(layoutBtn top +
     * searchLayout top - floatNav top): with tops of 300, 40 and 0 it is -340, so a scroll of -400
     * shows the floating bar and -100 hides it. Returns without change while any of the three
     * views is missing.
     */
    public void updateFloatNav(int scroll){
        ViewGroup layoutBtn = (ViewGroup)findViewById(R.id.layoutBtn);
        if(findViewById(R.id.searchLayout)==null||layoutBtn==null||findViewById(R.id.floatNav)==null){
            return;
        }
        int searchHeight = findViewById(R.id.searchLayout).getTop();
        int top = -(layoutBtn.getTop()+searchHeight-findViewById(R.id.floatNav).getTop());
        Log.d("","top"+searchHeight+"////scroll"+scroll);
        if(scroll>top){
            findViewById(R.id.floatNav).setVisibility(View.GONE);
            setStatusBarLight(true);
        }else{
            findViewById(R.id.floatNav).setVisibility(View.VISIBLE);
            setStatusBarLight(false);
        }
    }
    /**
     * Call order matters here: initTopBar must create headerManager before loadHeader,
     * loadSearchKeyword and bindClickListeners use its header view, and initViews must set
     * refreshScrollView before bindClickListeners attaches listeners to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createStartTime = System.currentTimeMillis();
        applyTransparentStatusBar();
        // Registers a provider that builds a fresh map of province and city values from AppConfig
        // each time it is asked, so later changes to AppConfig are reflected in the next map it
        // provides.
        Venus.setUserParamsProvider(new ParamsProvider() {
            @Override
            public Map<String, String> provide() {
                Map<String, String>params = new HashMap<>();
                params.put("province", AppConfig.getProvinceId());
                params.put("provinceId", AppConfig.getProvinceId());
                params.put("provinceName", AppConfig.provinceName);
                params.put("cityName", AppConfig.cityName);
                params.put("locateProvinceId", AppConfig.locateProvinceId);
                params.put("locateCityName", AppConfig.locateCityName);
                return params;
            }
        });
        taskId = getTaskId();
        // Starts the item loader on a worker thread; its results reach this activity through
        // handler.
        startBackgroundTasks();
        if (ChannelManager.enabled){
            EventTracker.report(
                    getBaseContext() , "" + ChannelManager.getInstance(this).getChannel() + "");
        }
        // Also creates inflater, so it must run before anything reads that field.
        initPush();
            initViews();
        loadLocation();
        initTopBar();
        // The page statistics record starts with page id 1001, the same id reportPageLoad puts on
        // its own record.
        pageStats = new StatisticsVO();
        pageStats.setPageid("1001");
        pageStats.setPagestarttime(System.currentTimeMillis());
        homeRequest = new RequestDetailVO();
        bannerRequest = new RequestDetailVO();
        loadHeader();
        loadSearchKeyword();
        bindClickListeners();
        refreshLoginState();
        MobclickAgent.onEvent(this, "homepage");
        PushHelper.init(this, PushHelper.getConfig(this));
        registerTagReceiver();

        // Shows the latest stored push, if there is one, 3000 ms after creation.
        scheduleDialogCheck();
        // homeReady is set only after all setup, so the tryShowPopup call that follows shows a
        // popup whose data has already arrived; if the data comes later, onHomeActivityLoaded
        // triggers it instead.
        homeReady = true;
        tryShowPopup();
        reportPageLoad();
        // Logged-out users get page 1501 loaded here; for logged-in users onLoginSuccess loads it
        // after the token refresh succeeds.
        if (!isLoggedIn())
            loadPage(1501);
        Log.e("","sssss");
        createEndTime = System.currentTimeMillis();
    }

    /**
     * Posts showPushDialog on handler with a 3000 ms delay.
     */
    private void scheduleDialogCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               showPushDialog();
            }
        },3000);
    }

    /**
     * Reads the newest stored push record, a string of &-separated key=value parts. Part 3 chooses
     * PushDialogFragment when it contains 1 and PushImgDialog otherwise; the value after = in part
     * 5 is passed to the dialog and also used as its fragment tag. Confirming either dialog runs
     * handlePushAction with the whole string. An empty record shows nothing and leaves the table
     * as it is.
     */
    private void showPushDialog() {
        final String pushInfoStr = new PushDb(NewHomeActivity.this)
                .getLatest().getContent();
        if(!TextUtils.isEmpty(pushInfoStr)){
            String[] pushInfo = pushInfoStr.split("&");
            if (pushInfo[3].contains("1")) {
                String[] img = pushInfo[5].split("=");
                PushDialogFragment pushDialogFragment = PushDialogFragment.newInstance(img[1]);
                pushDialogFragment.show(getSupportFragmentManager(), img[1]);
                pushDialogFragment.setOnPushConfirmListener(new PushDialogFragment.OnPushConfirmListener() {
                    @Override
                    public void onConfirm() {
                        handlePushAction(pushInfoStr);
                    }
                });
            } else {
                String[] img = pushInfo[5].split("=");
                PushImgDialog pushImgDialog = PushImgDialog.newInstance(img[1]);
                pushImgDialog.show(getSupportFragmentManager(), img[1]);
                pushImgDialog.setOnPushImgConfirmListener(new PushImgDialog.OnPushImgConfirmListener() {
                    @Override
                    public void onConfirm() {
                        handlePushAction(pushInfoStr);
                    }
                });
            }
            // The push table is emptied as soon as the dialog is shown, before the user answers,
            // so each stored push is offered once.
            clearPushInfo();
        }
    }

    private void clearPushInfo() {
        new PushDb(NewHomeActivity.this).delete("table_push_info",null,null);
    }

    /**
     * Part 1 of the & list is a key=value pair whose key picks the destination: condition opens a
     * web page titled with the value of part 2, productDetails opens a product by id, productList
     * opens a catalog list, and productSearch opens a keyword search when the value is non-empty.
     * Unknown or empty keys start nothing. Every intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    private void handlePushAction(String pushInfoStr){
        String[] pushInfo = pushInfoStr.split("&");
        String[] value = pushInfo[1].split("=");
        String paramsKey = value[0];
        String paramsValue = value[1];
        if(!StringUtil.isEmpty(paramsKey)){

            if(paramsKey.equals("condition")){
                Intent intent = IntentUtils.createWebIntent(getApplicationContext(),
                        pushInfo[1].split("=")[1]);
                intent.putExtra("", true);
                intent.putExtra("condition", pushInfo[1].split("=")[1]);
                intent.putExtra("title", pushInfo[2].split("=")[1]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(paramsKey.equals("productDetails")){//产品详情页
                Intent intent = IntentUtils.buildIntent(
                        getApplicationContext(), R.string.host_product);
                intent.putExtra("product_id", paramsValue);
                intent.putExtra("", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(paramsKey.equals("productList")){//产品列表页面
                // The value is split on underscore into catalog id and title:
                // productList=12_Vitamins opens a list titled Vitamins with condition
                // catalogId=12.
                String[] catalog = paramsValue.split("_");
                String condition = catalog[0];
                String title = catalog[1];
                Intent intent = IntentUtils.buildIntent(
                        getApplicationContext(), R.string.host_product_list);
                intent.putExtra("", true);
                intent.putExtra("user_condition", true);
                intent.putExtra("title", title);
                intent.putExtra("condition",
                        "catalogId=" + condition);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else if(paramsKey.equals("productSearch")){//搜索结果页面
                if (!TextUtils.isEmpty(paramsValue)) {
                    Intent intent = IntentUtils.buildIntent(
                            getApplicationContext(), R.string.host_product_list);
                    intent.putExtra("", true);
                    intent.putExtra("user_condition", false);
                    intent.putExtra(
                            ProductListActivity.KEYWORD,
                            paramsValue);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    private void registerTagReceiver() {
        IntentFilter tagChangeFilter = new IntentFilter();
        tagChangeFilter.addAction("tag_change_action");
        LocalBroadcastManager.getInstance(NewHomeActivity.this)
                .registerReceiver(this.tagChangeReceiver, tagChangeFilter);
    }

    /**
     * Counterpart of registerTagReceiver, called from onDestroy so the receiver does not outlive
     * the activity.
     */
    private void unregisterTagReceiver() {
        LocalBroadcastManager.getInstance(NewHomeActivity.this)
                .unregisterReceiver(this.tagChangeReceiver);
    }

    /**
     * Saves the two static search strings so they survive the activity being recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("main_key_word", promotWord);
        outState.putString("main_search_word", keyword);
    }

    /**
     * Missing keys fall back to empty strings, so the statics are reset rather than set to null.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        promotWord = savedInstanceState.getString("main_key_word", "");
        keyword = savedInstanceState.getString("main_search_word", "");
    }


    /**
     * Removes the get.homepage.layer.model entry from the apiVerNum preferences; refreshHome calls
     * this first, before the header is reloaded.
     */
    private void clearLayerCache() {
        SharedPreferences.Editor editor = getSharedPreferences("apiVerNum",MODE_PRIVATE).edit();
        editor.remove("get.homepage.layer.model");
        editor.apply();
    }

    /**
     * Reached by pull-to-refresh, by a 9892 activity result and by reloadOnResume. It resets
     * recommendation paging, collapses root to zero height and re-requests the keyword, header,
     * location and messages. The refresh indicator is ended right away rather than when those
     * loads finish, and the tag product items and header holder are cleared last.
     */
    private void refreshHome() {
        clearLayerCache();
        resetPaging();
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height=0;
        root.setLayoutParams(layoutParams);
        loadSearchKeyword();
        loadHeader();
        loadLocation();
        refreshScrollView.onRefreshComplete();
        loadMessageBox();
        if(items!=null)
            items.clear();
        if(headerHolder!=null)
            ((RecommendHolder)headerHolder).clear();
    }
    /**
     * Header icons and floating-bar controls all route to this activity's onClick, so the header
     * and floating versions of scan, message and search behave the same. Needs headerManager and
     * refreshScrollView to be set already.
     */
    private void bindClickListeners() {
        headerManager.getHeaderView().findViewById(R.id.new_home_icon_scan).setOnClickListener(this);
        headerManager.getHeaderView().findViewById(R.id.new_home_icon_message).setOnClickListener(this);
        headerManager.getHeaderView().findViewById(R.id.tv_home_search_keyword).setOnClickListener(this);
        headerManager.getHeaderView().findViewById(R.id.home_search_btn).setOnClickListener(this);
        findViewById(R.id.imgFloatNavScan).setOnClickListener(this);
        findViewById(R.id.textFloatNavSearchBar).setOnClickListener(this);
        findViewById(R.id.imgFloatMessage).setOnClickListener(this);
        findViewById(R.id.floatNav).setOnClickListener(this);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshHome();
            }
        });

        refreshScrollView.setOnPullBaseScrollChangedListener(new PullToRefreshBase.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int param1Int1, int param1Int2, int param1Int3, int param1Int4) {
            }
        });
    }

    /**
     * Initialises the push SDK with YYWGeTuiService as its service class and creates the inflater
     * from this activity.
     */
    private void initPush() {
        PushManager.getInstance().initialize(getApplicationContext(), YYWGeTuiService.class);
        inflater = LayoutInflater.from(this);
    }

    /**
     * Logged-in users with auto-login enabled get their token refreshed; everyone else gets the
     * cookie login refreshed, home reopened, messages loaded and badges refreshed.
     * refreshUserMessage is cleared first so onResume does not reload messages until
     * loadMessageBox runs again.
     */
    public void refreshLoginState(){
        refreshUserMessage = false;
        // The auto-login preference defaults to true, so a logged-in user who never saved it still
        // gets the token refresh.
        if ((this.isLoggedIn()) && this.prefs.getBoolean("IS_AUTOMATIONLOGIN_SELECTED", true)) {
            RefreshTokenApi api = new RefreshTokenApi();
            // The global user token is set to the current glToken before the refresh call starts.
            GlobalUser.sharedInstance().setToken(AppConfig.glToken);
            api.refresh(AppConfig.token,

                    new ApiListener() {
                        @Override
                        public void onSuccess(@NonNull Object obj) {
                            onTokenRefreshed((RefreshGLTokenVO) obj);
                        }

                        // The new glToken replaces the old one before onLoginSuccess persists it
                        // and the message box is reloaded.
                        public void onTokenRefreshed(@NonNull RefreshGLTokenVO vo) {
                            AppConfig.glToken = vo.getToken();
                            NewHomeActivity.this.onLoginSuccess();
                            loadMessageBox();
                        }

                        @Override
                        public void onError(String code, String message, @NonNull Throwable e) {
                            if (!TextUtils.isEmpty(code) && code.equals("")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("old_token", AppConfig.token);
                                openHost(false, R.string.host_home,bundle);
                                loadMessageBox();
                            }
                        }
                    });
        } else {
            // Logged-out path: refreshes the cookie login when a cookie exists, reopens home,
            // loads the logout-state messages and refreshes the badges through handler.
            refreshLogin();
            openHost(false, R.string.host_home,null);
            loadMessageBox();
            BadgeManager.refresh(handler);
        }
    }

    /**
     * Asks LoginManager to refresh only when a cookie is stored; with none, nothing happens.
     */
    private void refreshLogin() {
        if (!StringUtil.isEmpty(AppConfig.cookie)) {
            LoginManager.getInstance().refresh( this,null);
        }
    }

    /**
     * Hides the centre recommend entry on every pause, then pauses the top bar after the base
     * class.
     */
    @Override
    public void onPause(){
        recommendEntry.setVisibility(View.GONE);
        super.onPause();
        TopBarManager.getInstance().pause();
    }
    /**
     * Copies the current location name into cityName after the base refresh and applies it with no
     * target text view.
     */
    @Override
    protected void refreshLocation(){
        super.refreshLocation();
        cityName = AppConfig.locationName;
        setLocation(cityName,(TextView ) null);
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    /**
     * Runs on every return to the screen: refreshes the location, conditionally reloads messages
     * and home content, syncs video call state and top bar, then switches the header to match the
     * login state.
     */
    @Override
    protected  void onResume(){
        super.onResume();
        refreshLocation();
        if (first){

            if (!(cityName.equals(AppConfig.locationName))){
                showDialog(R.id.homepersonal_location_dialog);
            }
        }

        // Messages reload only once loadMessageBox has run since the last refreshLoginState.
        if (refreshUserMessage) {
            loadMessageBox();
        }

        // Keeps oldId in step with AppConfig.userGlToken.
        if (oldId != AppConfig.userGlToken) {
            oldId = AppConfig.userGlToken;
        }
        // One-shot: the flag is cleared before refreshHome, so a later resume does not refresh
        // again unless it is set anew.
        if(reloadOnResume) {
            reloadOnResume = false;
            refreshHome();
        }
    // For a logged-in user, a stored video channel configuration for the account starts call state
    // tracking with it; without one the video manager is stopped.
    if(LoginHelper.isLogin()) {
        String channelJsonStr = VideoConfigUtil.getChannelJson(getApplicationContext(), AppConfig.getAccount());
        if (!TextUtils.isEmpty(channelJsonStr)) {
            CallStateManager.getInstance().start(getApplicationContext(), channelJsonStr);
        } else {
            VideoManager.getInstance().stop();
        }
    }
        TopBarManager.getInstance().resume();
        refreshState();
    // The header switches to its logged-in or logged-out form on every resume.
    if(isLoggedIn()) {
        headerManager.onLogin();
    }else{
        headerManager.onLogout();
    }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (!extras.containsKey("logout")) {
                extras.containsKey("from");
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * The handler is attached before the thread starts, so results produced by load have a handler
     * to post to.
     */
    private void startBackgroundTasks() {
        itemLoader.attachHandler(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewHomeActivity.this.itemLoader.load();
            }
        }).start();
    }

    /**
     * Builds the list, the back-to-top button and the bottom tab. The RecyclerView comes from
     * refreshScrollView, and HomeLayoutManager is installed before ScrollHelper is created around
     * the list.
     */
    private void initViews() {
        bindCartView(findViewById(R.id.navigation_cart_icon), (TextView) findViewById(R.id.navigation_cart_num));
        messageMap = new HashMap();
        messageRedDot = (TextView) findViewById(R.id.message_box_red);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        recyclerView = (RecyclerView) refreshScrollView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.homepage_bg_color));
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setLayoutManager(new HomeLayoutManager(NewHomeActivity.this));
        scrollHelper = new ScrollHelper(NewHomeActivity.this, recyclerView);
        headerAdapter = new HomeHeaderAdapter(contentFrame);
        root = (TransparentView) findViewById(R.id.root_layout);
        root.setScrollView(refreshScrollView);
        footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_main_footerview,recyclerView,false);
        addBackToTopButton();
        // State 1 hides the back-to-top button with the exit animation only when it is not already
        // invisible, returning early otherwise so the animation is not replayed; state 0 always
        // shows it with the enter animation.
        scrollHelper.setOnScrollStateListener(new ScrollHelper.OnScrollStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 1:
                        if (backTOTopBtn.getVisibility() != View.INVISIBLE) {
                            backTOTopBtn.setVisibility(View.INVISIBLE);
                            backTOTopBtn.startAnimation(AnimationUtils.loadAnimation(NewHomeActivity.this.getApplicationContext(),
                                    R.anim.home_top_exit));
                        } else {
                            return;
                        }
                        break;

                    case 0:
                        backTOTopBtn.setVisibility(View.VISIBLE);
                        backTOTopBtn.startAnimation(AnimationUtils.loadAnimation(NewHomeActivity.this.getApplicationContext(),
                                R.anim.home_top_enter));
                        break;
                    default:
                        break;
                }
            }
        });
        // The home tab shares the activity's onClick; initNavigation then sets up the recommend
        // entry and scroll tracking.
        homeTab = (RelativeLayout)findViewById(R.id.navigation_home_btn);
        homeTabIcon = (ImageView)findViewById(R.id.navigation_home_icon);
        recommendTabIcon = (ImageView)findViewById(R.id.navigation_recommend_icon);
        homeTabLabel = (TextView)findViewById(R.id.navigation_home_tv);
        homeTab.setOnClickListener(this);
        initNavigation();
    }

    /**
     * Sets scrolled once; later calls return early and the argument is not used. Called when a
     * symptom row binds without common data.
     */
    public void markScrolled(int arg){
        if (scrolled)
            return;
        scrolled = true;
    }

    /**
     * Requests products for the tag ids saved under select_tag_key and the current province; the
     * parsed result comes back to onMessage as what 61116, which hides the loading indicator shown
     * here.
     */
    private void loadTagProducts(){
        showLoading();
        ApiClient client = NetFactory.getClient();
        RequestParams requestParams = NetFactory.newParams();
        requestParams.put("method", "qrqm.get.product");
        requestParams.put("tagIds", PrefUtil.get(this, "select_tag_key", "").toString());
        requestParams.put("province", AppConfig.getProvinceId());
        client.request(requestParams, new ProductSearchParser(), handler, 61116, "qrqm.get.product");
    }
    /**
     * Creates headerManager; every later getHeaderView call depends on this having run.
     */
    private void initTopBar() {
        headerManager = new HomeHeaderManager(NewHomeActivity.this);
    }

    private void loadHeader(){
        headerManager.load();
    }


    /**
     * The value read from CookieStore becomes AppConfig.cookie. When nothing is stored,
     * LoginManager fetches a cookie first; either way showStartupDialogs runs afterwards.
     */
    private void loadLocation() {
        CookieStore store = new CookieStore(this);
        String location = store.read();
        if (StringUtil.isEmpty(location)) {
            LoginManager.getInstance().fetchCookie(this, new LoginManager.LoginCallback() {
                @Override
                public void onComplete() {
                    showStartupDialogs();
                }
            });
        } else {
            AppConfig.cookie = location;
            showStartupDialogs();
        }
    }
    /**
     * On success both statics are stored and promotWord is shown in the header and floating search
     * fields, or the default hint when it is empty. On error both statics are cleared and both
     * fields show the hint, so the search button then opens the plain search page.
     */
    private void loadSearchKeyword(){
        new SearchKeywordApi().fetch(new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object obj) {
                onKeywordLoaded((SearchDefaultKeywordVO)obj);
            }

            public void onKeywordLoaded(@NonNull SearchDefaultKeywordVO vo) {
                keyword = vo.keyword;
                promotWord = vo.promotWord;
                TextView searchTxt = (TextView) headerManager.getHeaderView().findViewById(R.id.tv_home_search_keyword);
                TextView floatSearchTxt = (TextView)findViewById(R.id.textFloatNavSearchBar);
                if(!StringUtil.isEmpty(promotWord)){
                    searchTxt.setText(promotWord);
                    floatSearchTxt.setText(promotWord);
                }else{
                    searchTxt.setText(R.string.search_title_hint);
                    floatSearchTxt.setText(R.string.search_title_hint);
                }
            }
            @Override
            public void onError(String code, String error, @NonNull Throwable throwable) {

                promotWord = "";
                keyword = "";
                ((TextView)headerManager.getHeaderView().findViewById(R.id.tv_home_search_keyword)).setText(R.string.search_title_hint);
                ((TextView)findViewById(R.id.textFloatNavSearchBar)).setText(R.string.search_title_hint);
            }
        });
    }

    /**
     * Acts only when no cookie is stored and the local cart holds items: they are uploaded through
     * syncCart, and on success the local cart is emptied and reloaded through LoginManager. Errors
     * are ignored, leaving the local cart as it was.
     */
    private void showStartupDialogs() {
        if(StringUtil.isEmpty(AppConfig.cookie)) {
            List<CartItemBean> cart = cartManager.getCartItems();
            if(cart.size() != 0) {
                LoginManager.getInstance().syncCart(this, cart, 0,
                        new LoginManager.LoginResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                MainActivity.cartManager.setCartItems(null);
                                LoginManager.getInstance().reloadCart(NewHomeActivity.this, null);
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                            }
                        });
            }
        }

    }


    /**
     * Central handler for results posted through handler; codes not listed here go to super.
     * finishLoading runs after every case except the null message, which calls it itself, and the
     * early return in case 2343.
     */
    @Override
    public void onMessage(Message msg) {
        if(msg == null) {
            finishLoading();
            showInfo("");
            return;
        }
        switch (msg.what) {

            // Tag product result: only a successful result with data and result code 1 rebinds the
            // header holder with items and sectionData, and the inner break skips showEmptyState.
            // A failed result calls showEmptyState; a null object does nothing beyond hiding the
            // loader.
            case 61116:
                hideLoading();
                if(msg.obj != null){
                    ApiResult result = (ApiResult) msg.obj;
                    if(result.data != null && result.success && result.resultCode == 1){
                        if(headerHolder != null){
                            ((RecommendHolder)headerHolder).bind(items,sectionData);
                            notifyAdapterChanged();
                        }
                        break;
                    }else{
                        showEmptyState();
                    }
                }
                break;
            // Logged-in message groups: null group values are skipped when copying into
            // messageMap, while updateMessageIcon receives the full map. A non-map result resets
            // only the header icon and leaves the floating icon as it was.
            case 3005:
                if(msg.obj !=null && msg.obj instanceof  Map){
                    Map map = (Map)msg.obj;
                    messageMap.clear();
                    Set<Map.Entry<Object,Object>> set = map.entrySet();
                    for(Map.Entry<Object,Object> objectObject : set){
                        if (objectObject.getValue() == null) {
                            continue;
                        }
                        messageMap.put(objectObject.getKey(), objectObject.getValue());
                    }
                    updateMessageIcon(map);
                }
                else{
                    ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                }
                break;
            // Logout-state messages: with an empty list the icons follow the unread count already
            // stored. Otherwise the message is kept for the message box screen, its coupons are
            // saved, and the icons follow the valid count recomputed after saving.
            case 3006:
                if(msg.obj != null){

                    LogOutMessage message = (LogOutMessage)msg.obj;
                    List<com.zaltavan.api.vo.Message> logoutList = null;
                    logoutList = message.getMessageList();
                    if(logoutList == null || logoutList.size() == 0){
                        if(MessageBoxCounter.getUnreadCount(context) > 0){
                            ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_homr_message_unread), null, null);
                            ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark_unread);
                        }
                        else
                        {
                            ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                            ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark);
                        }
                        break;
                    }
                    logOutMessage = message;
                    ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_homr_message_unread), null, null);
                    ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark_unread);
                    // A failure while saving coupons is only printed; the icons are still updated
                    // from the stored count.
                    try {
                        if(logOutMessage.getMessageList() != null && logOutMessage.getMessageList().size() != 0){
                            List<MessageBoxCouponDB> messageBoxCouponDBs = MessageBoxDb.toCouponList(logOutMessage.getMessageList());
                            MessageBoxDb.save(context, messageBoxCouponDBs);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int count = MessageBoxCounter.getValidCount(MessageBoxCounter.getUnreadCount(context));
                    if(count > 0){
                        ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_homr_message_unread), null, null);
                        ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark_unread);
                    }
                    else
                    {
                        ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                        ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark);
                    }
                }
                else{
                    ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                    ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark);
                }
                break;
            // Posted when a message fetch fails in either login state: both icons revert to the
            // plain image.
            case 3007:
                ((TextViewWithTopDrawable)headerManager.getHeaderView().findViewById(R.id.new_home_icon_message)).setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                ((ImageView)findViewById(R.id.imgFloatMessage)).setImageResource(R.drawable.message_dark);
                break;
            // Recommendation result: marks recommendations ready for the popup. A result without a
            // RecommendPage shows its message as a toast, and a null object shows the load error.
            case 3434323:
                recommendReady = true;
                tryShowPopup();
if(msg.obj!=null){
    ApiResult apiResult = (ApiResult) msg.obj;
    if(apiResult.data != null && apiResult.data instanceof AnalysisResult.RecommendPage){
        AnalysisResult.RecommendPage page = (AnalysisResult.RecommendPage) apiResult.data;
        if(page != null)
        {
            boolean b = apiResult.success;
        }
    }
    else{
        Toast.makeText(this, apiResult.message, Toast.LENGTH_SHORT).show();
    }
}else{
    Toast.makeText( this, getString(R.string.load_exception), Toast.LENGTH_SHORT).show();
}
                break;
            // Location callback: the city name is saved under locationId with commit and, when it
            // differs from AppConfig.locationName, the location dialog is shown.
            case R.id.baidu_location_callback:
                if (msg.obj != null) {
                    cityName = (String) msg.obj;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("locationId", cityName);
                    editor.commit();
                    if (!cityName.equals(AppConfig.locationName)) {
                        showDialog(R.id.homepersonal_location_dialog);
                    }
                }
                break;
            case 98988:
                break;
            // Login check result. With loginState 1 the user data is cleared and home reopened,
            // returning before finishLoading and the reloads below. Otherwise data equal to 1
            // counts as a successful login and anything else reopens home with the message's
            // bundle. Every path that does not return then refreshes the cookie login when no user
            // id is set, and reloads messages and badges.
            case 2343:
                if(msg.obj != null){
                    ApiResult apiResult = (ApiResult)msg.obj;
                    if(apiResult != null && AppConfig.loginState==1){
                        clearUserData();
                        Bundle bundle = msg.getData();
                        openHost(false, R.string.host_home,bundle);
                        return;
                    }
                    else if(apiResult.success && apiResult.data != null && ((Integer)apiResult.data).intValue()==1){
                        onLoginSuccess();
                    }else{
                        Bundle bundle = msg.getData();
                        openHost(false, R.string.host_home,bundle);
                        showInfo("");
                    }
                }
                else{
                    openHost(false, R.string.host_home,null);
                    showToast(R.string.load_exception);
                }
                if(AppConfig.userGlToken<=0){
                    refreshLogin();
                }
                loadMessageBox();
                BadgeManager.refresh(handler);
                break;
            default:
                super.onMessage(msg);
                break;
        }
        finishLoading();
    }

    /**
     * Persists the refreshed token to CookieStore and the preferences, then updates statistics,
     * user info, the optional data sync, the cart badge and page 1501. Reached after a successful
     * token refresh and after a 2343 result with data 1.
     */
    private void onLoginSuccess(){
        (new CookieStore(this)).save("gltoken", AppConfig.glToken);
        GlobalUser.sharedInstance().setToken(AppConfig.glToken);
        saveUserPrefs();
        StatisticsAgent.setLoginName(AppConfig.loginName);
        UserManager.getInstance().refresh();
        if (LoginChecker.shouldSync()) {
            syncUserData();
        }
        refreshUserInfo();
        refreshCartBadge();
        loadPage(1501);
    }
    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState() {
        adapter.onNoData();
    }

    /**
     * Sums unread counts over the map: a group of type 3 has its discount messages saved and adds
     * the stored unread count unless that is -1; other groups add unReadCount when not marked
     * read. For example, a type-3 group with stored count 2 plus another group with 3 unread gives
     * 5, so both icons show the unread image. A zero sum or a non-map argument shows the plain
     * icons.
     */
    private void updateMessageIcon(Object obj) {
        TextViewWithTopDrawable messageBtn = (TextViewWithTopDrawable) headerManager.getHeaderView().findViewById(R.id.new_home_icon_message);
        ImageView floatMessageBtn = (ImageView)findViewById(R.id.imgFloatMessage);
        if(obj instanceof  Map){
            Map map = (Map)obj;
            Set<Map.Entry<Object,Object>> set = map.entrySet();
            int size = 0;
            for (Map.Entry<Object, Object> objectObject : set) {
                MessageGroup messageGroup = (MessageGroup) objectObject.getValue();
                if (messageGroup == null) {
                    continue;
                }
                String messageType = messageGroup.getMessageType();
                if ("3".equals(messageType)) {
                    if (messageGroup.discountMessages != null && messageGroup.discountMessages.size() != 0) {
                        List<MessageBoxCouponDB> messageBoxCouponDBs = MessageBoxDb.toCouponList(messageGroup.getDiscountMessages());
                        try {
                            MessageBoxDb.save(context, messageBoxCouponDBs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int count = MessageBoxCounter.getUnreadCount(context);
                    if(count != -1){
                        size += count;
                    }
                } else if(messageGroup != null && !messageGroup.isReadStatus()) {
                    size += messageGroup.unReadCount;

                }
            }
            if(size > 0){
                messageBtn.setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_homr_message_unread), null, null);
                floatMessageBtn.setImageResource(R.drawable.message_dark_unread);
            }
            else{
                messageBtn.setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
                floatMessageBtn.setImageResource(R.drawable.message_dark);
            }
        }else{
            messageBtn.setCompoundDrawables(null, getResources().getDrawable(R.drawable.new_home_message), null, null);
            floatMessageBtn.setImageResource(R.drawable.message_dark);
        }
    }

      /**
       * Fetches messages for the current login state and posts the outcome through handler: 3006
       * or 3007 when logged out, 3005 or 3007 when logged in. messageMap and logOutMessage are
       * cleared first so the message box never opens with results from the previous state.
       */
      private void loadMessageBox() {
        showLoading();
        messageMap.clear();
        logOutMessage = null;
        // The date saved under message_box_date_key is passed to both fetches; the logged-in fetch
        // also passes today's date.
        String dataTime = prefs.getString("message_box_date_key", "");
        if(!LoginHelper.isLogin()) {
          MessageBoxApi.getInstance().fetchLogoutMessages(new ApiListener() {
                  @Override
                  public void onSuccess(@NonNull Object obj) {
                      Message message = new Message();
                      message.what = 3006;
                      message.obj = obj;
                      handler.sendMessage(message);
                  }

                  @Override
                  public void onError(String code, String message, @NonNull Throwable e) {
                      handler.sendEmptyMessage(3007);
                  }
              }
              , "3", dataTime);
      } else {
          MessageBoxApi.getInstance().fetchMessages(new ApiListener() {
                  @Override
                  public void onSuccess(@NonNull Object obj) {
                      Message message = new Message();
                      message.what = 3005;
                      message.obj = obj;
                      handler.sendMessage(message);
                  }

                  @Override
                  public void onError(String code, String message, @NonNull Throwable e) {
                      handler.sendEmptyMessage(3007);
                  }
              }
              , dataTime, DateUtil.getToday());
      }
        // Marks that messages have been requested, which enables the reload in onResume.
        refreshUserMessage = true;
    }

    /**
     * Copies the AppConfig user fields into the preferences with commit, which writes before
     * returning, stamps the local last-login time and sets the statistics user id.
     */
    private void saveUserPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("userid", AppConfig.userGlToken);
        StatisticsAgent.userId= "" +  AppConfig.userGlToken;
        editor.putString("provinceId", AppConfig.getProvinceId());
        editor.putString("provinceName", AppConfig.locationName);
        editor.putString("", AppConfig.getAccount());
        editor.putString("email", AppConfig.email);
        editor.putString("gender", AppConfig.gender);
        editor.putString("birthday", AppConfig.birthday);
        editor.putString("nickName", AppConfig.nickName);
        editor.putString("telephone", AppConfig.telephone);
        editor.putString("cellphone", AppConfig.cellphone);
        editor.putString("status", AppConfig.status);
        editor.putString("userScore", AppConfig.userScore);
        editor.putString("token", AppConfig.token);
        editor.putInt("storeid", AppConfig.storeId);
        editor.putBoolean("isStaff", AppConfig.isStaff);
        editor.putString("glToken", AppConfig.glToken);
        editor.putLong("localLastLoginTime", Calendar.getInstance().getTimeInMillis());
        editor.commit();
    }

    /**
     * Every branch falls through to super.onClick, so the base class also sees each click,
     * including ids not handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcode_search_btn:{
                Intent captureIntent = IntentUtils.buildIntent(this, R.string.host_capture);
                captureIntent.putExtra("return_activity", R.string.host_product);
                CaptureActivity.start(this, captureIntent);
                break;
            }
            // Centre recommend entry: hides itself, switches to returnMode and scrolls to the
            // divider row at template count + 1.
            case R.id.good_recommend_view:
                if(adapter!=null){
                    trackClick(0);
                    recommendEntry.setVisibility(View.GONE);
                    navMode = returnMode;
                    scrollToPosition(adapter.getTemplateCount() + 1);
                    updateNavMode(navMode);
                }
                break;
            // Header search button: without a keyword it opens the search page; with one it goes
            // straight to the product list for that keyword.
            case R.id.home_search_btn:{
                HomeTracker.track("");
                if(TextUtils.isEmpty(keyword)){
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_search);
                    startActivity(intent);
                }else{
                        Intent intent = IntentUtils.buildIntent(this,R.string.host_product_list);
                        intent.putExtra(ProductListActivity.KEYWORD,keyword);
                        startActivity(intent);
                }
                break;
            }
            case R.id.new_home_icon_scan:
            case R.id.imgFloatNavScan:{
                HomeTracker.track("");
                Intent captureIntent = IntentUtils.buildIntent(this, R.string.host_capture);
                captureIntent.putExtra("return_activity", R.string.host_product);
                CaptureActivity.start(this, captureIntent);
                break;
            }
            // The message box opens with a snapshot of the current messageMap and logOutMessage.
            case R.id.new_home_icon_message:
            case R.id.imgFloatMessage:{
                HomeTracker.track("");
                Intent it = IntentUtils.buildIntent(this, R.string.host_message_box);
                messageBoxData.clear();
                messageBoxData.setMessageMap(messageMap);
                messageBoxData.setLogOutMessage(logOutMessage);
                it.putExtra("message_box_data", messageBoxData);
                startActivity(it);
                break;
            }
            case R.id.message_box_btn:{
                Intent it = IntentUtils.buildIntent(this, R.string.host_message_box);
                messageBoxData.clear();
                messageBoxData.setMessageMap(messageMap);
                messageBoxData.setLogOutMessage(logOutMessage);
                it.putExtra("message_box_data", messageBoxData);
                startActivity(it);
                break;
            }
            case R.id.textFloatNavSearchBar:
            case R.id.tv_home_search_keyword:{
                HomeTracker.track("");
                Intent intent = IntentUtils.buildIntent(this, R.string.host_search);
                intent.putExtra("",keyword);
                intent.putExtra("",promotWord);
                startActivity(intent);
                break;
            }
            // The tab toggles: in returnMode it scrolls to the top and switches to homeMode; in
            // homeMode with an adapter it scrolls to the divider and switches to returnMode. With
            // 3 templates the divider is position 4.
            case R.id.navigation_home_btn:
                if(navMode==returnMode) {
                    trackClick(2);
                    scrollToPosition(0);
                    navMode = homeMode;
                }else if(navMode==homeMode&&adapter!=null){
                    trackClick(1);
                    scrollToPosition(adapter.getTemplateCount() + 1);
                    navMode = returnMode;
                }
                updateNavMode(navMode);
                break;
        }
        super.onClick(v);
    }

    /**
     * keyCode 4 is KEYCODE_BACK. Back is always consumed; when ExitDialogManager does not handle
     * it, the cached exit dialog is removed so showDialog builds a fresh one through
     * onCreateDialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            if (!ExitDialogManager.getInstance().handleBack()) {
                removeDialog(R.id.exit_application_dialog);
                showDialog(R.id.exit_application_dialog);
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the location prompt: the first-run wording offers the located cityName in its button,
     * later wording offers to change to it in the message. The recommend entry is hidden while it
     * shows; other ids go to the base class.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        if (id == R.id.homepersonal_location_dialog) {
            recommendEntry.setVisibility(View.GONE);
            String title = null;
            String message = null;
            String posEnabledLabel = null;
            String negEnabledLabel = null;
            if(first) {
                title = getResources().getString(R.string.locate_dialog_title);
                message = getResources().getString(R.string.locate_dialog_info);
                posEnabledLabel = MessageFormat.format(getString(R.string.locate_dialog_btn1), cityName);
                negEnabledLabel = getResources().getString(R.string.locate_dialog_btn2);
            } else {
                title = getResources().getString(R.string.homepersonal_location_title);
                message = MessageFormat.format(getString(R.string.homepersonal_location_message), cityName);
                posEnabledLabel = getResources().getString(R.string.homepersonal_location_change);
                negEnabledLabel = getResources().getString(R.string.common_cancel);
            }
            // Labels are passed negative first, then positive. The first listener applies the
            // location and clears first only on the first run; the second applies cityName
            // directly; both dismiss the dialog.
            showConfirmDialog(false , title , message , new String[]{negEnabledLabel , posEnabledLabel} , -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (first) {
                        first = false;
                        applyLocation();
                    }
                    dismissLocationDialog();
                }
            } , new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setLocation(cityName, (TextView) null);
                    dismissLocationDialog();
                }
            });
        }
        return super.onCreateDialog(id);
    }

    /**
     * Result 4321 with data applies the chosen province and ends the first-run prompt; result 9892
     * refreshes the home content and the login state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 4321) && (data != null)) {
            first = false;
            setLocation(data.getStringExtra("provinceName"), (TextView) null);
        } else if(requestCode == 9892){
            refreshHome();
            refreshLoginState();
        }
    }

    /**
     * Returns the same RecyclerView that initViews stored in recyclerView, read again from
     * refreshScrollView.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) refreshScrollView.getRefreshableView();
    }

    @Override
    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    /**
     * Does nothing until cartHelper is set; otherwise shows the loader and refreshes the cart.
     */
    private void refreshCartBadge() {
        if (cartHelper != null) {
            showLoading();
            cartHelper.refresh();
        }
    }
    /**
     * Stops the header manager only if it was started, and unregisters the tag receiver before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {
        if ((this.headerManager != null) && (this.headerManager.isStarted()))
            this.headerManager.stop();
        this.unregisterTagReceiver();
        super.onDestroy();
    }

    /**
     * Each call replaces the adapter with a fresh HomeData holding the new templates, so
     * recommendations appended to the previous adapter are not carried over. A first
     * recommendation page is requested unless a load is already running.
     */
    public void setHomeData(List<HomeTempData> data) {
        HomeData homeData = new HomeData();
        homeData.setTemplates(data);
        adapter = new HomeAdapter(headerManager.getHeaderView(), homeData);
        recyclerView.setAdapter(adapter);
        if(!loadingMore)
            loadRecommend();
    }

    /**
     * Stores the popup data and tries to show it; the popup appears now only if onCreate has
     * already set homeReady.
     */
    @Override
    public void onHomeActivityLoaded(HomeActivityVO vo) {
        homeActivityVO = vo;
        popupDataReady = true;
        tryShowPopup();
    }

    /**
     * Shows at most one campaign picture per ready cycle, remembering shown pictures in
     * preferences under the campaign id so the same picture is not shown again on the same
     * formatted server time.
     */
    public void tryShowPopup() {
        if (homeReady && popupDataReady) {
            if (homeActivityVO != null && homeActivityVO.mobileHomepagePop != null) {
                String[] images = {homeActivityVO.mobileHomepagePop.img1, homeActivityVO.mobileHomepagePop.img2,
                        homeActivityVO.mobileHomepagePop.img3};
                String[] urls = {homeActivityVO.mobileHomepagePop.url1, homeActivityVO.mobileHomepagePop.url2,
                        homeActivityVO.mobileHomepagePop.url3};
                // Defaults are -1 when no campaign id is saved and an empty record of shown
                // pictures.
                int lastId = (Integer) PrefUtil.get(this, "mainActivityId", -1);
                String shownPics = (String) PrefUtil.get(this, "shownPics", "");
                // a newer popup campaign resets the record of shown pictures
                if (lastId < homeActivityVO.mobileHomepagePop.id) {
                    shownPics = "";
                    PrefUtil.put(this, "mainActivityId", homeActivityVO.mobileHomepagePop.id);
                    PrefUtil.put(this, "shownPics", "");
                }
                // Picks the first image whose key (the image URL joined with the
                // DateFormat-formatted server time) is not yet in shownPics and uses the URL at
                // the same index. If img1's key is recorded and img2's is not, img2 opens with
                // url2 and its key is appended after a | separator.
                int index = 0;
                for (String image : images) {
                    String shownKey = image + (String) DateFormat.format("", homeActivityVO.serverTime);
                    if (!shownPics.contains(shownKey)) {
                        showMainDialog(image, urls[index]);
                        PrefUtil.put(this, "shownPics", shownPics + "|" + shownKey);
                        break;
                    }
                    index++;
                }
                // All three flags are cleared once a campaign has been handled, even when every
                // picture was already shown, so later readiness signals do nothing until both
                // gating flags are set again.
                homeReady = false;
                popupDataReady = false;
                recommendReady = false;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Positions: 0 is the header view, 1..T are templates, T+1 is the divider, then one row per
     * two recommendations, then the footer. With 3 templates and 5 recommendations there are 9
     * items: header 0, templates 1-3, divider 4, rows 5-7, footer 8.
     */
    class HomeAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
        View headerView;
        HomeData homeData;

        public HomeAdapter(View headerView,HomeData homeData){
            this.headerView = headerView;
            this.homeData = homeData;
            // A null HomeData is replaced with one whose templates are an empty list.
            if(this.homeData==null){
                this.homeData = new HomeData();
                this.homeData.setTemplates(new ArrayList<HomeTempData>());
            }
        }

        /**
         * Two recommendations per row, rounded up: 5 items give 5/2+1 = 3 rows, 4 items give 2.
         */
        private int getRecommendRows(){
            return getRecommendCount()%2>0?homeData.getRecommends().size()/2+1:homeData.getRecommends().size()/2;
        }

        @Override
        public int getItemCount() {
            // The 2 covers the header and footer; getHeaderCount adds 1 for the divider once
            // recommendations exist.
            int recommendCount = homeData.getRecommends() == null ? 0 : (getRecommendRows());
            return homeData.getTemplates().size() + recommendCount + 2 + getHeaderCount();
        }

        private int getTemplateCount(){
            return homeData.getTemplates().size();
        }
        private int getRecommendCount(){
            if(homeData.getRecommends()==null)
                return 0;
            return homeData.getRecommends().size();
        }

        /**
         * Adds a page to the recommendation list, updates its load and data state, and rebinds
         * every row.
         */
        private void appendItems(List<RecommendItemVO> list){
            homeData.getRecommends().addAll(list);
            homeData.setLoadState("2");
            homeData.setDataState("1");
            notifyDataSetChanged();
        }


        /**
         * Types 0 and 4 both use FooterHolder, wrapping the header view and the footer view
         * respectively. Each other known type inflates its layout and calls initView before
         * returning; unknown types, including -1 and 1, get an empty FrameLayout placeholder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            switch (i){
                case 0:
                    return new FooterHolder(headerView);
                case 7:
                    View healthcareView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.layout_healthcare_holder,viewGroup,false);
                    HealthcareHolder healthcareHolder = new HealthcareHolder(getApplicationContext(),NewHomeActivity.this,healthcareView);
                    healthcareHolder.initView(healthcareView);
                    return healthcareHolder;
                case 8:
                    View multiFrameBannerView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.layout_multi_frame_banner_holder,viewGroup,false);
                    MultiFrameBannerHolder multiFrameBannerHolder = new MultiFrameBannerHolder(getApplicationContext(),NewHomeActivity.this,multiFrameBannerView);
                    multiFrameBannerHolder.initView(multiFrameBannerView);
                    return multiFrameBannerHolder;
                case 9:
                    View symptomView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.layout_common_symptom_holder,viewGroup,false);
                    SymptomHolder symptomHolder = new SymptomHolder(getApplicationContext(),NewHomeActivity.this,symptomView);
                    symptomHolder.initView(symptomView);
                    return symptomHolder;
                case 13:
                    View singleFrameBannerView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.layout_single_frame_banner_holder,viewGroup,false);
                    SingleFrameBannerHolder singleFrameBannerHolder = new SingleFrameBannerHolder(getApplicationContext(),NewHomeActivity.this,singleFrameBannerView);
                    singleFrameBannerHolder.initView(singleFrameBannerView);
                    return singleFrameBannerHolder;
                case 3:
                    View cmsProductsView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_cms_cat_products,viewGroup,false);
                    CmsProductsHolder cmsProductsHolder = new CmsProductsHolder(getApplicationContext(),NewHomeActivity.this,cmsProductsView);
                    cmsProductsHolder.initView(cmsProductsView);
                    return cmsProductsHolder;
                case 10:
                    View healthPreferenceView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_cms_health_preference,viewGroup,false);
                    HealthPreferenceHolder healthPreferenceHolder = new HealthPreferenceHolder(getApplicationContext(),NewHomeActivity.this,healthPreferenceView);
                    healthPreferenceHolder.initView(healthPreferenceView,viewGroup);
                    return healthPreferenceHolder;
                case 11:
                    View genuineUnionView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_cms_genuine_union,viewGroup,false);
                    GenuineUnionHolder genuineUnionHolder = new GenuineUnionHolder(getApplicationContext(),NewHomeActivity.this,genuineUnionView);
                    genuineUnionHolder.initView(genuineUnionView);
                    return genuineUnionHolder;
                case 5:
                    View recommendRowView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_home_recommend,viewGroup,false);
                    RecommendRowHolder recommendRowHolder = new RecommendRowHolder(getApplicationContext(),NewHomeActivity.this,recommendRowView);
                    recommendRowHolder.initView(recommendRowView);
                    return recommendRowHolder;
                case 4:
                    return new FooterHolder(footerView);
                case 6:
                    View recDivView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_home_rec_div,viewGroup,false);
                    RecDivHolder recDivHolder = new RecDivHolder(getApplicationContext(),recDivView);
                    recDivHolder.initView(recDivView);
                    return recDivHolder;
                case 12:
                    View healthLectureView = LayoutInflater.from(NewHomeActivity.this.getApplicationContext())
                            .inflate(R.layout.new_cms_health_lecture,viewGroup,false);
                    HealthLectureHolder healthLectureHolder = new HealthLectureHolder(getApplicationContext(),NewHomeActivity.this,healthLectureView);
                    healthLectureHolder.initView(healthLectureView);
                    return healthLectureHolder;
                default:
                    return new PlaceholderHolder(new FrameLayout(getApplicationContext()));
            }
        }

        /**
         * 1 once any recommendation exists; this extra position holds the divider.
         */
        private int getHeaderCount() {
            return getRecommendCount() > 0 ? 1 : 0;
        }

        // |header|
        // |tempalte|
        // |          |
        // |  DIV  |
        // |rec——template |
        // |footer|

        @Override
        public int getItemViewType(int position) {
            // The footer test comes before the divider test, so with no recommendations position
            // T+1 is the footer, not a divider. Positions past the divider are rows; the rest map
            // templateType 1-7 to types 7-13, 999 to 1, and 0 or any other value to -1.
            if (position == 0)
                return 0;
            if(position == getTemplateCount()+1+getHeaderCount()+getRecommendRows()) {//footer
                return 4;
            }
            if(position==getTemplateCount()+1)
                return 6;
            if(position>getTemplateCount()+1)
                return 5;
            if(getTemplate(position).template.templateType == 0)
                return -1;
            switch (getTemplate(position).template.templateType){
                case 1:
                    return 7;
                case 2:
                    return 8;
                case 3:
                    return 9;
                case 4:
                    return 10;
                case 5:
                    return 11;
                case 6:
                    return 12;
                case 7:
                    return 13;
                case 999:
                    return 1;

                default:
                    return -1;
            }
        }
        /**
         * Position 1 maps to template 0 because position 0 is the header.
         */
        public HomeTempData getTemplate(int pos){
            return (HomeTempData) homeData.getTemplates().get(pos-1);
        }

        /**
         * The row index is pos - T - 2 and is doubled to find the first item. With 3 templates,
         * position 5 gives items 0 and 1, position 6 gives 2 and 3, and position 7 gives item 4
         * with a null second slot when only 5 items exist.
         */
        public RecommendItemVO[] getRecommendPair(int pos){
            int position = pos - getTemplateCount() - 1 - 1;
            RecommendItemVO[] pair = new RecommendItemVO[2];
            position = position > 0 ? position * 2 : position;
            pair[0] = (RecommendItemVO) homeData.getRecommends().get(position);
            int nextPosition = position + 1;
            if(nextPosition < homeData.getRecommends().size()){
                pair[1] = (RecommendItemVO) homeData.getRecommends().get(nextPosition);
            }
            return pair;
        }


        /**
         * Binds by holder class; RecommendRowHolder gets the pair and the first item's index,
         * computed as in getRecommendPair. Any exception while binding is caught here, shown as a
         * toast and reported, so it does not propagate out of onBindViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                if(viewHolder instanceof RecommendRowHolder){
                    RecommendItemVO[] pairs = getRecommendPair(i);
                    int posInt = (i - 1 - getTemplateCount() - 1);
                    posInt = posInt > 0 ? posInt * 2 : posInt;
                    ((RecommendRowHolder) viewHolder).bind(pairs,posInt);
                }else if(viewHolder instanceof RecDivHolder){
                    ((RecDivHolder) viewHolder).bind(homeData);
                }else if(viewHolder instanceof RecommendCardHolder){
                    ((RecommendCardHolder) viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof HealthPreferenceHolder){
                    ((HealthPreferenceHolder) viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof GenuineUnionHolder){
                    ((GenuineUnionHolder) viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof HealthLectureHolder){
                    ((HealthLectureHolder)viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof HealthcareHolder){
                    ((HealthcareHolder) viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof MultiFrameBannerHolder){
                    ((MultiFrameBannerHolder) viewHolder).bind(getTemplate(i));
                }else if(viewHolder instanceof SymptomHolder){
                    // Without common data the symptom holder is left unbound and markScrolled is
                    // called instead.
                    if(homeData.getCommonData() == null){
                        markScrolled(i);
                    }
                    else
                        ((SymptomHolder) viewHolder).bind(homeData
                                .getCommonData(),getTemplate(i),i);
                }else if(viewHolder instanceof SingleFrameBannerHolder){
                    ((SingleFrameBannerHolder)viewHolder).bind(getTemplate(i));
                }
            }catch (Exception e){
                Toast.makeText(NewHomeActivity.this, "", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                ErrorReporter.report(e.getMessage()+"");
                StatisticsUtil.logError("", "error", getClass().getName(), "", "");
            }

        }
        public void onNoData() {
        }

        /**
         * Holds an empty FrameLayout for view types with no layout.
         */
        class PlaceholderHolder extends RecyclerView.ViewHolder {

            public PlaceholderHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Wraps an already built view with no binding; used for both the header and the footer.
         */
        class FooterHolder extends RecyclerView.ViewHolder {

            public FooterHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Adds a 50x49 dp button over the content with addContentView, anchored bottom-right with 20
     * dp right and 70 dp bottom margins. It starts invisible, is shown and hidden by the scroll
     * state listener, and smooth-scrolls the list to the top when clicked.
     */
    private void addBackToTopButton() {
        RelativeLayout layout = new RelativeLayout(this);
        backTOTopBtn = new Button(this);
        backTOTopBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backTOTopBtn.setBackgroundResource(R.drawable.home_top);
        RelativeLayout.LayoutParams backToTopParams = new RelativeLayout.LayoutParams(DimenUtils.dp2px(this, 50.0F), DimenUtils.dp2px(this, 49.0F));
        backToTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backToTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backToTopParams.setMargins(0, 0, DimenUtils.dp2px(this, 20.0F), DimenUtils.dp2px(this, 70.0F));
        layout.addView(backTOTopBtn, backToTopParams);
        addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backTOTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    recyclerView.smoothScrollToPosition(0);
            }
        });
        backTOTopBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Recommendation paging: loadingMore blocks overlapping requests, hasMore turns false after a
     * short page, and pageNumber counts loaded pages so the next request asks for pageNumber + 1.
     */
    private boolean  loadingMore = false;
    private int pageSize = 1;
    private int pageNumber = 0;
    private boolean hasMore = true;
    /**
     * Requests the next page when the last item is on screen, feeds scroll deltas to scrollHelper
     * only while no page is loading, and hides the back-to-top button whenever position 0 is the
     * first visible item.
     */
    @Override
    public void onListScrolled(RecyclerView rv, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)rv.getLayoutManager();
        // With 9 items, first visible position 5 and 4 children on screen, 4 + 5 = 9 triggers a
        // load, which also shows the footer spinner.
        if(linearLayoutManager.getChildCount()+linearLayoutManager.findFirstVisibleItemPosition()==linearLayoutManager.getItemCount()&&!loadingMore&&hasMore){
            footerView.findViewById(R.id.footerview_loading).setVisibility(View.VISIBLE);
            loadingMore  = true;
            loadRecommend();
        }
        if(!loadingMore) {
            scrollHelper.onScrolled(dx, dy);
        }
        if(linearLayoutManager.findFirstVisibleItemPosition()==0){
            backTOTopBtn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Requests page pageNumber + 1 for the current user id and marks recommendations ready for the
     * popup. A page with fewer than 10 items ends paging; on error loadingMore is cleared so the
     * next scroll can try again.
     */
    private void loadRecommend() {
        loadingMore = true;
        RecommendApi api = new RecommendApi();
        api.fetch(AppConfig.userGlToken + "",
                pageNumber + 1,
                new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object obj) {
                        onRecommendLoaded((List<RecommendItemVO>) obj);
                    }

                    public void onRecommendLoaded(@NonNull List<RecommendItemVO> vos) {
                        Log.d("",""+ vos);
                        recommendReady = true;
                        tryShowPopup();
                        appendRecommend(vos);
                        if(vos!=null&&vos.size()<10){
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable e) {
                        loadingMore = false;
                    }
                });
    }

    /**
     * Advances pageNumber only after a page has been added and hides the footer spinner. A null
     * list leaves the adapter and the page counter unchanged.
     */
    private void appendRecommend(List<RecommendItemVO> vos) {
        if(vos==null)
            return;
        adapter.appendItems(vos);
        loadingMore = false;
        footerView.findViewById(R.id.footerview_loading).setVisibility(View.GONE);
        pageNumber++;
        pageSize = 10;
    }

    /**
     * Called from refreshHome, so the next recommendation request starts again at page 1 and
     * paging is re-enabled.
     */
    public void resetPaging(){
        pageNumber = 0;
        pageSize = 1;
        hasMore = true;
    }

    /**
     * The offset is 0 for the top or before Lollipop; otherwise it is the status bar height plus
     * the floating bar's measured height, with the bar made visible first, so the target row lands
     * just below both. A 24 px status bar and a 56 px floating bar place it 80 px from the top.
     */
    private void scrollToPosition(int i) {
        int top = i==0||Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP?0:getStatusBarHeight();
        if(i>0){
            View floatView = findViewById(R.id.floatNav);
            floatView.setVisibility(View.VISIBLE);
            top +=floatView.getMeasuredHeight();
            setStatusBarLight(false);
        }
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, top);
    }

    /**
     * Wires the centre recommend entry and a scroll listener that keeps navMode in step with
     * whether the recommendations are in view, then draws the initial tab.
     */
    private void initNavigation(){
        recommendEntry = findViewById(R.id.good_recommend_view);
        recommendEntry.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down into or past the recommendations switches the tab to returnMode;
                // scrolling up out of them switches back to homeMode; dy of 0 changes nothing.
                if(dy>0){//滚动
                    if(isRecommendVisible()&&navMode==homeMode) {
                        navMode = returnMode;
                        updateNavMode(navMode);
                    }
                }else if(dy<0){
                    if(!isRecommendVisible()&&navMode==returnMode){
                        navMode=homeMode;
                        updateNavMode(navMode);
                    }
                }
            }
        });
        updateNavMode(navMode);
    }

    /**
     * returnMode shows the home icon and label and hides the recommend icon; homeMode does the
     * reverse. Any other value changes nothing.
     */
    private void updateNavMode(int mode){
        if(mode==returnMode){
          homeTabIcon.setImageResource(R.drawable.ic_home_return_title);
          homeTabLabel.setText("");
          homeTabIcon.setVisibility(View.VISIBLE);
            homeTabLabel.setVisibility(View.VISIBLE);
            recommendTabIcon.setVisibility(View.GONE);
        }else if(mode==homeMode){
            homeTabIcon.setVisibility(View.GONE);
            homeTabLabel.setVisibility(View.GONE);
            recommendTabIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 when no layout manager is set.
     */
    public int firstVisiblePosition() {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if(linearLayoutManager == null)
            return 0;
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    public int lastVisiblePosition() {
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if(linearLayoutManager == null)
            return 0;
        return linearLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Compares the divider position D = template count + 1 with the visible range: true when D
     * lies strictly between the first and last visible positions, or before the first. With 3
     * templates D is 4, so range 2-6 and first position 5 both give true, while range 4-8 gives
     * false because D is neither inside nor before it. False while there is no adapter.
     */
    private boolean isRecommendVisible(){
      if(adapter!=null){
          if(adapter.getTemplateCount() + 1 > firstVisiblePosition()&&adapter.getTemplateCount() + 1 < lastVisiblePosition()){//已经进入recommend区域范围
              return true;
          } else if(adapter.getTemplateCount() + 1 < firstVisiblePosition()) {//已经滑过recommend区域
              return true;
          }else {
              return false;
          }
      }else{
          return false;
      }
    }

    /**
     * Sends a click event only when the mode yields a non-empty recommend id; modes other than 0,
     * 1 and 2 leave the id empty.
     */
    private void trackClick(int mode){
        HashMap<String, String> nameValueMap = new HashMap<>();
        String recommendId = "";
        switch (mode){
            case 0://centerEntry
                recommendId = "";
                break;
            case 1://从首页跳到推荐页
                recommendId = "";
                break;
            case 2://从推荐页跳到首页
                recommendId = "";
                break;
        }
        if(!TextUtils.isEmpty(recommendId)){
            nameValueMap.put("action", "click");
            nameValueMap.put("eventuuid", StatisticsUtil.createEventUuid("0", "click", "0", 0, "0", 0, recommendId, 0));
            StatisticsUtil.send(nameValueMap);
        }
    }

    /**
     * Times one HTTP download asynchronously with OkHttp: the body is written to a cache file
     * named after the last path segment of the URL, replacing any existing file, and the elapsed
     * time, content length and status code are put into a request detail record inside a page
     * statistics record. Request failures and write errors are only printed.
     */
    private void reportPageLoad(){

        final long start = System.currentTimeMillis();
        Request request = new Request.Builder().url("").build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = "";
                BufferedSink sink = null;
                try {
                    File cacheFile = new File(
                            getCacheDir(),
                            url.substring(url.lastIndexOf("/") + 1));
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }

                    // The sink is closed here and again in finally, so it is released even when
                    // writing throws.
                    sink = Okio.buffer(Okio.sink(cacheFile));
                    sink.writeAll(response.body().source());
                    sink.close();

                    long usedTime = System.currentTimeMillis() - start;
                    RequestDetailVO detailVO = new RequestDetailVO();
                    detailVO.setUsedTime(usedTime);
                    detailVO.setRequestStartTime(start);
                    detailVO.setContentLength(response.body().contentLength());
                    detailVO.setHttpStatusCode(response.code());
                    detailVO.setUrl("");
                    StatisticsVO vo = new StatisticsVO();
                    vo.setPageid("1001");
                    vo.setPagestarttime(System.currentTimeMillis());
                    vo.setUsedtime(usedTime);
                    List<RequestDetailVO> detailVOs = new ArrayList<>();
                    detailVOs.add(detailVO);
                    vo.setRequestDetailVOList(detailVOs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Shows the in-layout popup overlay and loads the image into it. Tapping the image opens the
     * web page for condition; tapping the overlay hides it. dialogHelper, when present, is told
     * when the overlay shows and when it hides.
     */
    public void showMainDialog(final String imgUrl,final  String condition){
        if(dialogHelper != null){
            dialogHelper.onDialogShown();
        }
        final  View mainLayout = findViewById(R.id.mainActivity);
        mainLayout.setVisibility(View.VISIBLE);
        final  View dialogMain = findViewById(R.id.dialogMain);
        dialogMain.getTranslationX();
        dialogMain.getTranslationY();
        ImageView itemImageView = (ImageView)findViewById(R.id.imgMainDialog);
        ImageLoader.load(this, imgUrl , itemImageView,0,0);
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtils.createWebIntent(NewHomeActivity.this, condition);
                intent.putExtra("", false);
                intent.putExtra("condition", condition);
                startActivity(intent);
            }
        });
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final   float translationX = dialogMain.getTranslationX();
                final   float translationY = dialogMain.getTranslationY();
              mainLayout.setVisibility(View.GONE);
                if(dialogHelper != null){
                    dialogHelper.onDialogDismissed();
                }
            }
        });
    }

    /**
     * The layout and flag overrides below tell the base activity to use the new_home body and the
     * common bottom bar, with no title shown.
     */
    @Override
    public int getBodyLayoutId() {
        return R.layout.new_home;
    }

    @Override
    protected int getTitleBarId() {
        return -1;
    }

    @Override
    protected int getBottomLayoutId() {
        return R.layout.common_bottom;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    /**
     * This screen has no header presenter.
     */
    @Override
    public HomeSection getHeaderPresenter() {
        return null;
    }

    @Override
    protected boolean hasBottomBar() {
        return true;
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    public void onSectionsLoaded(List<ProductItem> sections) {
    }

    /**
     * Linear layout that lays out 500 extra pixels beyond the viewport, so rows just off screen
     * are built before they scroll in, and passes 0 to scrollHelper on every scroll state change
     * whatever the new state is.
     */
    class HomeLayoutManager extends LinearLayoutManager {
        public HomeLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            scrollHelper.onScrollStateChanged(0);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return 500;
        }
    }
}
