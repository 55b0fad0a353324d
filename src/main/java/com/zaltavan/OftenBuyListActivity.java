/*
 * Shows a screen of three tabs, each backed by a fragment, with a tab strip above a frame.
 * onCreate reads the starting tab and page type from the intent extras and, when there is no
 * network, reopens the page through a route and finishes. Otherwise it removes any restored
 * fragments, builds the fragment list for the page type, sets up the tab strip and shows the
 * starting tab. A tab click moves the indicator through the shared IndicatorHelper, swaps
 * fragments by hiding and showing them in one transaction, and reports a click. loadPage forwards
 * a page number to the buy-again or favorite fragment, whichever is visible.
 */
package com.zaltavan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zaltavan.browse.BuyAgainFragment;
import com.zaltavan.browse.HasBrowseFragment;
import com.zaltavan.browse.OftenBuyProductFragment;
import com.zaltavan.newhome.fragment.FavoriteFragment;
import com.zaltavan.newhome.indicator.IndicatorHelper;
import com.zaltavan.guide.homechange.IPagerIndicator;
import com.zaltavan.guide.homechange.IPagerTitleView;
import com.zaltavan.guide.homechange.MagicIndicator;
import com.zaltavan.newhome.indicator.builtin.DimenUtil;
import com.zaltavan.newhome.indicator.builtin.navigator.CommonNavigator;
import com.zaltavan.newhome.indicator.builtin.navigator.base.NavigatorAdapter;
import com.zaltavan.newhome.indicator.builtin.navigator.indicators.LinePagerIndicator;
import com.zaltavan.newhome.indicator.builtin.navigator.titles.ColorPagerTitleView;
import com.zaltavan.newhome.indicator.builtin.navigator.titles.wrapper.WrapperPagerTitleView;
import com.zaltavan.quickbuy.HomeClickTracker;

import java.util.ArrayList;
import java.util.List;

public class OftenBuyListActivity extends MainActivity {
    /**
     * Tab titles indexed by tab position; getTitleView reads one of these two arrays depending on
     * pageType, so each must hold at least as many entries as getCount returns.
     */
    private static final String[] tabTitlesPrimary = {"", "", ""};
    private static final String[] tabTitlesAlternate = {"", "", ""};
    /**
     * Tab to open first. It is read from the extras, passed on in the no-network redirect, and
     * used directly as an index into fragments, so it must stay below fragments.size().
     */
    private int tabIndex = 0;
    private BuyAgainFragment buyAgainFragment;
    private OftenBuyProductFragment oftenBuyProductFragment;
    private HasBrowseFragment browseFragment;
    private FavoriteFragment favoriteFragment;

    /**
     * The list index equals the tab position, which switchFragment relies on. The list stays empty
     * if pageType matches neither check in initFragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Shared by the tab click handler and onCreate; it moves the indicator attached in
     * initMagicIndicator.
     */
    private IndicatorHelper indicatorHelper = new IndicatorHelper();

    /**
     * Decides which fragments are created, which title array is shown and which click events are
     * reported.
     */
    private String pageType = "";

    /**
     * Must run before initFragments, which reads pageType. Without extras both fields keep their
     * defaults, and a missing tab key resets tabIndex to 0.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("")) {
                tabIndex = extras.getInt("");
            }else {
                tabIndex = 0;
            }


            if (extras.containsKey("")) {
                pageType = extras.getString("");
                if ("".equals(pageType)) {
                    setCommonTitle("");
                } else if ("".equals(pageType)) {
                    setCommonTitle("");
                }
            }
        }
    }

    /**
     * Creates three fragments in tab order. Both layouts share the often-buy and browse fragments:
     * one layout puts buy-again first, the other puts favorites second. Only the fields of the
     * fragments created here are non-null, which is what loadPage checks.
     */
    private void initFragments() {
        if ("".equals(pageType)) {
            buyAgainFragment = new BuyAgainFragment();
            oftenBuyProductFragment = new OftenBuyProductFragment();
            browseFragment = new HasBrowseFragment();
            fragments.add(buyAgainFragment);
            fragments.add(oftenBuyProductFragment);
            fragments.add(browseFragment);
        } else if ("".equals(pageType)) {
            oftenBuyProductFragment = new OftenBuyProductFragment();
            favoriteFragment = new FavoriteFragment();
            browseFragment = new HasBrowseFragment();
            fragments.add(oftenBuyProductFragment);
            fragments.add(favoriteFragment);
            fragments.add(browseFragment);
        }
    }

