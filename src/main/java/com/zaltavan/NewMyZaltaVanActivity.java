/*
 * Builds the signed-in user's account-center screen and keeps it current. It shows the profile
 * header, the balance, reward and point figures, order-status badges, a rotating strip of parcels
 * in transit and a grid of welfare tiles. initViews binds the views and click targets, which
 * onClick dispatches on view id. Each onResume asks the login state again and reloads every
 * section through async ApiListener callbacks or Handler replies that handleMessageById sorts by
 * request code. Once per onCreate the screen may also show a service-add dialog or a rating
 * dialog, each limited by a cookie with a Max-Age. The logistics carousel shares carouselIndex and
 * orderChildList with the click handler and reposts itself on the local handler every 5 seconds
 * until onPause clears it.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.ButtonCmsApi;
import com.zaltavan.analysis.UncommentCountApi;
import com.zaltavan.api.CommentCheckApi;
import com.zaltavan.api.OrderApi;
import com.zaltavan.api.UserApi;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.api.vo.FramesBeanVO;
import com.zaltavan.api.vo.LeaguerVO;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zaltavan.api.vo.OrderChildVO;
import com.zaltavan.api.vo.OrderListCountVO;
import com.zaltavan.api.vo.ResourceLocationsBeanVO;
import com.zaltavan.api.vo.RewardVO;
import com.zaltavan.api.vo.UserCenterActivityVO;
import com.zaltavan.api.vo.user.UserPointVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.fragment.ServiceQualificationDialog;
import com.zaltavan.network.LeaguerService;
import com.zaltavan.request.ApiRequest;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.newhome.view.decoration.WelfareItemDecoration;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.IntentNavigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.RxViewUtil;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.AppConstants;
import com.zaltavan.view.MyScrollView;
import com.zaltavan.view.LogisticsItemView;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.quickbuy.HomeClickTracker;
import com.zaltavan.urlconfig.model.UrlVersionResult;
import com.j.stat.TrackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with the router under the path "newmine", so URI requests for that path open this
 * screen.
 */
@RouterUri(path = "newmine")
public class NewMyZaltaVanActivity extends ActivityWrapper {

            /**
             * Row whose button text updateVipButtonText sets from AppConfig.vipStatus; a click
             * opens the page built by openVipPage.
             */
            private RelativeLayout vipOperateLayout;

            private TextView vipTitleText;
            private TextView vipDescText;
            private TextView vipOperateText;
            private View dialogView;
            /**
             * Set only from the 21657 reply in handleMessageById, and only when the server returns
             * a non-empty url. While it stays empty, each onResume requests it again through
             * loadDocEntrance.
             */
            private String docEntranceUrl;
            private MyScrollView scrollView;
            /**
             * Holds the two LogisticsItemView children created by its factory in initViews; the
             * carousel binds the off-screen one and then flips to it.
             */
            private ViewSwitcher logisticsSwitcher;
            /**
             * At most the first five in-transit orders, copied in showLogisticsCarousel. The
             * carousel runnable and the logistics click read it by carouselIndex, so it must not
             * be emptied while a carousel post is pending.
             */
            private List<OrderChildVO> orderChildList;
            /**
             * Created with an empty list in initWelfareCenter; loadUserCenterActivity replaces its
             * items after the user-center request returns.
             */
            private WelfareAdapter welfareAdapter;
            private LinearLayout welfareLayout;
            private RecyclerView welfareRecycler;

            private FrameLayout headerBgLayout;
            private LinearLayout locationLayout;
            private LinearLayout settingLayout;
            private RelativeLayout basicInfoLayout;
            private LinearLayout logisticsLayout;

            private TextView locationText;

            private LinearLayout userAccountLayout;
            private RelativeLayout balanceLayout;
            private RelativeLayout couponLayout;
            private RelativeLayout awardMoneyLayout;
            private TextView jifenText;
            private SimpleDraweeView userIcon;   //用户头像
            private TextView usernameText;
            private TextView loginNoticeText;
            private TextView balanceText;
            private TextView couponNumText;
            private TextView awardMoneyText;

            private LinearLayout slowDiseaseLayout;
            private TextView waitPayNumText;
            private TextView waitDeliverNumText;
            private TextView waitReceivingNumText;
            private TextView waitCommentNumText;
            private TextView returnNumText;

            /**
             * Index in orderChildList of the order on screen. showLogisticsCarousel sets it back
             * to 0, carouselRunnable moves it forward and wraps it, and the logistics click opens
             * the order at this index.
             */
            private int carouselIndex = 0; //物流轮播index

            private void applyCmsVo(ButtonCMSVO cmsVO) {


            }

