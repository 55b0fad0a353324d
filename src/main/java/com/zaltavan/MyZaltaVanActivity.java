/*
 * Builds the account screen: a header with login state, user name, balance, coupon count, a badge
 * for orders awaiting review and a membership line, above a four-column grid of entries read from
 * an asset JSON file. Each onResume re-derives the header from the login state; when logged in it
 * sends the review-count request, answered in handleMessageById under what 9982, and fetches
 * member data, which sets AppConfig.vipStatus before updateVipText reads it. Taps reach three
 * dispatchers: onClick for header views, myZaltaVanItemClick for layout items and onGridItemClick
 * keyed by the grid item's title, and most of them open a web page with its URL in a "condition"
 * extra. The view fields are assigned in initViews, and several refresh methods use them without
 * null checks, so those methods rely on initViews having run.
 */
package com.zaltavan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.adapter.RecyclerGridAdapter;
import com.zaltavan.adapter.RecyclerGridAdapter.DividerItemDecoration;
import com.zaltavan.adapter.RecyclerGridAdapter.OnItemClickListener;
import com.zaltavan.adapter.RecyclerGridAdapter.RecyclerGridInfo;
import com.zaltavan.analysis.ButtonCmsApi;
import com.zaltavan.analysis.UncommentCountApi;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.api.vo.LeaguerVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.network.LeaguerService;
import com.zaltavan.request.ApiRequest;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.IntentNavigator;