    /**
     * getCount is fixed at 3 and does not depend on fragments.size(), so the title arrays and the
     * fragment list are expected to hold three entries.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator4);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are converted from dp to px so the line scales with screen density. At
                // density 2.0, for example, the 18dp width becomes 36px and the 3dp offset becomes
                // 6px.
                indicator.setYOffset(DimenUtil.dip2px(context, 3));
                indicator.setLineHeight(DimenUtil.dip2px(context, 4));
                indicator.setLineWidth(DimenUtil.dip2px(context, 18));
                indicator.setColors(Color.parseColor(""));
                indicator.setRoundRadius(DimenUtil.dip2px(context, 2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                WrapperPagerTitleView titleView = new WrapperPagerTitleView(context);
                ColorPagerTitleView pagerTitleView = new ColorPagerTitleView(context);
                pagerTitleView.setNormalColor(Color.parseColor(""));
                pagerTitleView.setSelectedColor(Color.parseColor(""));
                if ("".equals(pageType)) {
                    pagerTitleView.setText(tabTitlesPrimary[i]);
                } else if ("".equals(pageType)) {
                    pagerTitleView.setText(tabTitlesAlternate[i]);
                }
                pagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                pagerTitleView.setTextSize(14);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The indicator moves first and then the fragment is swapped; after that,
                        // one click event is reported for the clicked position under the matching
                        // page type.
                        indicatorHelper.handlePageSelected(i);
                        switchFragment(i);
                        if ("".equals(pageType)) {
                            if (i == 0) {
                                HomeClickTracker.reportItemClick("");
                            } else if (i == 1) {
                                HomeClickTracker.reportItemClick("");
                            } else if (i == 2) {
                                HomeClickTracker.reportItemClick("");
                            }
                        } else if ("".equals(pageType)) {
                            if (i == 0) {
                                HomeClickTracker.reportItemClick("");
                            } else if (i == 1) {
                                HomeClickTracker.reportItemClick("");
                            } else if (i == 2) {
                                HomeClickTracker.reportItemClick("");
                            }
                        }
                    }
                });
                titleView.setInnerPagerTitleView(pagerTitleView);
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Title views sit in this container. A middle divider whose intrinsic width is 15dp spaces
        // neighbouring tabs apart, and a ColorDrawable with no color set draws nothing visible.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerDrawable(new ColorDrawable()
        {
            @Override
            public int getIntrinsicWidth()
            {
                return DimenUtil.dip2px(OftenBuyListActivity.this, 15);
            }
        });
        // Attaching after setNavigator lets the helper drive an indicator that is already
        // configured; onCreate calls setCurrentPage only after this.
        indicatorHelper.attach(magicIndicator);
    }

    /**
     * Hides every added fragment except the target, then shows the target, or adds it to
     * mybuy_frame on first use, all in one transaction. Fragments are therefore added lazily.
     * Example: going from tab 0 to tab 2 hides fragment 0, skips fragment 1 if it was never added,
     * and adds fragment 2.
     */
    private void switchFragment(int target) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int fragmentCount = fragments.size();
            for (int i = 0; i < fragmentCount; i++) {
                if (i != target) {
                    Fragment fragment = fragments.get(i);
                    if (fragment.isAdded()) {
                        fragmentTransaction.hide(fragment);
                    }
                }
            }
            Fragment fragment = fragments.get(target);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.mybuy_frame, fragment);
            }
            // This commit is not rejected after the state has been saved, so a switch still goes
            // through late in the lifecycle.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_often_buy_list;
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    public void loadPage(int i) {
        if (buyAgainFragment != null && !buyAgainFragment.isHidden()) {
            buyAgainFragment.loadOrderPage(i);
        } else if (favoriteFragment != null && !favoriteFragment.isHidden()) {
            favoriteFragment.loadFavorites(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackTitle(R.string.back);
        initView();
        readIntentExtras();
        // When offline, it shows a message, reopens the page through the often-buy route with the
        // chosen tab in a bundle, and finishes before any fragment work is done.
        if (!isNetworkAvailable()) {
            showToastMessage("");
            Bundle bundle = new Bundle();
            bundle.putInt("", tabIndex);
            gotoPageWithBundle(R.string.host_often_buy_list, bundle);
            finish();
            return;
        }
        // On re-creation the fragments the system restored are removed; fresh ones are made below.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        restored.commitAllowingStateLoss();
        // Order matters: fragments must exist before the tab handlers and switchFragment index
        // into them, and the indicator must be attached before setCurrentPage.
        initFragments();
        initMagicIndicator();
        // The indicator and the frame are both set to the starting tab, because fragments are
        // swapped only inside switchFragment.
        indicatorHelper.setCurrentPage(tabIndex, false);
        switchFragment(tabIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
    }
}
