/*
 * A home screen that swaps two tab fragments, home and category, in one container. Fragments are
 * created on first use, then hidden and shown rather than replaced. The view model is started in
 * initData and pushes cart counts to the bottom tab bar. The home fragment reports back through a
 * listener: bottom-button JSON is parsed into a shared bundle, and scroll changes update the tab's
 * top button. The home fragment also asks for location through a callback, and the permission
 * dialog is rate-limited by a stored timestamp. Deep links that reach the running activity pick a
 * tab by their path suffix.
 */
package com.zaltavan.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.zaltavan.R;
import com.zaltavan.api.vo.ButtonCMSVO;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.FloorsBeanVO;
import com.zaltavan.binding.TabLayoutBinding;
import com.zaltavan.guide.category.CategoryFragment;
import com.zaltavan.guide.homechange.HomeChangeFragment;
import com.zaltavan.library.base.DataBindingActivity;
import com.zaltavan.ui.main.RequestLocationDialog;
import com.zaltavan.ui.viewmodel.MainViewModel;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.ResourceContentUtil;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.location.LocationManager;

/**
 * 首页活动
 */
@RouterUri(path = {"category", "homepage", "newhome", "home"}, exported = true)
public class MainActivity extends DataBindingActivity<TabLayoutBinding, MainViewModel> implements View.OnClickListener {
    /**
     * The home search words: the key searched for an empty input and the word shown for it. The
     * search screen sets and reads them; the category screen shows searchHint in its search bar.
     */
    public static String defaultSearchKey = "";
    public static String defaultSearchWord = "";
    public static String searchHint;

