/*
 * Abstract host for React Native screens; subclasses supply the bundle and component name. Before
 * the React activity is created, it copies the launch URI's query parameters into intent extras.
 * When the root view arrives, it wraps that view in a layout with a bottom tab bar, a loading view
 * and a dev button. It refreshes the cart count whenever the screen is shown. If the activity is
 * being recreated from saved state, it hands off to the main app's ENTER action and closes itself.
 */
package com.zaltavan.yywreactnative;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.AsyncReactActivity;
import com.sankuai.waimai.router.Router;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.widget.CommonBottomTab;
import com.zaltavan.library.widget.LoadingView;
import com.zaltavan.service.StatisticsService;

import java.util.Set;

public abstract class YYWBaseRNActivity extends AsyncReactActivity implements RnHostView {

    private CommonBottomTab tabBar;
    private LoadingView loadingView;

    /**
     * Asks the "helper" StatisticsService for the cart count, and does nothing if that service is
     * not registered. The callback switches to the UI thread before touching the tab bar.
     */
    private void refreshCartNum() {
        StatisticsService statisticsServiceChain = Router.getService(StatisticsService.class, "helper");
        if (statisticsServiceChain == null) return;
        statisticsServiceChain.getCartNum(new StatisticsService.ICartNumCallBack() {
            @Override
            public void onAddCartNum(int cartNum) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tabBar is set only in setContentView, so a count that arrives earlier is
                        // dropped.
                        if (tabBar != null) {
                            tabBar.setCartNum(cartNum);
                        }
                    }
                });
            }
        });
    }

    private void applyIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String dataString = getIntent().getDataString();
        if (StringUtils.isEmpty(dataString)) {
            return;
        }
        Uri dataUri = Uri.parse(dataString);
        Set<String> paramNames = dataUri.getQueryParameterNames();
        if (paramNames == null) {
            return;
        }
        for (String name : paramNames) {
            intent.putExtra(name, dataUri.getQueryParameter(name));
        }
    }

    @Override
    public void setTabBarHidden(final boolean hidden) {
        Logger.debug("hideTabBar");
        // Posting to the tab bar's own queue lets this be called from any thread.
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                tabBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.stopAnimation();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the extras are already in place when the React activity
        // starts loading.
        applyIntentParams();
        super.onCreate(savedInstanceState);

        // A non-null state means the system is recreating this screen rather than it being
        // launched fresh.
        if (savedInstanceState != null) {
            // 如果不是冷启动 就敲入主app的main activity
            startActivity(new Intent("com.zaltavan.action.ENTER"));
            // 以及 关闭当前 rn
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Stops the loading animation so it does not keep running while the screen is hidden.
        hideLoading();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refreshes on each resume, because the cart may have changed on another screen.
        refreshCartNum();
        super.onResume();
    }

    @Override
    public void setContentView(View view) {
        // The React root view passed in is not set directly. The host layout is set first, and the
        // root view is then placed inside its container.
        setContentView(RnLayoutIds.activityLayout);


        FrameLayout fl = findViewById(RnViewIds.rnContainer);
        tabBar = findViewById(RnViewIds.bottomTab);
        loadingView = findViewById(RnViewIds.loadingView);

        ImageView devButton = findViewById(RnViewIds.devButton);

        // Clearing the container first keeps repeated calls from stacking root views.
        fl.removeAllViews();
        fl.addView(view);

        refreshCartNum();

        // The dev button is visible only when RnConfig.init was called with devMode true.
        if (RnConfig.devMode) {
            devButton.setVisibility(View.VISIBLE);
        } else {
            devButton.setVisibility(View.GONE);
        }

        devButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the React Native developer options menu.
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null) {
                    return;
                }
                loadingView.startAnimation();
            }
        });
    }
}