import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyZaltaVanActivity extends ActivityWrapper {

    /**
     * Shared by every instance because it is static. It is shown in the textTip view only while
     * logged out and only when non-empty, and both initViews and onResume apply that rule.
     */
    public static String tipMessage;
    private TextView userNameText;
    private TextView accountMoneyText;
    private TextView accountMoneyDesText;
    private TextView couponNumText;
    private TextView couponDesText;
    private TextView cityNameText;
    private SimpleDraweeView userIcon;
    private TextView loginRegisterButton;
    private Animation alphaRightInAnimation;
    private Animation alphaBottomInAnimation;
    private Animation iconShowAnimation;
    private TextView uncommentOrderText;
    private View dituiItemView;
    private View dituiLineView;
    private ImageView partnerFlagImage;
    private TextView vipText;
    /**
     * Written by the member-data callbacks just before they post a runnable. The runnable reads
     * the field when it runs, so it formats the latest value. The error path sets it to 0.0.
     */
    private double accountMoney;
    private RecyclerView contentRecyclerView;
    /**
     * Starts empty and is handed to the adapter. The asset load replaces the reference, not the
     * contents, so code that indexes the grid must read this field again rather than keep the old
     * list.
     */
    private List<RecyclerGridInfo> gridInfos = new ArrayList<RecyclerGridInfo>();
    private RecyclerGridAdapter gridAdapter;

    private View chufangListItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login state is refreshed only for a session that is already logged in. A logged-out
        // user goes through the login page instead.
        if (isLogin()) {
            com.zaltavan.util.IntentFactory2.refreshLoginState(getApplicationContext());
        }

        // Sends one page event, tagged "other", each time the activity is created.
        com.j.stat.TrackAgent.send(this, com.j.stat.TrackAgent.createPageEvent(this, "other"));

        // The "buttonCMS" entry may hold either of two serializable types, and instanceof picks
        // the handler. An absent entry, a null, or any other type matches neither branch, so
        // nothing is done.
        if (ZaltaVanApplication.globalBundle != null && !ZaltaVanApplication.globalBundle.isEmpty()) {
            Object object = ZaltaVanApplication.globalBundle.getSerializable("buttonCMS");

            if (object instanceof ButtonCmsApi.ButtonCms) {
                handleButtonCms((ButtonCmsApi.ButtonCms) ZaltaVanApplication.globalBundle.getSerializable("buttonCMS"));
            } else if (object instanceof ButtonCMSVO) {
                handleButtonCmsVo((ButtonCMSVO) ZaltaVanApplication.globalBundle.getSerializable("buttonCMS"));
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The city label is read again every time the screen returns, so a city chosen on another
        // screen shows up. The null check covers a call made before initViews has assigned the
        // field.
        if (cityNameText != null) {
            cityNameText.setText(AppConfig.cityName);
        }
        // Order matters: refreshUserName sends the review-count request or writes the
        // placeholders, updateLoginView switches the header views, and refreshAccountInfo may show
        // the loading indicator while member data loads.
        refreshUserName();
        updateLoginView();
        refreshAccountInfo();
        // Same tip rule as in initViews. Repeating it here hides the tip once the user has logged
        // in elsewhere and comes back.
        TextView textTip = (TextView) findViewById(R.id.textTip);
        if (isLogin() || StringUtils.isEmpty(tipMessage)) {
            textTip.setVisibility(View.GONE);
        } else {
            textTip.setVisibility(View.VISIBLE);

            textTip.setText(tipMessage);
        }
    }

    @Override
    protected void initViews() {
        //基础设置初始化
        findViewById(R.id.myyiwang_setting_rl).setOnClickListener(this);
        // The settings row, the reward link, the location row and later the login button and VIP
        // text all register this activity as listener, so their taps go to onClick by view id.
        findViewById(R.id.tv_encourage_money_my).setOnClickListener(this);
        findViewById(R.id.myyiwang_location_ll).setOnClickListener(this);
        cityNameText = (TextView) findViewById(R.id.myyiwang_location_city_name);
        cityNameText.setText(AppConfig.cityName);

        userIcon = (SimpleDraweeView) findViewById(R.id.user_icon);
        userNameText = (TextView) findViewById(R.id.myyiwang_show_user_name_id);
        accountMoneyText = (TextView) findViewById(R.id.myyiwang_show_user_accountMoney);
        accountMoneyDesText = (TextView) findViewById(R.id.accountMoney_des);
        couponNumText = (TextView) findViewById(R.id.coupon_num_id);
        couponDesText = (TextView) findViewById(R.id.coupon_des);
        uncommentOrderText = (TextView) findViewById(R.id.uncomment_order_text);

        // 登陆注册
        loginRegisterButton = (TextView) findViewById(R.id.btn_login_register);
        loginRegisterButton.setOnClickListener(this);
        alphaRightInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_right_in_animation);
        iconShowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.icon_show);
        alphaBottomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_bottom_in_animation);

        // 地推
        dituiItemView = findViewById(R.id.myyiwang_item_ditui);
        // 处方列表
        chufangListItemView = findViewById(R.id.myyiwang_item_chufanglist);
        dituiLineView = findViewById(R.id.myyiwang_ditui_line);
        partnerFlagImage = (ImageView) findViewById(R.id.myyiwang_show_baogang_flag);
        vipText = (TextView) findViewById(R.id.vip_tv);
        vipText.setOnClickListener(this);
        // The prescription-list row is shown only when the remote config holds a non-empty
        // "recipeList" value. INVISIBLE, unlike GONE, keeps the row's space in the layout.
        if (com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("recipeList")) {
            chufangListItemView.setVisibility(View.VISIBLE);
        } else {
            chufangListItemView.setVisibility(View.INVISIBLE);
        }
        // 统一的提示
        TextView textTip = (TextView) findViewById(R.id.textTip);
        // Logged in, or no message set: the tip is removed from the layout. Otherwise it shows
        // tipMessage.
        if (isLogin() || StringUtils.isEmpty(tipMessage)) {
            textTip.setVisibility(View.GONE);
        } else {
            textTip.setVisibility(View.VISIBLE);
            textTip.setText(tipMessage);
        }


        contentRecyclerView = (RecyclerView) findViewById(R.id.myyiwang_item_content_recyclerview);

        // Four columns, so for example 13 entries fill three full rows plus one row with a single
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        contentRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not take scroll gestures from its scrolling
        // parent and moves with the page.
        contentRecyclerView.setNestedScrollingEnabled(false);
        gridAdapter = new RecyclerGridAdapter(this);
        // The adapter gets the empty list first, so it can bind at once, before the asynchronous
        // load delivers the real entries.
        gridAdapter.setInfoList(gridInfos);
        // The load only starts here. Its result is delivered through the main-thread scheduler,
        // and initViews is itself on the main thread, so the result lands after this method has
        // attached the listener and the adapter.
        loadGridItems("myyiwang_item_content.json");
        gridAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onGridItemClick(gridInfos.get(position));
            }
        });
        contentRecyclerView.setAdapter(gridAdapter);
        // The divider decoration is built with the value 1 and the shape_line drawable.
        contentRecyclerView.addItemDecoration(new DividerItemDecoration(this,
            1, getResources()
            .getDrawable(R.drawable.shape_line)));
    }


    /**
     * Adds an entry titled "myyiwang_grid_item_link_title". onGridItemClick maps that title to an
     * H5Activity page.
     */
    private void addHelpItem() {
        boolean isAuth = com.zaltavan.util.AppInfo.isDebug();

        // The help entry is added only in a debug build (AppInfo.isDebug()); each call adds another one,
        // so it must run once per list load.
        if (isAuth) {
            // The entry names the icon "icon_help" and the title key, and passes an empty string
            // as its third field.
            RecyclerGridInfo gridInfo = new RecyclerGridInfo("icon_help",
                "myyiwang_grid_item_link_title", "");
            gridInfos.add(gridInfo);
        }
    }

    /**
     * Reads the asset file as text and turns it into the grid list. subscribeOn(io) makes the
     * flatMap, and so readAssetText, run on an IO thread, and observeOn moves the result to the
     * main thread, where the adapter may be touched.
     */
    private void loadGridItems(final String filename) {
        // 在 IO 线程读取 assets 中的配置，回到主线程刷新列表
        Observable.just(filename).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String file) {
                return readAssetObservable(file);
            }

            public Observable<String> readAssetObservable(String filename) {
                // readAssetText runs here, inside the flatMap call, so the file read takes place
                // on the IO scheduler and not at subscription time. A failed read produces a null
                // item.
                return Observable.just(readAssetText(filename));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String text) {
                    applyGridJson(text);
                }

                // On a null text the current gridInfos stays in place. Any other text replaces it
                // with a new list parsed by Gson. Then the help entry is appended and the adapter
                // is re-pointed and refreshed. Example: an asset listing 12 entries in a debug
                // build gives 13 cells.
                public void applyGridJson(String text) {
                    if (text != null) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // RecyclerGridInfo objects and not maps.
                        gridInfos = gson.fromJson(text,
                            new TypeToken<List<RecyclerGridInfo>>() {
                            }.getType());
                    }
                    addHelpItem();
                    gridAdapter.setInfoList(gridInfos);
                    gridAdapter.notifyDataSetChanged();
                }
            });

    }

    /**
     * Reads a whole asset into one string, line by line, decoded with the platform default
     * charset. Line breaks are dropped, which leaves JSON valid because breaks there are only
     * whitespace. Returns null when opening or reading throws IOException.
     */
    public String readAssetText(String filename) {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        String grid;

        try {
            inputStreamReader = new InputStreamReader(getAssets().open(filename));
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // The readers are closed here on success, and again in finally. The finally block
            // covers the failure path, and closing an already closed reader has no effect.
            reader.close();
            inputStreamReader.close();

            grid = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // A null result tells applyGridJson to keep the existing list.
            grid = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return grid;
    }

    private void onGridItemClick(RecyclerGridInfo gridInfo) {
        // Dispatch is keyed by the title string from the asset JSON, so a renamed key there
        // silently falls to the default case and does nothing. A null title would throw
        // NullPointerException, because switch on a String calls its hashCode.
        switch (gridInfo.title) {
            // Online service records a click through trackEvent and then navigates to the
            // onlineService target of the home navigator.
            case "myyiwang_item_request_online_service":
                trackEvent("onlineService", "onlineService", 0);
                IntentNavigator.navigate(this,
                    AppConstants.HomeTargets.onlineService, null, null);
                break;
            case "myyiwang_item_inquiry":
                // The same fixed URL goes into createWebIntent and into the "condition" extra. The
                // analytics report is sent before the page starts, so the click is logged even if
                // the start fails.
                Intent inquiryIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, "https://consult.pharmacy.example/m/yw-twwz/add_inquery.html");
                inquiryIntent.putExtra("condition", "https://consult.pharmacy.example/m/yw-twwz/add_inquery.html");
                inquiryIntent.putExtra("is_duokebao_should_show", false);
                inquiryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> inquiryParams = new HashMap<String, String>();
                inquiryParams.put("action", "click");
                inquiryParams.put("eventuuid", "0_click_0_0_0_0_legal_0");
                com.zaltavan.util.AnalyticsUtil.report(inquiryParams);
                startActivity(inquiryIntent);
                break;
            case "myyiwang_item_inquiry_record":
                Intent inquiryRecordIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, "https://consult.pharmacy.example/m/yw-twwz/graphic_records.html");
                inquiryRecordIntent.putExtra("condition", "https://consult.pharmacy.example/m/yw-twwz/graphic_records.html");
                inquiryRecordIntent.putExtra("is_duokebao_should_show", false);
                inquiryRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> inquiryRecordParams = new HashMap<String, String>();
                inquiryRecordParams.put("action", "click");
                inquiryRecordParams.put("eventuuid", "0_click_0_0_0_0_inquirylist_0");
                com.zaltavan.util.AnalyticsUtil.report(inquiryRecordParams);
                startActivity(inquiryRecordIntent);
                break;
            case "myyiwang_item_chufang_record":
                // The prescription-list URL comes from the remote config key "recipeList" and is
                // looked up twice, once for each use.
                Intent recipeListIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("recipeList"));
                recipeListIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("recipeList"));
                recipeListIntent.putExtra("is_duokebao_should_show", false);
                recipeListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> recipeListParams = new HashMap<String, String>();
                recipeListParams.put("action", "click");
                recipeListParams.put("eventuuid", "0_click_0_0_0_0_recipeList_0");
                com.zaltavan.util.AnalyticsUtil.report(recipeListParams);
                startActivity(recipeListIntent);
                break;
            case "myyiwang_item_refund_record":
                // Login gate: a logged-out user gets a toast and is sent to the host_mine page,
                // and the early return means the refund page is not opened.
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                Intent refundHistoryIntent = com.zaltavan.util.IntentUtils.buildIntent(this, R.string.host_h5);
                refundHistoryIntent.putExtra("is_duokebao_should_show", false);
                refundHistoryIntent.putExtra("has_top_title", false);
                // Unlike the pages above, this one is built through buildIntent with host_h5, and
                // its URL comes only from the "condition" extra, read from the "rebackHistory"
                // config key.
                refundHistoryIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("rebackHistory"));
                refundHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(refundHistoryIntent);
                break;
            case "myyiwang_item_personal":
                // This entry only reports an analytics event and opens no page.
                AnalyticsUtil.onEvent(new String[]{"ucenter_subscribe"});
                break;
            case "myyiwang_item_history":
                // The event is reported before the login gate, so logged-out taps are counted too.
                AnalyticsUtil.onEvent(new String[]{"ucenter_scanhistory"});
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_browse));
                break;
            case "myyiwang_item_my_enshrine":
                AnalyticsUtil.onEvent(new String[]{"ucenter_myfavourite"});
                // Favourites has no login gate here.
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_favorite));
                break;
            case "myyiwang_item_my_receive_bonus":
                // The punch-card page is opened without FLAG_ACTIVITY_NEW_TASK, and
                // "has_top_title" is false.
                Intent punchCardIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("punchCard"));
                punchCardIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("punchCard"));
                punchCardIntent.putExtra("is_duokebao_should_show", false);
                punchCardIntent.putExtra("has_top_title", false);
                startActivity(punchCardIntent);
                break;
            case "myyiwang_item_my_health_king":
                // Uses the WeChat open SDK. The API object is created and registered with the app
                // id, and then isWXAppSupportAPI decides between a toast asking the user to
                // install or upgrade and launching the mini program's release build at a path
                // carrying an isFromApp query.
                final IWXAPI api = WXAPIFactory.createWXAPI(MyZaltaVanActivity.this, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (!api.isWXAppSupportAPI()) {
                    Toast.makeText(MyZaltaVanActivity.this, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
                } else {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "pages/index/index?isFromApp=fromApp"; // 拉起小程序页面的可带参路径
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);//打开小程序
                }
                break;
            case "myyiwang_item_health_records":
                // Health records open the URL under the "healthArchives" config key.
                Intent intent = com.zaltavan.util.IntentUtils.createWebIntent(MyZaltaVanActivity.this, com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("healthArchives"));
                intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("healthArchives"));
                intent.putExtra("is_duokebao_should_show", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "myyiwang_item_common_list":
                // Same login gate as refunds, placed before any page is built.
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                Intent commonListIntent = com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_h5);
                commonListIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("orderCommonList"));
                commonListIntent.putExtra("is_duokebao_should_show", false);
                startActivity(commonListIntent);
                break;
            case "notify_title":
                AnalyticsUtil.onEvent(new String[]{"ucenter_medicationreminder"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_notify));
                break;
            case "myyiwang_item_add_manager":
                AnalyticsUtil.onEvent(new String[]{"ucenter_addressmanager"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_address_list));
                break;
            case "account_manager_text":
                AnalyticsUtil.onEvent(new String[]{"ucenter_accountmanger"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_account_manager));
                break;
            case "my_zaltavan_item_idcard_m":
                AnalyticsUtil.onEvent(new String[]{"ucenter_idcard"});
                Intent idCardIntent = com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_idcard_manage);
                startActivity(idCardIntent);
                break;
            case "myyiwang_item_help_feedback":
                AnalyticsUtil.onEvent(new String[]{"ucenter_help"});
                Intent feedbackIntent = com.zaltavan.util.IntentUtils.createWebIntent(MyZaltaVanActivity.this, com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("helpFeedBack"));
                feedbackIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("helpFeedBack"));
                feedbackIntent.putExtra("is_duokebao_should_show", false);
                // "title" carries the string resource id as an int, not the text.
                feedbackIntent.putExtra("title", R.string.myyiwang_item_help_feedback);
                feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(feedbackIntent);
                break;
            case "myyiwang_grid_item_link_title":
                // This debug-only entry starts H5Activity directly rather than through
                // IntentUtils, with a fixed jsBridge page URL.
                Intent jsBridgeIntent = new Intent(this, H5Activity.class);
                jsBridgeIntent.putExtra("condition", "https://m.pharmacy.example/yyw/app/jsBridge/index.html");
                jsBridgeIntent.putExtra("is_duokebao_should_show", false);
                startActivity(jsBridgeIntent);
                break;
            default:
                //nop
                break;
        }
    }


    /***
     * 更新登陆状态相关view的显示
     */
    private void updateLoginView() {
        // Switches the header between logged-in and logged-out forms. Logged in: a static avatar,
        // the name shown, the login button made INVISIBLE so it keeps its space, and the avatar's
        // click cleared. Logged out: the other avatar, the name hidden, and the avatar made
        // clickable so that onClick opens the login page.
        if (isLogin()) {
            userIcon.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable
                .user_logoed));
            loginRegisterButton.setVisibility(View.INVISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            userIcon.setOnClickListener(null);
            // These branches only ever make the views visible. Their hidden state comes from the
            // logged-out branch, or from the layout on first display.
            if (com.zaltavan.util.AppConfig.showDitui) {
                dituiItemView.setVisibility(View.VISIBLE);
                dituiLineView.setVisibility(View.VISIBLE);
            }
            if (com.zaltavan.util.AppConfig.showPartnerFlag) {
                partnerFlagImage.setVisibility(View.VISIBLE);
            }
        } else {
            userIcon.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable
                .user_logout));
            loginRegisterButton.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.INVISIBLE);
            // GONE removes the promotion row, its divider and the partner flag from the layout
            // entirely for logged-out users.
            dituiItemView.setVisibility(View.GONE);
            dituiLineView.setVisibility(View.GONE);
            partnerFlagImage.setVisibility(View.GONE);
            userIcon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles header views by id. The login button and the avatar share one case. Ids not
        // listed here fall through to the base class onClick.
        switch (view.getId()) {
            case R.id.btn_login_register:
            case R.id.user_icon:
                AnalyticsUtil.onEvent(new String[]{"ucenter_loginregist"});
                gotoPage(R.string.host_mine, null);
                break;
            case R.id.myyiwang_setting_rl:
                AnalyticsUtil.onEvent(new String[]{"ucenter_setting"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_more));
                break;
            case R.id.tv_encourage_money_my:
                trackEvent("0", "signindetailButton", 0);
                // Logged out, the user gets a toast and the "myBounty" config URL is opened
                // through gotoPageWithBundle with "isGoToNextActivity" set true. Logged in, a
                // fixed bounty page URL opens instead.
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    Bundle bundle = new Bundle();
                    bundle.putString("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("myBounty"));
                    bundle.putBoolean("isGoToNextActivity", true);
                    gotoPageWithBundle(R.string.host_h5, bundle);
                    return;
                }
                Intent intent = com.zaltavan.util.IntentUtils.buildIntent(this, R.string.host_h5);
                intent.putExtra("condition", "https://m.pharmacy.example/game/punch-card/my_bounty.html");
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);

                break;
            case R.id.myyiwang_location_ll:
                AnalyticsUtil.onEvent(new String[]{"ucenter_locate"});
                // The request code 4321 must match the check in onActivityResult, which reads the
                // chosen city from the result.
                startActivityForResult(com.zaltavan.util.IntentUtils.buildIntent(this, R.string.host_province), 4321);
                break;
            case R.id.vip_tv:
                openVipPage();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void handleButtonCms(ButtonCmsApi.ButtonCms buttonCms) {
        // A null argument returns at once.
        if (buttonCms == null) {
            return;
        }
        boolean subscribeShow = buttonCms.subscribeShow;
    }

    /**
     * Fills the user name only when logged in, the view exists and AppConfig.getUserName() is
     * non-null. Login types 6 and 7 show the "user_name" preference instead. Example: login_type 7
     * with "user_name" stored shows that stored name, while a missing login_type (-1) shows
     * AppConfig's name.
     */
    private void refreshUserName() {
        if (isLogin()) {
            if (this.userNameText != null && com.zaltavan.util.AppConfig.getUserName() != null) {
                int loginType = prefs.getInt("login_type", -1);
                String userName = prefs.getString("user_name", "");

                if (loginType == 6 || loginType == 7) {
                    this.userNameText.setText(userName);
                } else {

                    this.userNameText.setText(com.zaltavan.util.AppConfig.getUserName());
                }
            }
            // The review-count request is sent even when the name check above fails.
            requestUncommentCount();
        } else {
            showEmptyAccountInfo();
        }

    }

    /**
     * Logged-out placeholders for balance and coupons. showEmptyCoupon then also resets and hides
     * the review badge. Unlike this method, showEmptyCoupon does not null-check its views.
     */
    private void showEmptyAccountInfo() {
        if (accountMoneyText != null) {
            accountMoneyText.setText(getResources().getString(R.string
                    .myyiwang_empty_account_money));
        }
        if (couponNumText != null) {
            couponNumText.setText(getResources().getString(R.string.myyiwang_empty_account_coupon));
        }
        showEmptyCoupon();

    }

    private void requestUncommentCount() {
        // The what value 9982 ties this request to the branch in handleMessageById. The last
        // argument joins to "order.uncomment.count".
        ApiRequest.requestSafely(new RequestParams(), new UncommentCountApi(), this.handler, 9982, "order" +
                ".uncomment.count");
    }

    @Override
    protected void handleMessageById(Message message) {
        // Only what 9982 is handled here. super is still called for every message, so other ids,
        // and this one, also reach the base class.
        if (message.what == 9982) {
            if (message.obj != null) {
                final ApiResult apiResult = (ApiResult) message.obj;
                if (apiResult.success) {
                    // One response carries both the coupon count and the count of orders awaiting
                    // review.
                    UncommentCountApi.UncommentCountResult countResult = (UncommentCountApi.UncommentCountResult) apiResult.data;
                    couponNumText.setText("" + countResult.getCouponCount());
                    int uncommentCount = countResult.getUncommentCount();
                    // Badge tiers: above 99 shows "99+" at 8sp, 10 to 99 shows the number at 10sp,
                    // 1 to 9 at 12sp, and 0 or a negative count hides the badge. Example: 150
                    // shows "99+", 42 shows "42" at 10sp, and 7 shows "7" at 12sp.
                    if (uncommentCount > 99) {
                        uncommentOrderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
                        uncommentOrderText.setVisibility(View.VISIBLE);
                        uncommentOrderText.setText("99+");
                    } else if (uncommentCount > 9) {
                        uncommentOrderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                        uncommentOrderText.setVisibility(View.VISIBLE);
                        uncommentOrderText.setText(String.valueOf(uncommentCount));
                    } else if (uncommentCount > 0) {
                        uncommentOrderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        uncommentOrderText.setVisibility(View.VISIBLE);
                        uncommentOrderText.setText(String.valueOf(uncommentCount));
                    } else {
                        uncommentOrderText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A failed result, like a null message object below, falls back to the coupon
                    // placeholder and a hidden badge.
                    showEmptyCoupon();
                }
            } else {
                showEmptyCoupon();
            }
            // The loading indicator is hidden on every outcome of this request.
            hideLoading();
        }
        super.handleMessageById(message);
    }

    private void showEmptyCoupon() {
        couponNumText.setText(getResources().getString(R.string.myyiwang_empty_account_coupon));
        // The badge text is reset to "0" as well as hidden, so a later show cannot display a stale
        // count.
        uncommentOrderText.setText(String.valueOf(0));
        uncommentOrderText.setVisibility(View.INVISIBLE);

    }


    /***
     * 各个按钮的View点击事件
     *
     * @param view
     */
    public void myZaltaVanItemClick(View view) {
        // The public method with a single View parameter has the shape an android:onClick
        // attribute in a layout requires. Taps are dispatched by view id.
        switch (view.getId()) {
            case R.id.coupon_des:
            // The coupon label and the coupon number open the same coupon page.
            case R.id.coupon_num_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_coupon"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_coupon));
                break;
            case R.id.myyiwang_order_all_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_quanbudingdan"});
                // Order tabs map to indexes 0 to 3 for all, waiting payment, waiting goods and
                // waiting finished, in that order.
                openOrderList(0);
                break;
            case R.id.myyiwang_waiting_pay_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_weiwancheng"});
                openOrderList(1);
                break;
            case R.id.myyiwang_waiting_goods_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_yiwancheng"});
                openOrderList(2);
                break;
            case R.id.myyiwang_waiting_finished_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_daipingjia"});
                openOrderList(3);
                break;
            case R.id.myyiwang_item_chufanglist:
                // Same prescription-list page and report as the grid's
                // "myyiwang_item_chufang_record" entry.
                Intent recipeListIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("recipeList"));
                recipeListIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("recipeList"));
                recipeListIntent.putExtra("is_duokebao_should_show", false);
                recipeListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> recipeListParams = new HashMap<String, String>();
                recipeListParams.put("action", "click");
                recipeListParams.put("eventuuid", "0_click_0_0_0_0_recipeList_0");
                AnalyticsUtil.report(recipeListParams);
                startActivity(recipeListIntent);
                break;
            case R.id.myyiwang_item_tuwenwenzhen:
                Intent inquiryIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, "https://consult.pharmacy.example/m/yw-twwz/add_inquery.html");
                inquiryIntent.putExtra("condition", "https://consult.pharmacy.example/m/yw-twwz/add_inquery.html");
                inquiryIntent.putExtra("is_duokebao_should_show", false);
                inquiryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> inquiryParams = new HashMap<String, String>();
                inquiryParams.put("action", "click");
                inquiryParams.put("eventuuid", "0_click_0_0_0_0_legal_0");
                AnalyticsUtil.report(inquiryParams);
                startActivity(inquiryIntent);
                break;
            case R.id.myyiwang_item_chufang:
                Intent inquiryRecordIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, "https://consult.pharmacy.example/m/yw-twwz/graphic_records.html");
                inquiryRecordIntent.putExtra("condition", "https://consult.pharmacy.example/m/yw-twwz/graphic_records.html");
                inquiryRecordIntent.putExtra("is_duokebao_should_show", false);
                inquiryRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HashMap<String, String> inquiryRecordParams = new HashMap<String, String>();
                inquiryRecordParams.put("action", "click");
                inquiryRecordParams.put("eventuuid", "0_click_0_0_0_0_inquirylist_0");
                AnalyticsUtil.report(inquiryRecordParams);
                startActivity(inquiryRecordIntent);
                break;
            case R.id.myyiwang_item_my_enshrine_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_myfavourite"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_favorite));
                break;
            case R.id.myyiwang_item_history_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_scanhistory"});
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_browse));
                break;
            case R.id.myyiwang_item_address_manager_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_addressmanager"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_address_list));
                break;
            case R.id.myyiwang_item_notify_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_medicationreminder"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_notify));
                break;
            case R.id.myyiwang_item_helpcenter_id:
                AnalyticsUtil.onEvent(new String[]{"ucenter_help"});
                Intent feedbackIntent = com.zaltavan.util.IntentUtils.createWebIntent(MyZaltaVanActivity.this, com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("helpFeedBack"));
                feedbackIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("helpFeedBack"));
                feedbackIntent.putExtra("is_duokebao_should_show", false);
                feedbackIntent.putExtra("title", R.string.myyiwang_item_help_feedback);
                feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(feedbackIntent);
                break;
            case R.id.myyiwang_item_account_auth:
                AnalyticsUtil.onEvent(new String[]{"ucenter_accountmanger"});
                startActivity(com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_account_manager));
                break;
            case R.id.myyiwang_item_idcard:
                AnalyticsUtil.onEvent(new String[]{"ucenter_idcard"});
                Intent intent = com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_idcard_manage);
                startActivity(intent);
                break;
            case R.id.myyiwang_item_my_health_king: // 去健康王
                // Same WeChat mini-program launch as the grid's health-king entry, with the same
                // app id, path and release type.
                final IWXAPI api = WXAPIFactory.createWXAPI(MyZaltaVanActivity.this, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (!api.isWXAppSupportAPI()) {
                    Toast.makeText(MyZaltaVanActivity.this, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
                } else {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "pages/index/index?isFromApp=fromApp"; // 拉起小程序页面的可带参路径
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);//打开小程序
                }
                break;
            case R.id.myyiwang_item_my_receive_bonus:
                Intent punchCardIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("punchCard"));
                punchCardIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("punchCard"));
                punchCardIntent.putExtra("is_duokebao_should_show", false);
                punchCardIntent.putExtra("has_top_title", false);
                startActivity(punchCardIntent);
                break;
            case R.id.myyiwang_item_frequent:
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                Intent commonListIntent = com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_h5);
                commonListIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("orderCommonList"));
                commonListIntent.putExtra("is_duokebao_should_show", false);
                startActivity(commonListIntent);
                break;
            case R.id.myyiwang_item_ditui: // 地推
                AnalyticsUtil.onEvent(new String[]{"ucenter_ditui"});
                // The promotion page uses a fixed URL both for the intent and for the "condition"
                // extra.
                Intent shopAssistantIntent = com.zaltavan.util.IntentUtils.createWebIntent(this, "http://m.pharmacy.example/bncf/amShopAssistant.action");

                shopAssistantIntent.putExtra("condition", "http://m.pharmacy.example/bncf/amShopAssistant.action");
                shopAssistantIntent.putExtra("is_duokebao_should_show", false);
                shopAssistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shopAssistantIntent);
                break;
            case R.id.myyiwang_item_personal_tailor:
                AnalyticsUtil.onEvent(new String[]{"ucenter_subscribe"});
                break;
            case R.id.myyiwang_item_request_custom_service: // 申请售后服务
                // This gate tests loginUserId == -1 rather than UserUtils.isLoggedIn(), unlike the
                // other login checks here.
                if (com.zaltavan.util.AppConfig.loginUserId == -1) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                // The after-sale list uses a fixed URL and hides the page's top title.
                Intent afterSaleIntent = com.zaltavan.util.IntentUtils.createWebIntent(MyZaltaVanActivity.this, "https://my.m.pharmacy.example/ucenter/ocs/arbitrate/list.action");
                afterSaleIntent.putExtra("is_duokebao_should_show", false);
                afterSaleIntent.putExtra("has_top_title", false);
                afterSaleIntent.putExtra("condition", "https://my.m.pharmacy.example/ucenter/ocs/arbitrate/list.action");
                afterSaleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(afterSaleIntent);
                break;
            case R.id.myyiwang_item_my_refund_record:
                if (!UserUtils.isLoggedIn()) {
                    showToast("您还没有登录，请先登录");
                    gotoPage(R.string.host_mine, null);
                    return;
                }
                Intent refundHistoryIntent = com.zaltavan.util.IntentUtils.buildIntent(MyZaltaVanActivity.this, R.string.host_h5);
                refundHistoryIntent.putExtra("is_duokebao_should_show", false);
                refundHistoryIntent.putExtra("has_top_title", false);
                refundHistoryIntent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("rebackHistory"));
                refundHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(refundHistoryIntent);
                break;
            // Same online-service path as the grid entry: a trackEvent report, then the navigator.
            case R.id.myyiwang_item_request_online_service:
                trackEvent("onlineService", "onlineService", 0);
                IntentNavigator.navigate(MyZaltaVanActivity.this,
                    AppConstants.HomeTargets.onlineService, null, null);
                break;
            case R.id.settings_exit_btn:

                // The exit button calls logout with false, -1 and null.
                logout(false, -1, null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens OrderActivity on the tab given by index. The extra key is spelled "postion", and the
     * receiving screen must read that exact key.
     */
    private void openOrderList(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("postion", index);
        startActivity(new Intent(this, OrderActivity.class).putExtras(bundle));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first. A null result intent, for example when the picker is left without
        // a choice, ends handling here.
        if (data == null) {
            return;
        }

        // 城市选择返回
        if (requestCode == 4321) {
            // getStringExtra returns null when "provinceName" is absent, and that null is passed
            // on as is.
            String cityName = data.getStringExtra("provinceName");

            onCityChanged(cityName);
        }
    }

    /**
     * Protected so a subclass can change how a city change is handled. The province is updated
     * first, and then the label.
     */
    protected void onCityChanged(String cityName) {
        changeProvince(cityName);
        cityNameText.setText(cityName);
    }

    @Override
    protected void initData() {
    }


    /**
     * Returns false. This screen deals with logged-out users itself, through updateLoginView and
     * the per-item login gates.
     */
    protected boolean isLoginCheckNeeded() {
        return false;
    }

    /**
     * Sends one click report. "eventid" is moduleClick, and "eventuuid" comes from buildEventUuid
     * with moduleClick, "click", fixed zero fields, the given eventuuid and the position index.
     */
    private void trackEvent(String moduleClick, String eventuuid, int positionIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("eventid", moduleClick);
        map.put("action", "click");
        map.put(
            "eventuuid",
            AnalyticsUtil.buildEventUuid(moduleClick, "click", "0", 0, "0", 0, eventuuid,
                positionIndex));
        AnalyticsUtil.report(map);

    }

    private void updateVipText() {
        // The logged-out text is the default. When logged in, status 4 shows not-member, 5 member
        // and 6 expired, and any other value, such as one not yet set by a fetch, keeps the
        // default.
        int res = R.string.vip_un_login_esc;
        if (isLogin()) {
            switch (AppConfig.vipStatus) {
                case 4:
                    res = R.string.vip_not;
                    break;
                case 5:
                    res = R.string.vip_is_esc;
                    break;
                case 6:
                    res = R.string.vip_is_expire;
                    break;
            }
        }
        vipText.setText(buildVipText(res));
    }

    private void openVipPage() {
        // The event name follows the same status values: 1 by default, 2 for statuses 4 and 5, and
        // 3 for status 6. The page then opens from the "vipSystem" config URL whatever the status.
        String eventUuid = "mypaidMember1";
        if (isLogin()) {
            switch (AppConfig.vipStatus) {
                case 4:
                    eventUuid = "mypaidMember2";
                    break;
                case 5:
                    eventUuid = "mypaidMember2";
                    break;
                case 6:
                    eventUuid = "mypaidMember3";
                    break;
            }
        }
        trackEvent("0", eventUuid, 0);
        Intent intent = com.zaltavan.util.IntentUtils.buildIntent(this, R.string.host_h5);
        intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(MyZaltaVanActivity.this).getUrl("vipSystem"));
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        startActivity(intent);

    }

    private SpannableStringBuilder buildVipText(int res) {
        // From the fifth character (index 4) to the end, the text is sized to 14dp converted to
        // pixels, because TextAppearanceSpan takes its size in pixels. The string must have at
        // least 4 characters, or setSpan throws. Example: a 10-character string resizes characters
        // 4 to 9.
        SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(res));
        span.setSpan(new TextAppearanceSpan(null, 0, DensityUtil.dp2px(MyZaltaVanActivity.this, 14f),
            null, null), 4, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    private void refreshAccountInfo() {
        // Logged in, updateVipText runs later from the fetch callback, after vipStatus is set.
        // Logged out, it runs at once with the default text.
        if (isLogin()) {
            fetchLeaguerInfo();
        } else {
            updateVipText();
        }
    }

    private void fetchLeaguerInfo() {
        // The loading indicator shown here is hidden by both callbacks below, on success and on
        // error.
        showLoading();
        // An empty parameter map is sent. The success callback casts its data to LeaguerVO.
        new LeaguerService().getLeaguer(new HashMap<>(), new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object data) {
                applyLeaguerInfo((LeaguerVO) data);
            }

            public void applyLeaguerInfo(@NonNull LeaguerVO data) {
                // is_vip "0" gives status 4, while is_vip "1" gives 5 when is_expire is "0" and 6
                // when it is "1". Any other values leave the static vipStatus at its previous
                // value, which may come from an earlier fetch.
                if ("1".equals(data.is_vip)) {
                    if ("1".equals(data.is_expire)) {
                        AppConfig.vipStatus = 6;
                    } else if ("0".equals(data.is_expire)) {
                        AppConfig.vipStatus = 5;
                    }
                } else if ("0".equals(data.is_vip)) {
                    AppConfig.vipStatus = 4;
                }
                updateVipText();

                accountMoney = data.accountMoney;
                // The balance label is set through the handler, and the runnable reads
                // accountMoney when it runs. The null check covers a view that has not been
                // assigned.
                MyZaltaVanActivity.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (accountMoneyText != null) {
                            accountMoneyText.setText(MiscUtils.formatYuan(MyZaltaVanActivity.this.accountMoney));
                            accountMoneyText.setVisibility(View.VISIBLE);
                        }
                    }
                });
                hideLoading();
            }

            @Override
            public void onError(String errorCode, String msg, @NonNull Throwable throwable) {
                // On error the balance shows as zero and the server message is shown as a toast.
                accountMoney = 0.0;

                MyZaltaVanActivity.this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Unlike the success path, this runnable uses accountMoneyText without a
                        // null check.
                        accountMoneyText
                            .setText(MiscUtils.formatYuan(accountMoney));
                        accountMoneyText.setVisibility(View.VISIBLE);
                    }
                });
                hideLoading();
                showToast(msg);
            }
        });
    }

    private void handleButtonCmsVo(ButtonCMSVO buttonCmsVo) {
    }


    /**
     * These overrides feed layout settings to the base class: title bar type 3, the common_bottom
     * layout, header id -1, the myyiwang body layout and a visible bottom bar.
     */
    protected int getTitleBarType() {
        return 3;
    }

    @Override
    protected int getBottomLayoutId() {
        return R.layout.common_bottom;
    }

    protected int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.myyiwang;
    }

    protected boolean isBottomBarVisible() {
        return true;
    }
}