            /**
             * A local Handler that hides the base class's handler. Here it only schedules
             * carouselRunnable, so calling removeCallbacksAndMessages(null) on it stops the
             * carousel. Request replies go to super.handler instead.
             */
            @SuppressLint("HandlerLeak")
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }

            };


            /**
             * The config bundle stored on ZaltaVanApplication may carry a "buttonCMS" entry in
             * either of two shapes, so the entry's runtime type picks the method that applies it.
             */
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Reads layout params from headerBgLayout, locationLayout, settingLayout and
                // basicInfoLayout, which are assigned in initViews. Those views must already be
                // bound when this runs, or the getLayoutParams calls fail on null.
                adjustStatusBarLayout();

                // Shows at most one startup dialog: the service dialog for a signed-in user
                // without the cookie, and otherwise a possible rating prompt.
                showStartupDialogs();

                TrackAgent.send(this, TrackAgent.createPageEvent(this, "other"));

                // A null or empty bundle skips CMS handling, and so does an entry of any other
                // type.
                if (ZaltaVanApplication.globalBundle != null && !ZaltaVanApplication.globalBundle.isEmpty()) {

                    Object object = ZaltaVanApplication.globalBundle.getSerializable("buttonCMS");
                    if (object instanceof ButtonCmsApi.ButtonCms) {
                        applyButtonCms((ButtonCmsApi.ButtonCms) ZaltaVanApplication.globalBundle.getSerializable("buttonCMS"));
                    } else if (object instanceof ButtonCMSVO) {
                        applyCmsVo((ButtonCMSVO) ZaltaVanApplication.globalBundle.getSerializable("buttonCMS"));
                    }
                }

            }

            /**
             * 展示app的启动弹窗
             */
            private void showStartupDialogs() {
                // CookieInfo holds the markers that limit how often each prompt shows. Both
                // dialogs check their marker before showing and save it when they show.
                CookieInfo store = new CookieInfo();
                /**
                 * 添加微信的弹窗
                 */
                if (isLogin()) {

                    // An empty value means the marker cookie was never saved or its Max-Age of
                    // 604800 seconds (7 days) has passed, so the dialog may show again.
                    String isAddService = store.getCookieValue("app_add_wechat");

                    if (StringUtils.isEmpty(isAddService)) {

                        // The dialog is shown first and its listener attached afterwards; only the
                        // "add quickly" button is handled here, opening the configured "addWechat"
                        // H5 page.
                        final ServiceQualificationDialog dialog = new ServiceQualificationDialog();
                        dialog.show(getSupportFragmentManager(), "service");

                        dialog.setQualificationListener(new ServiceQualificationDialog.QualificationListener() {

                            @Override
                            public void onAddQuickly() {
                                ReportUtils.reportClick("I1355");

                                String h5Url = com.zaltavan.config.AppConfig.getInstance(NewMyZaltaVanActivity.this).getUrl("addWechat");
                                // The configured URL is passed through MiscUtils.formatUrl with
                                // the arguments 1 and "APP_2" before it goes into the web intent
                                // and the "condition" extra.
                                h5Url = MiscUtils.formatUrl(h5Url, 1, "APP_2");

                                Intent intent = IntentUtils.createWebIntent(NewMyZaltaVanActivity.this, h5Url);
                                intent.putExtra("condition", h5Url);

                                intent.putExtra("is_duokebao_should_show", false);
                                intent.putExtra("has_top_title", false);

                                startActivity(intent);
                            }
                        });

                        // The marker is saved as soon as the dialog is shown, whether or not the
                        // user taps anything, so the dialog stays away for the next 604800
                        // seconds.
                        store.saveCookie("app_add_wechat", "app_add_wechat;Max-Age=604800");
                    } else {
                        // When the service-dialog marker is still valid, or the user is signed
                        // out, the rating check runs instead, so both dialogs never appear in the
                        // same onCreate.
                        checkCommentPrompt();
                    }
                } else {
                    checkCommentPrompt();
                }
            }

            /**
             * 确认是否弹出评论提示对话框
             */
            private void checkCommentPrompt() {
                // The "comment" cookie is written only after the server allows a rating. While it
                // exists, no request is sent.
                CookieInfo store = new CookieInfo();
                String isAddComment = store.getCookieValue("comment");
                if (TextUtils.isEmpty(isAddComment)) {
                    // Asks the server, for the current province id, whether this user may be
                    // prompted to rate. Errors are dropped, so no dialog shows and no marker is
                    // written, and the next onCreate asks again.
                    new CommentCheckApi().checkComment(String.valueOf(AppConfig.provinceId), new ApiListener() {
                        @Override
                        public void onSuccess(@NonNull Object result) {
                            // The result is cast to Boolean, so the API is expected to deliver
                            // one.
                            onCommentCheck((Boolean) result);
                        }

                        public void onCommentCheck(@NonNull Boolean couldComment) {
                            if (couldComment != null && couldComment) {
                                // Max-Age=7776000 seconds is 90 days. Saving before showing means
                                // the prompt is suppressed for that span even if the dialog is
                                // dismissed right away.
                                store.saveCookie("comment", "comment;Max-Age=7776000");
                                showScoreDialog();
                            }

                        }

                        @Override
                        public void onError(String errorCode, String error, @NonNull Throwable e) {

                        }
                    });
                }
            }

            /**
             * 评论dialog
             */
            private void showScoreDialog() {
                // The dialog is shown before its window is styled and its content set, because
                // getWindow attributes and setContentView are applied to a dialog that already
                // exists on screen.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                // The transparent window background lets the rounded dialog_score layout show
                // without the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                // The width is fixed at 313 dp converted to pixels, and gravity centers it.
                params.width = DensityUtil.dp2px(this, 313);
                dialog.getWindow().setAttributes(
                        params);
                View view = getLayoutInflater().inflate(R.layout.dialog_score, null);
                view.findViewById(R.id.btn_left).setOnClickListener(v -> dismissDialog(dialog, v));
                view.findViewById(R.id.btn_right).setOnClickListener(v -> dismissAndRateApp(dialog, v));
                // Not cancelable, so back or an outside tap does nothing; only btn_left, which
                // just dismisses, and btn_right, which dismisses and opens the store listing,
                // close it.
                dialog.setCancelable(false);
                dialog.setContentView(view);
            }

            private static void dismissDialog(AlertDialog dialog, View v) {
                dialog.dismiss();
            }

            /**
             * Dismisses first so the dialog does not stay over this activity while the store page
             * opens.
             */
            private void dismissAndRateApp(final AlertDialog dialog, View v) {
                dialog.dismiss();
                openAppMarket();
            }

            private void openAppMarket() {
                // The market: URI targets this app's own package name. When no installed app
                // handles that scheme, startActivity throws; the catch turns that into a short
                // toast instead of a crash.
                try {
                    //跳转应用市场
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(NewMyZaltaVanActivity.this, "您的手机没有安装Android应用市场",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }

            @Override
            public void showToastMessage(String obj) {
                super.showToastMessage(obj);
            }

            /**
             * Every section is reloaded on each resume so that a login, logout or purchase made on
             * another screen shows up here without restarting the activity.
             */
            @Override
            protected void onResume() {
                super.onResume();
                // The null check covers a resume before initViews has bound the view; the province
                // name may have changed on the picker screen.
                if (locationText != null) {
                    locationText.setText(AppConfig.provinceName);
                }
                refreshUserInfo();
                loadAvatar();
                loadRewardCoins();
                loadAccountInfo();
                loadOrderCounts();
                // The doctor-entrance URL is fetched once per activity instance; a failed or empty
                // reply leaves it empty, so the next resume retries.
                if (StringUtils.isEmpty(docEntranceUrl)) {//只需要请求一次服务器
                    loadDocEntrance();
                }
                loadReturnCount();
                loadPointBalance();
                // This restarts the carousel: showLogisticsCarousel clears any pending rotation
                // before scheduling a new one, so repeated resumes never stack runnables.
                loadLogisticsOrders();  //加载物流信息
                loadUserCenterActivity();
            }


            /**
             * Sets up the welfare grid with two columns and an empty adapter.
             * loadUserCenterActivity later fills it and decides whether welfareLayout is visible.
             */
            private void initWelfareCenter() {
                welfareLayout = (LinearLayout) findViewById(R.id.ll_welfare_center);
                welfareRecycler = (RecyclerView) findViewById(R.id.rv_walface_center);

                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                WelfareItemDecoration itemDecoration = new WelfareItemDecoration();
                welfareRecycler.setLayoutManager(layoutManager);
                welfareRecycler.addItemDecoration(itemDecoration);

                welfareAdapter = new WelfareAdapter(new ArrayList<>());
                welfareRecycler.setAdapter(welfareAdapter);

            }

            private void loadUserCenterActivity() {


                // Requests the "YYW_User_Center" page with the arguments "1" and that page key;
                // the reply holds floors, and the welfare tiles come from a single floor.
                new UserApi().getUserCenterActivity("1", "YYW_User_Center", new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onUserCenterLoaded((UserCenterActivityVO) result);
                    }

                    public void onUserCenterLoaded(@NonNull UserCenterActivityVO userCenterActivityVO) {
                        try {
                            // With no floors the welfare section keeps whatever visibility it
                            // already had.
                            if (!userCenterActivityVO.floorsIsNull()) {
                                List<FloorsBeanVO> floorList = userCenterActivityVO.getFloors();
                                List<FramesBeanVO> list = new ArrayList<>();
                                for (int i = 0; i < floorList.size(); i++) {
                                    FloorsBeanVO floors = floorList.get(i);
                                    // Only floors of type 200038 supply welfare tiles; the same
                                    // number is passed to HomeClickTracker when a tile is tapped,
                                    // so the two must stay in step.
                                    if (floors != null && floors.getType() == 200038) {
                                        // A matching floor without resource locations is skipped
                                        // and the search goes on to later floors. The first
                                        // matching floor that has them ends the search at the
                                        // break below.
                                        if (!floors.resourceLocationsIsNull()) {
                                            List<ResourceLocationsBeanVO> resourceLocations = floors.getResourceLocations();
                                            if (resourceLocations != null && resourceLocations.size() > 0) {
                                                for (int j = 0; j < resourceLocations.size(); j++) {
                                                    ResourceLocationsBeanVO beanVO = resourceLocations.get(j);
                                                    // Only the first frame of each resource location
                                                    // becomes a tile, and only if it has content. For
                                                    // example, three locations where the second has no
                                                    // frames give a list of two tiles.
                                                    if (!beanVO.framesIsNull()) {
                                                        FramesBeanVO framesBeanVO = beanVO.getFrames().get(0);
                                                        if (!framesBeanVO.contentIsNull())
                                                            list.add(framesBeanVO);
                                                    }
                                                    // The adapter is updated once, when the loop reaches
                                                    // the last location. An empty resourceLocations list
                                                    // never reaches this, so visibility stays unchanged;
                                                    // a non-empty one always shows the section, even if
                                                    // no frame qualified.
                                                    if (j == resourceLocations.size() - 1) {
                                                        setWelfareVisible(true);
                                                        welfareAdapter.updateItems(list);
                                                        welfareAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                            // Stops the scan after the first type-200038 floor
                                            // that has resource locations, so later welfare floors
                                            // are ignored.
                                            break;
                                        }
                                    }
                                }


                            }
                        } catch (Exception e) {
                            // Any exception in the parsing above, such as a null entry in a list,
                            // hides the whole section instead of showing partial tiles.
                            e.printStackTrace();
                            setWelfareVisible(false);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error, @NonNull Throwable e) {
                        setWelfareVisible(false);

                    }
                });

            }

            /**
             * welfareLayout is assigned in initWelfareCenter, so this must not run before
             * initViews.
             */
            private void setWelfareVisible(boolean isVisible) {
                welfareLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void initViews() {
                scrollView = (MyScrollView) findViewById(R.id.myyiwang_scrollview);
                headerBgLayout = (FrameLayout) findViewById(R.id.fl_header_bg);
                locationLayout = (LinearLayout) findViewById(R.id.ll_new_location);

                settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
                basicInfoLayout = (RelativeLayout) findViewById(R.id.rl_basic_info);
                // throttleFirst(1000 ms) ignores taps within a second of the first one, so a
                // double tap opens the province picker only once. The result comes back to
                // onActivityResult under request code 4321.
                RxViewUtil.clicks(locationLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        ReportUtils.reportClick("I0350");
                        startActivityForResult(IntentUtils.buildIntent(NewMyZaltaVanActivity.this, R.string.host_province), 4321);
                    }
                });
                locationText = (TextView) findViewById(R.id.tv_location_province_name);
                locationText.setText(AppConfig.provinceName);
                findViewById(R.id.ll_setting).setOnClickListener(this);
                userAccountLayout = (LinearLayout) findViewById(R.id.ll_user_account);
                userAccountLayout.setOnClickListener(this);
                userIcon = (SimpleDraweeView) findViewById(R.id.iv_user_icon);
                loginNoticeText = (TextView) findViewById(R.id.tv_login_notice);
                usernameText = (TextView) findViewById(R.id.tv_username);
                balanceLayout = (RelativeLayout) findViewById(R.id.rl_account_balance);
                couponLayout = (RelativeLayout) findViewById(R.id.rl_account_coupon);
                couponLayout.setOnClickListener(this);
                awardMoneyLayout = (RelativeLayout) findViewById(R.id.rl_account_award_money);
                awardMoneyLayout.setOnClickListener(this);
                balanceText = (TextView) findViewById(R.id.tv_account_balance);
                couponNumText = (TextView) findViewById(R.id.tv_coupon_num);
                awardMoneyText = (TextView) findViewById(R.id.tv_award_money);
                // The points row is shown only when the "pointEntrance" URL is configured; onClick
                // checks the same key again before opening it.
                if (!com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("pointEntrance")) {
                    findViewById(R.id.rl_account_jifen).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rl_account_jifen).setVisibility(View.VISIBLE);
                }
                jifenText = (TextView) findViewById(R.id.tv_jifen);
                findViewById(R.id.rl_account_jifen).setOnClickListener(this);

                slowDiseaseLayout = (LinearLayout) findViewById(R.id.ll_slow_disease_buy_entrance);
                slowDiseaseLayout.setOnClickListener(this);
                findViewById(R.id.ll_order_quary_all).setOnClickListener(this);
                findViewById(R.id.ll_order_wait_pay).setOnClickListener(this);
                findViewById(R.id.ll_order_wait_deliver).setOnClickListener(this);
                findViewById(R.id.ll_order_wait_receiving).setOnClickListener(this);  // 待收货按钮
                findViewById(R.id.ll_order_wait_comment).setOnClickListener(this);
                findViewById(R.id.ll_order_wait_return).setOnClickListener(this);
                waitPayNumText = (TextView) findViewById(R.id.tv_order_wait_pay_num);
                waitDeliverNumText = (TextView) findViewById(R.id.tv_order_wait_deliver_num);
                waitReceivingNumText = (TextView) findViewById(R.id.tv_order_wait_receiving_num); // 待收货数量
                waitCommentNumText = (TextView) findViewById(R.id.tv_order_wait_comment_num);
                returnNumText = (TextView) findViewById(R.id.tv_order_return_num);
                findViewById(R.id.ll_health_record).setOnClickListener(this);
                findViewById(R.id.ll_see_and_buy_record).setOnClickListener(this);
                findViewById(R.id.ll_my_collection).setOnClickListener(this);
                findViewById(R.id.ll_consultation_center).setOnClickListener(this);

                vipOperateLayout = (RelativeLayout) findViewById(R.id.rl_vip_operate);
                vipOperateLayout.setOnClickListener(this);
                vipTitleText = (TextView) findViewById(R.id.tv_vip_title);
                vipDescText = (TextView) findViewById(R.id.tv_vip_desc);
                vipOperateText = (TextView) findViewById(R.id.tv_vip_operate);

                logisticsLayout = (LinearLayout) findViewById(R.id.center_logistics_layout);
                logisticsLayout.setOnClickListener(this);
                logisticsSwitcher = (ViewSwitcher) findViewById(R.id.center_logistics_switcher);
                // ViewSwitcher calls the factory for each of its two children, so the carousel
                // alternates between two LogisticsItemView instances.
                logisticsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        return new LogisticsItemView(NewMyZaltaVanActivity.this);
                    }
                });
                // Must run after setContentView, because it looks up debug views that are shown
                // and wired only in debug builds.
                initDebugEntries();

                // The status bar turns white as soon as the content scrolls away from the top and
                // goes transparent again at scrollY 0; see updateTitleBarStyle.
                scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(int scrollY) {
                        if (scrollY > 0) {
                            updateTitleBarStyle(false);
                        } else {
                            updateTitleBarStyle(true);
                        }
                    }
                });

                initWelfareCenter();
            }

            /**
             * Dispatches every click target wired in initViews and initDebugEntries. Ids not
             * listed fall through to the base class in the default branch.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_web_debug_test:
                        // The debug pages open only when AppInfo.isDebug() is true, and their
                        // entries are wired only in that case.
                        if (AppInfo.isDebug()) {
                            Intent intents = new Intent(this, com.zaltavan.H5Activity.class);
                            intents.putExtra("condition", "https://m.shop.example/app/jsBridge/index.html");
                            intents.putExtra("is_duokebao_should_show", false);
                            startActivity(intents);
                        }
                        break;
                    case R.id.ll_web_debug_test_old:
                        if (AppInfo.isDebug()) {
                            Intent intent = new Intent(this, ShareableSubjectActvity.class);
                            intent.putExtra("condition", "https://m.shop.example/app/jsBridge/old.html");
                            intent.putExtra("is_duokebao_should_show", false);
                            startActivity(intent);
                        }
                        break;
                    // Login-gated entries follow one pattern: a signed-out user gets a toast, and
                    // the target URL goes into a bundle with isGoToNextActivity=true for
                    // gotoPageWithBundle; a signed-in user gets a direct H5 intent.
                    case R.id.rl_account_award_money:// 绑定奖励金
                        ReportUtils.reportClick("I0354");
                        if (!UserUtils.isLoggedIn()) {
                            showToast("您还没有登录，请先登录");
                            Bundle bundle = new Bundle();
                            String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("myBounty");
                            bundle.putString("condition", verficationUrl);
                            bundle.putBoolean("isGoToNextActivity", true);
                            gotoPageWithBundle(R.string.host_h5, bundle);
                        } else {
                            Intent awardMoneyIntent = IntentUtils.buildIntent(this, R.string.host_h5);
                            String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("myBounty");
                            awardMoneyIntent.putExtra("condition", verficationUrl);
                            awardMoneyIntent.putExtra("is_duokebao_should_show", false);
                            startActivity(awardMoneyIntent);
                        }
                        break;
                    // Order tabs pass a position to openOrderList: 0 all, 1 awaiting payment, 2
                    // awaiting delivery, 3 awaiting receipt, 4 awaiting review.
                    case R.id.ll_order_quary_all:
                        ReportUtils.reportClick("I0355");
                        openOrderList(0);
                        break;
                    case R.id.ll_order_wait_pay:
                        ReportUtils.reportClick("I0356");
                        openOrderList(1);
                        break;
                    case R.id.ll_order_wait_deliver:
                        ReportUtils.reportClick("I0357");
                        openOrderList(2);
                        break;
                    case R.id.ll_order_wait_receiving: //待收货
                        ReportUtils.reportClick("I0358");
                        openOrderList(3);
                        break;
                    case R.id.ll_order_wait_comment:
                        ReportUtils.reportClick("I0359");
                        openOrderList(4);
                        break;
                    case R.id.ll_order_wait_return:
                        ReportUtils.reportClick("I0360");

                        // The refund history page is the H5 URL configured as "rebackHistory";
                        // signed in, it opens without a top title and with FLAG_ACTIVITY_NEW_TASK.
                        if (!UserUtils.isLoggedIn()) {
                            showToast("您还没有登录，请先登录");
                            Bundle bundle = new Bundle();
                            String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("rebackHistory");
                            bundle.putString("condition", verficationUrl);
                            bundle.putBoolean("isGoToNextActivity", true);
                            gotoPageWithBundle(R.string.host_h5, bundle);
                        } else {

                            Intent refundHistoryIntent = IntentUtils.buildIntent(this, R.string.host_h5);
                            refundHistoryIntent.putExtra("is_duokebao_should_show", false);
                            refundHistoryIntent.putExtra("has_top_title", false);
                            String refundHistoryUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("rebackHistory");
                            refundHistoryIntent.putExtra("condition", refundHistoryUrl);
                            refundHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(refundHistoryIntent);

                        }
                        break;
                    case R.id.ll_health_record:
                        ReportUtils.reportClick("I0361");
                        if (!UserUtils.isLoggedIn()) {
                            showToast("您还没有登录，请先登录");
                            Bundle bundle = new Bundle();
                            String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("healthArchives");
                            bundle.putString("condition", verficationUrl);
                            bundle.putBoolean("isGoToNextActivity", true);
                            gotoPageWithBundle(R.string.host_h5, bundle);
                        } else {

                            Intent healthRecordIntent = IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("healthArchives"));
                            String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("healthArchives");
                            healthRecordIntent.putExtra("condition", verficationUrl);
                            healthRecordIntent.putExtra("is_duokebao_should_show", false);
                            healthRecordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(healthRecordIntent);

                        }
                        break;
                    case R.id.ll_see_and_buy_record:
                        ReportUtils.reportClick("I0362");
                        // Signed out, this goes to the browse host through gotoPage and returns at
                        // once; signed in, it starts the same host directly.
                        if (!UserUtils.isLoggedIn()) {
                            showToast("您还没有登录，请先登录");
                            gotoPage(R.string.host_browse, null);
                            return;
                        } else {
                            startActivity(IntentUtils.buildIntent(this, R.string.host_browse));
                        }
                        break;
                    case R.id.ll_my_collection:
                        ReportUtils.reportClick("I0363");
                        startActivity(IntentUtils.buildIntent(this, R.string.host_favorite));
                        break;

                    case R.id.ll_slow_disease_buy_entrance:
                        ReportUtils.reportClick("I3530");
                        Intent intent = IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("slowDiseaseBuy"));
                        String verficationUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("slowDiseaseBuy");
                        intent.putExtra("condition", verficationUrl);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        startActivity(intent);
                        break;

                    // One click is reported three ways: ReportUtils with id I0364, a map carrying
                    // item id I0138 at position 0 enriched by reportWithLocationDefaults, and the
                    // same map as a "duokebaoclick" analytics event. It then navigates to the
                    // consultation target.
                    case R.id.ll_consultation_center:
                        ReportUtils.reportClick("I0364");

                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("action", "click");
                        maps.put("itemId", "I0138");
                        maps.put("itemPosition", "0");
                        ReportUtils.reportWithLocationDefaults(maps);
                        MobclickAgent.onEvent(this, "duokebaoclick", maps);
                        IntentNavigator.navigate(this, AppConstants.HomeTargets.CONSULTATION, null, null);
                        break;
                    case R.id.rl_vip_operate:
                        ReportUtils.reportClick("I0365");
                        openVipPage();
                        break;
                    // Opens details for the order the carousel is showing at the moment of the
                    // click. The size check guards a click before any orders loaded or after the
                    // list changed.
                    case R.id.center_logistics_layout://我的物流
                        if (orderChildList != null && orderChildList.size() > carouselIndex) {
                            OrderChildVO child = orderChildList.get(carouselIndex);
                            // child.orderId becomes the order number passed on to the
                            // package-detail screen.
                            loadLogisticsDetail(child.orderId, child.childOrderId);
                        }
                        break;
                    case R.id.ll_setting:
                        ReportUtils.reportClick("I0351");
                        startActivity(IntentUtils.buildIntent(this, R.string.host_more));
                        break;
                    // Tapping the account header only does something when signed out; it then
                    // reports I0352 and goes to the new-mine host.
                    case R.id.ll_user_account:
                        if (isLogin()) {
                            break;
                        } else {
                            ReportUtils.reportClick("I0352");
                            gotoPage(R.string.host_new_mine, null);
                        }
                        break;
                    case R.id.rl_account_balance:
                        break;
                    case R.id.rl_account_jifen:
                        ReportUtils.reportClick("I1354");
                        // The configuration is checked again, so a click on a row that was hidden
                        // can never open an empty URL.
                        if (!com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("pointEntrance")) {
                            return;
                        }
                        if (!UserUtils.isLoggedIn()) {
                            showToast("您还没有登录，请先登录");
                            Bundle bundle = new Bundle();
                            String pointUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("pointEntrance");
                            bundle.putString("condition", pointUrl);
                            bundle.putBoolean("isGoToNextActivity", true);
                            gotoPageWithBundle(R.string.host_h5, bundle);
                        } else {
                            Intent pointIntent = IntentUtils.createWebIntent(this, com.zaltavan.config.AppConfig.getInstance(this).getUrl("pointEntrance"));
                            String pointUrl = com.zaltavan.config.AppConfig.getInstance(this).getUrl("pointEntrance");
                            pointIntent.putExtra("condition", pointUrl);
                            pointIntent.putExtra("is_duokebao_should_show", false);
                            pointIntent.putExtra("has_top_title", false);
                            startActivity(pointIntent);
                        }
                        break;
                    case R.id.rl_account_coupon:
                        ReportUtils.reportClick("I0353");
                        startActivity(IntentUtils.buildIntent(this, R.string.host_coupon));
                        break;

                    // The debug React Native entry opens the "rn" route with module code
                    // "myCenter"; it is wired only in debug builds.
                    case R.id.rn_debug_entry:
                        new DefaultUriRequest(this, "yyw:///rn").putExtra("moduleCode", "myCenter").start();
                        break;
                    default:
                        super.onClick(v);
                }
            }

            /**
             * Opens the "vipSystem" H5 page without the top title, whatever the VIP status shown
             * on the button.
             */
            private void openVipPage() {
                Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(this).getUrl("vipSystem"));
                intent.putExtra("is_duokebao_should_show", false);
                intent.putExtra("has_top_title", false);

                startActivity(intent);
            }

            /**
             * The debug area and its three click targets exist only in debug builds; in release
             * builds the container is hidden and none of its entries gets a listener.
             */
            private void initDebugEntries() {
                if (AppInfo.isDebug()) {
                    findViewById(R.id.ll_debug_test_center).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_web_debug_test).setOnClickListener(this);
                    findViewById(R.id.ll_web_debug_test_old).setOnClickListener(this);
                    findViewById(R.id.rn_debug_entry).setOnClickListener(this);
                } else {
                    findViewById(R.id.ll_debug_test_center).setVisibility(View.GONE);
                }
            }

            private void loadAvatar() {
                if (isLogin()) {
                    userIcon.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.user_login_icon));
                } else {
                    userIcon.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.user_icon));
                }
            }

            private void applyButtonCms(ButtonCmsApi.ButtonCms buttonCms) {
                if (buttonCms != null) {
                    boolean hasDoctor = buttonCms.hasDoctor;
                }

            }


            /**
             * Signed in, the name comes from the saved "user_name" preference for login types 6
             * and 7 and from AppConfig's nickname otherwise, and it shows only if that nickname is
             * non-null. Signed out, the login prompt replaces it.
             */
            private void refreshUserInfo() {
                if (isLogin()) {
                    loginNoticeText.setVisibility(View.GONE);
                    if (AppConfig.getNickname() != null) {
                        // prefs is inherited; -1 means no login type was stored, which falls
                        // through to the nickname.
                        int type = prefs.getInt("login_type", -1);
                        String userName = prefs.getString("user_name", "");
                        if (type == 6 || type == 7) {
                            showUsername(userName);
                        } else
                            showUsername(AppConfig.getNickname());
                    }
                    // Signed in, the pending-review count is also requested; its reply arrives in
                    // handleMessageById under code 21760.
                    loadUncommentCount();
                } else {
                    showLoggedOutInfo();
                }
            }

            /**
             * Restores the signed-out header: plain "登录 / 注册" text with a right arrow.
             */
            private void showLoggedOutInfo() {
                usernameText.setText("登录 / 注册");
                usernameText.setTypeface(Typeface.DEFAULT);
                usernameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.cart_title_arrow_right), null);
                // The gift tip shows only when the "new_user_health_gift" flag is stored as true;
                // its text falls back to a default when "new_user_health_gift_tips" is missing.
                if ((Boolean) PreferenceStore.getPreference(this, "new_user_health_gift", false)) {
                    String tip = (String) PreferenceStore.getPreference(this, "new_user_health_gift_tips", "登录领取健康礼包");
                    loginNoticeText.setText(tip);
                    loginNoticeText.setVisibility(View.VISIBLE);
                } else {
                    loginNoticeText.setVisibility(View.GONE);
                }
            }

            /**
             * Reverses showLoggedOutInfo: bold name, no arrow, tip hidden.
             */
            private void showUsername(String nickname) {
                usernameText.setVisibility(View.VISIBLE);
                usernameText.setText(nickname);
                usernameText.setTypeface(Typeface.DEFAULT_BOLD);
                usernameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                loginNoticeText.setVisibility(View.GONE);
            }

            private void loadUncommentCount() {
                RequestParams params = new RequestParams();
                // Replies go to the base class's handler, not the local carousel handler, so
                // clearing the carousel in onPause does not drop this reply. Code 21760 must match
                // the case in handleMessageById.
                ApiRequest.requestSafely(params, new UncommentCountApi(), super.handler, 21760, "order.uncomment.count");
            }

            /**
             * Sorts request replies by the codes used in loadUncommentCount (21760) and
             * loadDocEntrance (21657). Every message is passed on to the base class afterwards.
             */
            @Override
            protected void handleMessageById(Message msg) {
                switch (msg.what) {
                    // 21760 is the request code that loadUncommentCount passes to ApiRequest. A
                    // missing or failed result shows "0".
                    case 21760://获取待评价数量
                        // A null reply or a failed ApiResult shows "0" rather than an old count;
                        // the loading indicator is hidden on every path.
                        if (msg.obj != null) {
                            ApiResult mApiResult = (ApiResult) msg.obj;
                            if (mApiResult.success) {
                                UncommentCountApi.UncommentCountResult result = (UncommentCountApi.UncommentCountResult) mApiResult.data;
                                couponNumText.setText("" + result.getUncommentCount());
                                setUncommentCount("" + result.getUncommentCount());
                            } else {
                                setUncommentCount("0");
                            }
                        } else {
                            setUncommentCount("0");
                        }
                        hideLoading();
                        break;
                    // Stores the doctor-entrance URL only when data is non-null, success is set,
                    // code equals 1 and the url is non-empty. Any other reply leaves
                    // docEntranceUrl empty so that onResume asks again.
                    case 21657:
                        if (msg.obj != null) {
                            ApiResult mApiResult = (ApiResult) msg.obj;
                            if (mApiResult.data != null && mApiResult.success) {
                                if (mApiResult.code == 1) {
                                    UrlVersionResult result = (UrlVersionResult) mApiResult.data;
                                    if (result != null && !TextUtils.isEmpty(result.url)) {
                                        docEntranceUrl = result.url;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every code, including the two handled above, so base-class handling
                // still happens.
                super.handleMessageById(msg);
            }

            private void setUncommentCount(String count) {
                couponNumText.setText(count);
            }

            /**
             * The order screen reads the tab index under the extra key "postion", spelled exactly
             * that way; changing the spelling here would break which tab opens.
             */
            private void openOrderList(int itemType) {
                Bundle bundle = new Bundle();
                bundle.putInt("postion", itemType);
                startActivity(IntentUtils.buildIntent(this, R.string.host_order).putExtras(bundle));
            }

            /**
             * Only the province picker result (4321) is handled. A null Intent, as when the picker
             * is backed out, returns before the switch, and super is not called.
             */
            @Override
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (data == null)
                    return;
                switch (requestCode) {
                    case 4321:
                        setProvinceName(data.getStringExtra("provinceName"));//设置省份名称
                        break;
                }

            }

            /**
             * changeProvince is inherited and takes only the name; the label is updated straight
             * away rather than waiting for the next onResume.
             */
            protected void setProvinceName(String provinceName) {
                changeProvince(provinceName);
                locationText.setText(provinceName);
            }

            /**
             * Maps AppConfig.vipStatus, which loadLeaguerInfo sets, to button text: 4 join, 5 view
             * benefits, 6 renew. Any other value, and any signed-out state, shows the join text.
             */
            private void updateVipButtonText() {
                if (isLogin()) {
                    switch (AppConfig.vipStatus) {
                        case 4:
                            vipOperateText.setText("立即加入");
                            break;
                        case 5:
                            vipOperateText.setText("查看权益");
                            break;
                        case 6:
                            vipOperateText.setText("立即续费");
                            break;
                        default:
                            vipOperateText.setText("立即加入");
                            break;
                    }
                } else {
                    vipOperateText.setText("立即加入");
                }
            }

            /**
             * 加载奖励金
             */
            private void loadRewardCoins() {
                // Signed out, no request is sent and the reward figure shows 0; a failed request
                // shows 0 too.
                if (!isLogin()) {
                    setAwardMoneyText(0);
                    return;
                }
                new UserApi().getRewardCoins(new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onRewardLoaded((RewardVO) result);
                    }

                    public void onRewardLoaded(@NonNull RewardVO reward) {
                        setAwardMoneyText(reward.getTotalCoin());
                    }

                    @Override
                    public void onError(String errorCode, String error, @NonNull Throwable e) {
                        setAwardMoneyText(0);
                    }
                });
            }

            /**
             * Signed out, balance and pending-review count are zeroed and the VIP button falls
             * back to the join text, so nothing stays behind from an earlier session.
             */
            private void loadAccountInfo() {
                if (isLogin()) {
                    loadLeaguerInfo();
                } else {
                    setBalanceText(0);
                    setUncommentCount("0");
                    updateVipButtonText();
                }
            }

            /**
             * A loading indicator covers the member lookup and is hidden in both callbacks.
             */
            private void loadLeaguerInfo() {
                showLoading();
                new LeaguerService().getLeaguer(new HashMap<String, Object>(), new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onLeaguerLoaded((LeaguerVO) result);
                    }

                    public void onLeaguerLoaded(@NonNull LeaguerVO leaguerVO) {
                        hideLoading();
                        // is_vip "1" with is_expire "1" gives status 6, with "0" gives 5; is_vip
                        // "0" gives 4. Any other string leaves the static AppConfig.vipStatus at
                        // its previous value.
                        if ("1".equals(leaguerVO.is_vip)) {
                            if ("1".equals(leaguerVO.is_expire)) {
                                AppConfig.vipStatus = 6;
                            } else if ("0".equals(leaguerVO.is_expire)) {
                                AppConfig.vipStatus = 5;
                            }
                        } else if ("0".equals(leaguerVO.is_vip)) {
                            AppConfig.vipStatus = 4;
                        }
                        updateVipButtonText();
                        // accountMoney is read as a boxed number; setBalanceText formats it with
                        // the pattern "0.00".
                        setBalanceText(leaguerVO.accountMoney.doubleValue());
                    }

                    // A failure shows the server's error text and a zero balance; the VIP status
                    // is left alone.
                    @Override
                    public void onError(String errorCode, String error, @NonNull Throwable e) {
                        hideLoading();
                        showToast(error);
                        setBalanceText(0);
                    }
                });
            }

            /**
             * 设置账户余额
             */
            private void setBalanceText(double balance) {
                balanceText.setText(MiscUtils.formatNumber(balance, "0.00"));
            }

            /**
             * 设置绑定奖励金
             */
            private void setAwardMoneyText(double value) {
                awardMoneyText.setText(MiscUtils.formatNumber(value, "0.00"));
            }

            /**
             * Signed in, the five counts come from one order-count request; signed out or on
             * error, every badge is hidden and the periodic-purchase entry is removed.
             */
            private void loadOrderCounts() {
                if (isLogin()) {
                    new OrderApi().getOrderCount(new ApiListener() {
                        @Override
                        public void onSuccess(@NonNull Object result) {
                            onOrderCountLoaded((OrderListCountVO) result);
                        }

                        public void onOrderCountLoaded(@NonNull OrderListCountVO count) {
                            updateOrderCounts(count.getWaitPayCount(), count.getWaitDeliveryCount(), count.getWaitReceiveCount(), count.getWaitRecordCount(), count.getPeriodicPurchaseCount());
                        }

                        @Override
                        public void onError(String errorCode, String error, @NonNull Throwable e) {
                            resetOrderCounts();
                        }
                    });
                } else {
                    resetOrderCounts();
                }
            }

            /**
             * The waitRecordCount value drives the awaiting-review badge. Each visibility call
             * after setBadge hides the badge again when the count is exactly 0.
             */
            private void updateOrderCounts(int waitPayCount, int waitDeliveryCount, int waitReceiveCount, int waitRecordCount, int periodicPurchaseCount) {
                setBadge(waitPayNumText, waitPayCount);
                waitPayNumText.setVisibility(waitPayCount == 0 ? View.INVISIBLE : View.VISIBLE);
                setBadge(waitDeliverNumText, waitDeliveryCount);
                waitDeliverNumText.setVisibility(waitDeliveryCount == 0 ? View.INVISIBLE : View.VISIBLE);
                setBadge(waitReceivingNumText, waitReceiveCount); //待收货
                waitReceivingNumText.setVisibility(waitReceiveCount == 0 ? View.INVISIBLE : View.VISIBLE);
                setBadge(waitCommentNumText, waitRecordCount);
                waitCommentNumText.setVisibility(waitRecordCount != 0 ? View.VISIBLE : View.INVISIBLE);

                try {
                    // The periodic-purchase entry needs both a positive count and a configured
                    // "slowDiseaseBuy" URL. An exception while reading the config hides it.
                    boolean showSlowDiseaseBuy = com.zaltavan.config.AppConfig.getInstance(this).hasNonEmptyValue("slowDiseaseBuy");
                    slowDiseaseLayout.setVisibility(periodicPurchaseCount > 0 && showSlowDiseaseBuy ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    slowDiseaseLayout.setVisibility(View.GONE);
                }
            }

            /**
             * Puts every order badge back to a hidden "0" and removes the periodic-purchase entry.
             */
            private void resetOrderCounts() {

                waitPayNumText.setText(String.valueOf(0));
                waitPayNumText.setVisibility(View.INVISIBLE);
                waitDeliverNumText.setText(String.valueOf(0));
                waitDeliverNumText.setVisibility(View.INVISIBLE);
                waitReceivingNumText.setText(String.valueOf(0));
                waitReceivingNumText.setVisibility(View.INVISIBLE);
                waitCommentNumText.setText(String.valueOf(0));
                waitCommentNumText.setVisibility(View.INVISIBLE);
                slowDiseaseLayout.setVisibility(View.GONE);
            }

            /**
             * Picks the badge background by digit count and caps the text. For example, 150 shows
             * "99+" on red_car_bg, 42 shows "42" on red_car_bg_single, 7 shows "7" on the
             * single-digit circle, and 0 or less hides the badge without changing its text.
             */
            private void setBadge(TextView view, int num) {
                if (num > 99) {
                    view.setBackgroundResource(R.drawable.red_car_bg);
                    view.setVisibility(View.VISIBLE);
                    view.setText("99+");
                } else if (num > 9) {
                    view.setBackgroundResource(R.drawable.red_car_bg_single);
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.valueOf(num));
                } else if (num > 0) {
                    view.setBackgroundResource(R.drawable.red_circle_bg_single_digit);
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.valueOf(num));
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Signed out or on error, the return badge is reset to a hidden "0".
             */
            private void loadReturnCount() {
                if (!isLogin()) {
                    resetReturnCount();
                    return;
                }
                new UserApi().getReturnCount(new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onReturnCountLoaded((Integer) result);
                    }

                    // The result is unboxed as an Integer; a count of 0 hides the badge.
                    public void onReturnCountLoaded(@NonNull Integer count) {
                        setBadge(returnNumText, count);
                        returnNumText.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onError(String errorCode, String error, @NonNull Throwable e) {
                        resetReturnCount();
                    }
                });
            }

            private void resetReturnCount() {
                returnNumText.setText(String.valueOf(0));
                returnNumText.setVisibility(View.INVISIBLE);
            }

            /**
             * 查询医生入口的地址
             */
            private void loadDocEntrance() {
                // Asks the url.by.version.control method for the "doc_entrance_of_consumer_new"
                // key; the reply comes back as message 21657.
                RequestParams params = new RequestParams();
                params.addBodyParameter("urlKey", "doc_entrance_of_consumer_new");
                params.addBodyParameter("method", "url.by.version.control");
                ApiRequest.request(params, new UrlVersionResult(), super.handler, 21657, null, "url.by.version.control");
            }


            @Override
            protected void onDestroy() {
                super.onDestroy();
                // Drops the reference to dialogView when the activity is destroyed.
                if (dialogView != null) {
                    dialogView = null;
                }
            }


            /**
             * 状态栏的样式设置
             */
            protected void adjustStatusBarLayout() {
                // On API 21 and above the window draws under the status bar, so its height is
                // added to the header background height and to the top margins of the location,
                // settings and account blocks. Each of these views must sit in a RelativeLayout
                // for the casts to hold.
                if (Build.VERSION.SDK_INT >= 21) {
                    int statusHeight = ReportUtils.getStatusBarHeight(this);
                    RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerBgLayout.getLayoutParams();
                    headerParams.height = getResources().getDimensionPixelSize(R.dimen.new_myyiwang_titlebg_height) + statusHeight;
                    RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationLayout.getLayoutParams();
                    locationParams.topMargin = getResources().getDimensionPixelSize(R.dimen.new_myyiwang_layout_header_margin_top) + statusHeight;
                    RelativeLayout.LayoutParams settingParams = (RelativeLayout.LayoutParams) settingLayout.getLayoutParams();
                    settingParams.topMargin = getResources().getDimensionPixelSize(R.dimen.new_myyiwang_layout_header_margin_top) + statusHeight;
                    RelativeLayout.LayoutParams basicInfoParams = (RelativeLayout.LayoutParams) basicInfoLayout.getLayoutParams();
                    basicInfoParams.topMargin = getResources().getDimensionPixelSize(R.dimen.new_myyiwang_layout_account_margin_top) + statusHeight;

                    // The layout flags let content extend behind a transparent status bar;
                    // updateTitleBarStyle later switches its colour as the page scrolls.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT); //更改状态栏背景颜色
                }
            }

            /**
             * At the top of the page the header shows through a transparent status bar; scrolled
             * down, the status bar turns white over the content.
             */
            private void updateTitleBarStyle(boolean atTop) {
                // Below API 21 the status bar colour is left unchanged.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(atTop ? android.graphics.Color.TRANSPARENT : android.graphics.Color.WHITE);
                }
            }

            @Override
            protected void onPause() {
                super.onPause();
                // Clears all pending carousel posts so rotation stops while the screen is hidden;
                // onResume starts it again through loadLogisticsOrders.
                handler.removeCallbacksAndMessages(null);
            }

            /**
             * 加载物流订单
             */
            private void loadLogisticsOrders() {
                // Only a signed-in user gets logistics data; signing out stops the rotation and
                // hides the strip.
                if (isLogin()) {//判断用户是否登录
                    new UserApi().getLogisticsOrders("" + AppConfig.provinceId, new ApiListener() {
                        @Override
                        public void onSuccess(@NonNull Object result) {
                            onLogisticsLoaded((List<OrderChildVO>) result);
                        }

                        public void onLogisticsLoaded(@NonNull List<OrderChildVO> orderChildList) {
                            showLogisticsCarousel(orderChildList);
                        }

                        @Override
                        public void onError(String errorCode, String error, @NonNull Throwable e) {
                            // An error goes down the same path as an empty list and hides the
                            // strip.
                            showLogisticsCarousel(null);
                        }
                    });
                } else {
                    handler.removeCallbacksAndMessages(null);
                    logisticsLayout.setVisibility(View.GONE);
                }
            }

            /**
             * 显示物流轮播
             */
            private void showLogisticsCarousel(List<OrderChildVO> children) {
                // Pending rotations are cleared first so that a reload never leaves two runnables
                // advancing the same index.
                handler.removeCallbacksAndMessages(null);
                carouselIndex = 0; // 每次加载都从0开始
                if (children == null || children.size() == 0) {
                    logisticsLayout.setVisibility(View.GONE);
                } else {
                    // Keeps at most five orders: with 8 returned, the first five are copied into a
                    // new list, while 5 or fewer reuse the caller's list.
                    if (children.size() <= 5) {
                        orderChildList = children;
                    } else {
                        orderChildList = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            orderChildList.add(children.get(i));
                        }
                    }
                    logisticsLayout.setVisibility(View.VISIBLE);
                    OrderChildVO firstChild = orderChildList.get(carouselIndex);
                    // The first order is bound to the view on screen at once, so the strip never
                    // shows empty; the first flip comes 5000 ms later.
                    LogisticsItemView firstView = (LogisticsItemView) logisticsSwitcher.getCurrentView(); //获取当前View
                    firstView.bind(firstChild);//展示出来
                    handler.postDelayed(carouselRunnable, 5000);   //5秒
                }
            }

            /**
             * 轮换物流状态
             */
            private Runnable carouselRunnable = new Runnable() {
                // Each run moves to the next order and wraps at the end. With three orders the
                // index goes 0, 1, 2, 0. The next order is bound to the hidden view before
                // showNext flips to it, and the runnable then reposts itself every 5000 ms until
                // the handler is cleared.
                @Override
                public void run() {
                    carouselIndex++;
                    if (carouselIndex >= orderChildList.size()) {
                        carouselIndex = 0;
                    }
                    OrderChildVO child = orderChildList.get(carouselIndex);
                    LogisticsItemView nextView = (LogisticsItemView) logisticsSwitcher.getNextView();  //获取到下一个View对象
                    nextView.bind(child);
                    logisticsSwitcher.showNext();
                    handler.postDelayed(carouselRunnable, 5000);  //继续安排下一个View
                }
            };

            /**
             * 加载物流明细
             */
            private void loadLogisticsDetail(String orderNo, String childId) {
                // The loading indicator is hidden in both callbacks; on error a toast asks the
                // user to retry later.
                showLoading();
                new OrderApi().getLogisticsDetail(orderNo, childId, new ApiListener() {
                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onLogisticsDetailLoaded((OrderChildLogisticsVO) result);
                    }

                    public void onLogisticsDetailLoaded(@NonNull OrderChildLogisticsVO orderChild) {
                        hideLoading();
                        // orderNo is the orderId taken from the clicked carousel entry and is
                        // passed on unchanged.
                        openLogisticsDetail(orderNo, orderChild);
                    }

                    @Override
                    public void onError(String errorCode, String error, @NonNull Throwable e) {
                        showToast("暂时无法获取物流详情数据，稍后重试");
                        hideLoading();
                    }
                });
            }

            /**
             * With no logistics entries a toast is shown and nothing is started.
             */
            private void openLogisticsDetail(String orderNo, OrderChildLogisticsVO orderChild) {
                if (orderChild.logisticsObjects == null || orderChild.logisticsObjects.size() <= 0) {
                    showToast("暂无物流信息");
                    return;
                }
                Intent intent = IntentUtils.buildIntent(this, R.string.host_package_detail);
                // The whole VO goes to the package-detail screen as an extra, so it must be
                // Parcelable or Serializable for this putExtra overload to apply.
                intent.putExtra("orderChildLogisticsVO", orderChild);
                intent.putExtra("orderNumber", orderNo);
                startActivity(intent);
            }

            private void loadPointBalance() {
                // 加载积分
                if (UserUtils.isLoggedIn()) {
                    // Only a reply with code 0 and non-null data updates the figure; any other
                    // successful reply leaves the earlier text, while a failure shows 0.
                    new UserApi().getUserPoint(new ApiListener() {
                        @Override
                        public void onSuccess(@NonNull Object result) {
                            onPointLoaded((UserPointVO) result);
                        }

                        public void onPointLoaded(@NonNull UserPointVO userPointVO) {
                            if (userPointVO.getCode() == 0 && userPointVO.getData() != null) {
                                setPointText(userPointVO.getData().getPointAccount());
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error, @NonNull Throwable e) {
                            setPointText(0);
                        }
                    });
                } else {
                    setPointText(0);
                }
            }

            /**
             * Numbers above 999999 are capped. For example, 1000000 shows "999999+", while 999999
             * itself is shown in full.
             */
            private void setPointText(int value) {
                if (value > 999999) {
                    jifenText.setText("999999+");
                    return;
                }
                jifenText.setText("" + value);
            }


            @Override
            protected int getBottomLayoutId() {
                return R.layout.common_bottom;
            }

            protected int getTitleBarId() {
                return -1;
            }

            @Override
            public int getBodyLayoutId() {
                // The layout inflated as the screen body; every id looked up in initViews,
                // initDebugEntries and initWelfareCenter must exist in it.
                return R.layout.myyiwang_main_new;
            }

            protected boolean isHeaderTransparent() {
                return true;
            }

            @Override
            protected void initData() {

            }

            @Override
            protected int getTitleLayoutId() {
                return -1;
            }


            /**
             * 福利中心的adapter
             */
            public class WelfareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
                /**
                 * Replaced wholesale by updateItems; a null list counts as zero items.
                 */
                private List<FramesBeanVO> items;

                /**
                 * Its views are filled in by onCreateViewHolder after construction, not by the
                 * constructor.
                 */
                class WelfareViewHolder extends RecyclerView.ViewHolder {
                    public ImageView bgImage;
                    public TextView titleText;
                    public TextView subtitleText;

                    public WelfareViewHolder(View view) {
                        super(view);
                    }
                }

                public WelfareAdapter(List<FramesBeanVO> items) {
                    this.items = items;
                }

                @Override
                public int getItemCount() {
                    if (null == items) {
                        return 0;
                    } else {
                        return items.size();
                    }
                }

                /**
                 * Replaces the list reference rather than copying it, then refreshes the whole
                 * grid.
                 */
                public void updateItems(List<FramesBeanVO> items) {
                    this.items = items;
                    notifyDataSetChanged();
                }


                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View view = LayoutInflater.from(NewMyZaltaVanActivity.this).inflate(R.layout.rv_item_welfare_center, parent, false);

                    WelfareViewHolder center = new WelfareViewHolder(view);
                    center.bgImage = (ImageView) view.findViewById(R.id.iv_item_bg); // 背景
                    center.titleText = (TextView) view.findViewById(R.id.tv_welfare_title);
                    center.subtitleText = (TextView) view.findViewById(R.id.tv_welfare_subtitle);
                    return center;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    WelfareViewHolder myHolder = (WelfareViewHolder) holder;
                    // Each tile is bound from one frame's content; loadUserCenterActivity only
                    // adds frames whose content is present.
                    FramesBeanVO beanVO = items.get(position);
                    ContentBeanVO content = beanVO.getContent();
                    /**
                     * 通过设置position来进行打点统计
                     */
                    content.setPosition(position);
                    myHolder.titleText.setText(content.getTitle());
                    myHolder.subtitleText.setText(content.getSubtitle());
                    ImageLoader2.load(NewMyZaltaVanActivity.this, content.getPic(), myHolder.bgImage);
                    // Debounced for 1000 ms so a rapid double tap opens the target once. A
                    // listener is set again on every bind, and the new one replaces the old.
                    com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(myHolder.itemView, 1000, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //福利中心的登录拦截
                            if (content.getForcedLogin() == 1) {
                                // A tile with forcedLogin 1 needs a signed-in user. Signed out,
                                // the click is reported as I0369 with the tile position and the
                                // user is sent to log in. For trigger type 6 the tile's
                                // triggerValue URL is passed on with isGoToNextActivity=true;
                                // other types go to the new-mine host. In both cases the tile's
                                // own action is skipped.
                                if (!UserUtils.isLoggedIn()) {
                                    ReportUtils.reportClickWithPosition("I0369", "" + content.getPosition());
                                    showToast("您还没有登录，请先登录");
                                    if (content.getTriggerType() == 6) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("condition", content.getTriggerValue());
                                        bundle.putBoolean("isGoToNextActivity", true);
                                        gotoPageWithBundle(R.string.host_h5, bundle);
                                    } else {
                                        gotoPage(R.string.host_new_mine, null);
                                    }

                                    return;
                                }
                            }
                            // Otherwise the tile's action is handed to HomeClickTracker with floor
                            // type 200038, the same type loadUserCenterActivity filters on, and
                            // the value 1.
                            HomeClickTracker.handleClick(NewMyZaltaVanActivity.this, content, 200038, 1);
                        }
                    });

                }


            }
        }