    // Supplies the layout whose binding exposes the tab bar used as binding.tab throughout.
    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_main;
    }

    @Override
    protected Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    // Created lazily by selectTab, and afterwards reused and only shown or hidden.
    private HomeChangeFragment homeFragment;
    private Fragment currentFragment;
    private CategoryFragment categoryFragment;
    // Starts at -1 so that no tab counts as selected until initData calls selectTab(0).
    private int selectedTab = -1;

    // Copies the content chosen from the floor's resource locations into a ButtonCMSVO kept under
    // "buttonCMS" in the shared global bundle. A null floor or null content clears the whole
    // bundle, not just that key. In every case the tab bar then redraws its center view from
    // whatever the bundle holds.
    private void saveHomeButton(FloorsBeanVO floorBean) {
        if (floorBean != null) {
            ContentBeanVO contentBean = ResourceContentUtil.getContent(floorBean.getResourceLocations());
            if (contentBean != null) {
                ButtonCMSVO buttonCMSBean = new ButtonCMSVO();
                buttonCMSBean.imgUrl = contentBean.getPic();
                buttonCMSBean.title = contentBean.getTitle();
                buttonCMSBean.cmsUrl = contentBean.getTriggerValue();
                buttonCMSBean.triggerType = contentBean.getTriggerType();
                buttonCMSBean.showType = contentBean.getShowType();
                buttonCMSBean.selectedPicture = contentBean.getSelectedPicture();
                buttonCMSBean.unselectedPicture = contentBean.getUnselectedPicture();
                Log.i("permanentPic", "permanentPic:" + contentBean.getPermanentPic());
                buttonCMSBean.permanentPic = contentBean.getPermanentPic();
                buttonCMSBean.unselectedPermanentPic = contentBean.getUnselectedPermanentPic();
                ZaltaVanApplication.globalBundle.putSerializable("buttonCMS", buttonCMSBean);
            } else {
                ZaltaVanApplication.globalBundle.clear();
            }
        } else {
            ZaltaVanApplication.globalBundle.clear();
        }
        binding.tab.refreshCenterView();
    }

    // The view model is set up first, and only then is the home tab shown, which creates the home
    // fragment and gives currentFragment its first value.
    @Override
    protected void initData() {
        viewModel.initCrashReport();
        viewModel.registerNotifyListener();
        viewModel.initUnionPay();
        viewModel.refreshGlToken();
        viewModel.initVenusParams();
        selectTab(0);
    }


    @Override
    protected void initView() {
        // White status bar with light mode, so the status icons are drawn dark on it.
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setLightMode(this);
        binding.tab.setOnClick(this);
        // cartCount is posted by the view model's notify listener; each new value becomes the
        // badge number on the tab bar.
        viewModel.cartCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                binding.tab.setCartNum(integer);
            }
        });
    }

    // Set on the home fragment by every selectTab(0), so the home fragment decides when the
    // location request runs.
    private void onHomeCallback() {
        requestLocationPermission();
    }

    // Time of the last back press that showed the exit toast; 0 means none yet.
    private long lastBackPressTime = 0;

    // Exits only on a second press within 3000 ms of the last toast. Example: a press at t=10000
    // stores 10000 and shows the toast; a press at 12500 gives 2500 < 3000 and the activity
    // closes; a press at 14000 instead gives 4000, so the toast shows again and 14000 is stored.
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) < 3000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.showShort("再按一次返回键退出示例商城");
        }
    }


    @Override
    public void onClick(View v) {
        // Tab taps switch fragments. A tap on the tab that is already showing is handled only for
        // home, where it moves the list.
        switch (v.getId()) {
            //底部tab菜单处理
            case R.id.navigation_home_btn:
                // Re-tapping home toggles the list between its top and its recommend section, but
                // only when a recommend view exists. The button is set to state 1 after moving to
                // the top and to state 0 after moving to recommend.
                if (selectedTab == 0) {
                    if (homeFragment.isHasRecommendView() && binding.tab.isBackToTop()) {
                        homeFragment.moveTopPosition();
                        binding.tab.updateTopButton(1);
                    } else if (homeFragment.isHasRecommendView() && !binding.tab.isBackToTop()) {
                        homeFragment.moveRecommendPosition();
                        binding.tab.updateTopButton(0);
                    }
                } else {
                    // A click is reported with position "1" for home and "2" for category, and
                    // only when the tab actually changes.
                    ReportUtils.reportClickWithPosition("I5010", "1");
                    selectTab(0);
                }
                break;
            case R.id.navigation_type_btn:
                if (selectedTab != 1) {
                    ReportUtils.reportClickWithPosition("I5010", "2");
                    selectTab(1);
                }
                break;
        }
    }

    // Handles router deep links sent to the activity while it is already running. The path suffix
    // picks the tab: "homepage", "newhome" and "home" select home, "category" selects category. An
    // empty data string or path, or any other suffix, leaves the current tab unchanged.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.endsWith("homepage") || path.endsWith("newhome") || path.endsWith("home")) {
                    selectTab(0);
                } else if (path.endsWith("category")) {
                    selectTab(1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // The home's sign-in for its new-user red packet is started from this activity (judgeLogin), so
    // its result arrives here and goes on to the home fragment.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }

    // selectedTab and the tab bar highlight are updated before the fragment transaction, which
    // hides currentFragment and shows the target. commitAllowingStateLoss lets the switch happen
    // even after the activity state has been saved.
    private void selectTab(int index) {
        selectedTab = index;
        binding.tab.setSelectIndex(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeChangeFragment();
                homeFragment = HomeChangeFragment.newInstance(new HomeChangeFragment.HomeFragmentListener() {
                    @Override
                    public void initBottomData(String jsonData) {
                        if (!TextUtils.isEmpty(jsonData)) {
                            Gson gson = new Gson();
                            FloorsBeanVO floorsBean = gson.fromJson(jsonData, FloorsBeanVO.class);
                            saveHomeButton(floorsBean);
                        }
                    }

                    @Override
                    public void recycleScroll(int position, boolean scrollUp) {
                        if(selectedTab == 0) {
                            binding.tab.updateTopButton(scrollUp ? 0 : 1);
                        }
                    }

                    @Override
                    public void addCar(String token) {
                    }

                    @Override
                    public void uploadStatistics(String params) {
                    }
                });
                // Added only on the first creation; later calls just show the existing instance.
                transaction.add(R.id.container, homeFragment);
            }
            homeFragment.setCallback(() -> onHomeCallback());
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(homeFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = homeFragment;
        } else if (index == 1) {
            if (categoryFragment == null) {
                categoryFragment = new CategoryFragment();
                transaction.add(R.id.container, categoryFragment);
            }
            // Hides whichever fragment was shown last before showing category.
            transaction.hide(currentFragment);
            transaction.show(categoryFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = categoryFragment;
        }
    }

    // Does nothing once the activity is finishing or destroyed. If coarse location is already
    // granted, location starts at once. Otherwise the explanation dialog appears at most once
    // every 172800000 ms, which is 2 × 24 × 3600 × 1000, or 48 hours. That time is measured from
    // the "last_time" preference, and its default of 0 means the first request always shows the
    // dialog.
    private void requestLocationPermission() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        LocationManager locationManager = new LocationManager(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        long lastTime = SPUtils.getInstance().getLong("last_time", 0);
        // Example: a dialog shown at time T and a call at T + 47 h gives a difference under
        // 172800000, so no dialog is shown and location does not start.
        boolean twoDaysAgo = (System.currentTimeMillis() - lastTime) > 172800000L;
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationManager.startLocation();
        } else if (twoDaysAgo) {
            RequestLocationDialog dialog = new RequestLocationDialog();
            dialog.setCancelable(false);
            // The system permission prompt is shown only after the user taps allow in this dialog.
            // The grant is checked again first, in case it changed while the dialog was open.
            dialog.setListener(new RequestLocationDialog.PermissionCallback() {
                @Override
                public void onAllow() {
                    if (Build.VERSION.SDK_INT == 23
                        && AbTestManager.isPermissionRule1()) {
                        QbSdk.initX5Environment(getApplicationContext(), null);
                    }
                    dialog.dismissAllowingStateLoss();
                    boolean permissionGranInHome =  rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!permissionGranInHome) {
                        // Location starts only when the request is granted; a denial and any error
                        // end the flow without retrying.
                        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                .subscribe(granted -> {
                                            if (granted) {
                                                locationManager.startLocation();
                                            }
                                        },
                                        throwable -> {
                                        });
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(getSupportFragmentManager(), "location");
            // The timestamp is written when the dialog is shown, not when it is answered, so
            // cancelling still holds off the next dialog for 48 hours.
            SPUtils.getInstance().put("last_time", System.currentTimeMillis());
        }
    }


}
