/*
 * Shows recommended products in tabs, where each product can be added to the cart. onCreate
 * injects the annotated views and then sets up the title bar and cart badge. Recommendation
 * results arrive through handleMessageById as an ApiResult holding a list of RecommendGroup.
 * showProductTabs turns that list into parallel title and product lists and gives them to a
 * fragment pager adapter, with an extra "全部" tab in front holding all products. Product taps come
 * back from the fragments through onProductClick and go to addToCart.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.analysis.RecommendGroup;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.fragment.pickproduct.PickProductFragment;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ViewAnimUtils;
import com.zaltavan.view.PagerSlidingTabStrip;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择你要购买的商品
 *
 * 药品推荐页面
 *
 */
@Deprecated
public class PickProductActivity extends MainActivity implements
        PickProductFragment.OnProductClickListener {

    /**
     * These fields are filled by ViewUtils.inject in onCreate and stay null until then.
     */
    @ViewInject(R.id.pager_sliding_tab_strip)
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * Populated by ViewUtils.inject, so initView and message handling must not run before that
     * call.
     */
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.loading_indicator)
    private View loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and before any message handling, since those use the injected
        // views.
        ViewUtils.inject(this);
        setTitle(R.string.pick_product_title);
        setTitleBack(-1, -1, 0);
        initView();
        initData();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    private void initView() {
        // hide
        View titleMenuIcon = findViewById(R.id.title_menu_icon);
        titleMenuIcon.setVisibility(View.GONE);
        View titleMenuText = findViewById(R.id.title_menu_content);
        titleMenuText.setVisibility(View.GONE);
        View cartBtn = findViewById(R.id.cart_btn_products);
        cartBtn.setVisibility(View.VISIBLE);
        View cartIcon = findViewById(R.id.cart_icon_products);
        TextView cartNumTextView = (TextView) findViewById(R.id.cart_num_text_view);
        updateBadge(cartNumTextView);
        // Registers the cart icon and count views with the base class together with the badge
        // update. No other method in this class uses them.
        setTargetViews(cartIcon, cartNumTextView);
    }

    private void initData() {
    }

    /**
     * Only messages with what 12345 are handled. A null obj skips both the toast and the tabs, a
     * null data shows result.detail, and otherwise data is treated as a list of RecommendGroup. In
     * all three cases the loading indicator fades out.
     */
    @Override
    protected void handleMessageById(Message msg) {
        if (msg.what == 12345) {
            if (msg.obj != null) {
                ApiResult result = (ApiResult) msg.obj;
                if (result.data == null) {
                    showToastMessage(result.detail);
                } else {
                    showProductTabs((List<RecommendGroup>) result.data);
                }
            }
            ViewAnimUtils.hideWithFade(loadingIndicator);
        }
    }

    /**
     * The title and product lists must stay index-aligned. "全部" is added first, and the combined
     * list is inserted at index 0 after the loop to match it. For groups A with 2 goods and B with
     * 3, the titles are [全部, A, B] and the lists are [5 goods, A's 2, B's 3].
     */
    private void showProductTabs(List<RecommendGroup> recommendGroups) {
        List<String> pageTitles = new ArrayList<String>();
        pageTitles.add("全部");
        List<List<Goods>> productLists = new ArrayList<List<Goods>>();
        List<Goods> allProducts = new ArrayList<Goods>();
        for (RecommendGroup group : recommendGroups) {
            pageTitles.add(group.title);
            // addAll keeps duplicates, so a product in two groups appears twice in the "全部" tab.
            allProducts.addAll(group.recommends);
            productLists.add(group.recommends);
        }
        productLists.add(0, allProducts);

        PickProductPagerAdapter adapter = new PickProductPagerAdapter(getSupportFragmentManager(), pageTitles, productLists);
        viewPager.setAdapter(adapter);

        pagerTabStrip.setTypeface(null, 0);
        pagerTabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_pick_product;
    }

    /**
     * Opens the cart screen in response to the cart button in the title bar, with
     * FLAG_ACTIVITY_NEW_TASK added.
     */
    @Override
    public void showTopNavigation(View v) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_cart);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onProductClick(Goods product, ImageView productImg) {
        addToCart(product, productImg);
    }

    /**
     * Caches one fragment per position, so getItem returns the same instance when asked again for
     * that position. getCount falls back to 0 if the title list is null. An index missing from
     * productLists gives a fragment built with a null list, and a missing title gives a null page
     * title.
     */
    static class PickProductPagerAdapter extends FragmentPagerAdapter {
        private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
        private List<String> pageTitles;
        private List<List<Goods>> productLists;

        PickProductPagerAdapter(FragmentManager fragmentManager, List<String> pageTitles, List<List<Goods>> products) {
            super(fragmentManager);
            this.pageTitles = pageTitles;
            this.productLists = products;
        }

        @Override
        public int getCount() {
            try {
                return pageTitles.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                List<Goods> productLst = null;
                try {
                    productLst = productLists.get(position);
                } catch (Exception e) {
                    //ignore
                }
                fragment = PickProductFragment.newInstance(productLst);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            try {
                title = pageTitles.get(position);
            } catch (Exception e) {
            }
            return title;
        }
    }
}
