/*
 * Hosts the category page: a left list fragment of top-level categories and a right pane holding
 * one detail fragment per category id. The list fragment announces a selection as a local
 * broadcast with action "load_category_action". The inner receiver passes it to
 * showCategoryDetail, which shows a cached detail fragment or adds a new one, then hides the
 * previous one. The receiver is registered in onCreate and unregistered in onDestroy. The public
 * statistics object is started here and read by detail fragments to record load time.
 */
package com.zaltavan.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.MainActivity;
import com.zaltavan.SearchActivity;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.category.fragment.CategoryDetailFragment;
import com.zaltavan.category.fragment.CategoryListFragment;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类页
 */
public class CategoryActivity extends MainActivity {
    // 存储包含第一、第二个fragment在内的其他fragment
    private Map<Integer, CategoryDetailFragment> detailFragments = new HashMap<Integer, CategoryDetailFragment>();
    /**
     * Receives selection broadcasts for the lifetime of the activity; this same instance must be
     * passed to unregister in onDestroy.
     */
    private CategoryReceiver categoryReceiver = new CategoryReceiver();
    // 当前显示的fragment
    private Fragment currentFragment;
    /**
     * Page timing record: onCreate stamps the start time, and CategoryDetailFragment reads it to
     * set the elapsed load time.
     */
    public StatisticsVO statistics;
    // Set by whoever opens this page (a link or push) that back should lead home.
    private String backHomeSource;

    /**
     * Sets the back view and fills the search box with the shared hint when that hint is
     * non-blank, falling back to the default hint string.
     */
    private void initTitleBar() {
        TextView searchTitle = (TextView) findViewById(com.zaltavan.R.id.products_title);

        setTitleBackView(-1, "返回", 0);

        if (!StringUtils.isBlank(com.zaltavan.ui.MainActivity.searchHint))
            searchTitle.setText(com.zaltavan.ui.MainActivity.searchHint);
        else
            searchTitle.setText(com.zaltavan.R.string.search_title_hint);

        // Clicks on the search box are handled by onClick below.
        searchTitle.setOnClickListener(this);
    }

    /**
     * 显示分类目录
     */
    private void showCategoryList() {
        CategoryListFragment categoryListFg = new CategoryListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.zaltavan.R.id.category_left, categoryListFg, "list");
        fragmentTransaction.commit();
    }

    /**
     * 广播注册
     */
    private void registerCategoryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("load_category_action");
        // CategoryListFragment.selectCategory sends this action with the category id and the list
        // position.
        LocalBroadcastManager.getInstance(this).registerReceiver(categoryReceiver, filter);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.zaltavan.R.id.products_title:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 设置不重新创建activity
                startActivity(intent);
                break;
            case com.zaltavan.R.id.title_back_layout:
                // When the page was opened with a backHomeSource extra, back first opens the home
                // page; the activity finishes either way.
                if (backHomeSource != null)
                    startActivity(IntentUtils.buildIntent(this, com.zaltavan.R.string.host_home));
                finish();
                break;
        }
        // Runs for every view after the cases above, so the base class still handles its own
        // clicks.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the opener set no extra, in which case back only finishes.
        backHomeSource = getIntent().getStringExtra("backHomeSource");
        statistics = new StatisticsVO();
        statistics.setPageid("2001");
        statistics.setPagestarttime(System.currentTimeMillis());

        initTitleBar();// 标题初始化

        showCategoryList();

        // The list fragment's commit and its network load both run after onCreate returns, so the
        // receiver is in place before the first selection broadcast.
        registerCategoryReceiver();
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so broadcasts stop reaching a destroyed activity.
        super.onDestroy();
        // 注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(categoryReceiver);
    }

    private class CategoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // Missing extras default to 0 for both the id and the position.
            int categoryId = data.getIntExtra("category_id", 0);
            int position = data.getIntExtra("category_floor_position", 0);
            showCategoryDetail(categoryId, position);
        }
    }

    /**
     * Keeps one detail fragment per category id in detailFragments. For example, selecting 5, then
     * 8, then 5 adds fragments for 5 and 8, then shows 5 again and hides 8, so a revisited
     * category keeps its loaded content. The position is stored only when a category's fragment is
     * first created.
     */
    public void showCategoryDetail(int categoryId, int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fg = null;
        if (detailFragments.containsKey(categoryId)) {
            fg = detailFragments.get(categoryId);
            transaction.show(fg);
        } else {
            fg = new CategoryDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("list_detail_param", categoryId);
            bundle.putInt("category_floor_position", position);
            fg.setArguments(bundle);
            detailFragments.put(categoryId, (CategoryDetailFragment) fg);
            transaction.add(com.zaltavan.R.id.category_right, fg, "list_detail_tag");
        }
        // Hides the previous pane unless it is the one being shown, so only one detail fragment is
        // visible in category_right.
        if (currentFragment != null && currentFragment != fg) {
            transaction.hide(currentFragment);
        }
        currentFragment = fg;
        // commitAllowingStateLoss lets a broadcast that arrives after state is saved still switch
        // panes instead of throwing.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected int getPopupType() {
        return 3;
    }

    @Override
    protected int getBodyLayoutId() {
        return com.zaltavan.R.layout.new_category_layout;
    }

    @Override
    protected int getCommonTitleLayoutId() {
        return com.zaltavan.R.layout.search_button;
    }

}
