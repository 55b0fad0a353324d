/*
 * Shows category promotions as swipeable pages, one CategoryPromotionFragment per tag, with a tab
 * strip bound to the pager and the title bar following the selected tab. onCreate reads the tags
 * and a category id from the launching intent. When the intent supplies tags, the pager is built
 * at once; otherwise the category list is requested, and the response arrives through
 * handleMessageById, which hands it to onCategoriesLoaded before the pager is built. The tags list
 * and fragments array are shared with the adapter and must keep the same length and order, since
 * one position indexes both.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavan.analysis.CategoryParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ItemList;
import com.zaltavan.fragment.CategoryPromotionFragment;
import com.zaltavan.homepage.model.HomeSection;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.CategoryPromotionViewPager;
import com.zaltavan.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CategoryPromotionActivity extends MainActivity implements ViewPager.OnPageChangeListener {
    /**
     * Index into tags of the tab to open first; it stays 0 when no header label matches.
     */
    private int currentIndex = 0;//当前选择的是哪个tag，从0开始
    private CategoryPromotionFragment[] fragments;

    private List<HomeSection.SectionItem> tags = null;
    /**
     * Compared, as a string, against each tag's count once the list has been fetched from the
     * server.
     */
    private String currentCategoryId;//当前分类的id
    private CategoryPromotionViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;


    public void showToast(String message) {
        showToastMessage(message);
    }

    /**
     * 从参数集合中查找"点击位置的tag" 在集合中位置
     * <p/>
     * 如果找不到结果,用0替换
     */
    private int findTagIndex(String title) {
        // For the labels A, B, C and the title " B ", trimming gives "B" and the loop stops at 1;
        // the comparison is case-sensitive.
        int result = 0;
        title = title.trim();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String label = tags.get(i).getLabel();
                if (title.equals(label)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private void readIntentExtras() {
        // The header's label, not its position, selects the starting tab, so after trimming it
        // must equal one item's label exactly.
        HomeSection tagsArray = (HomeSection) getIntent().getSerializableExtra("tags");
        if (tagsArray != null) {
            tags = tagsArray.getItems();
            HomeSection.SectionItem header = tagsArray.getHeader();
            if (header != null) {
                currentIndex = findTagIndex(header.getLabel());
            }
        }
        currentCategoryId = getIntent().getStringExtra("current_category_id");
    }

    private void setupViewPager() {
        // A null list yields an empty pager instead of failing on tags.size().
        if (tags == null) {
            tags = new ArrayList<>();
            currentIndex = 0;
        }

        // Fragments are created up front so the adapter and onPageSelected both index the same
        // array.
        fragments = new CategoryPromotionFragment[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            fragments[i] = CategoryPromotionFragment.newInstance(tags.get(i));
        }

        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), tags, fragments));

        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentIndex);
        // With no tags, currentIndex 0 is out of range, so the title is left unchanged.
        if (currentIndex < tags.size()) {
            setCommonTitle(tags.get(currentIndex).getLabel());
        }
        // The strip is bound only after the adapter is set, so it can read the page count and
        // titles; page changes reach this activity through the strip.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(null, 0);
        tabStrip.setOnPageChangeListener(this);
    }

    private void loadTags() {
        // Tags passed in by the caller skip the network request entirely.
        if (tags != null && tags.size() > 0) {
            setupViewPager();
        } else {
            showProcessDialog();
            ApiParams params = new ApiParams();
            // The 8192 passed here is the message id that handleMessageById switches on to route
            // this response back.
            ApiRequest.requestSafely(params, new CategoryParser(), handler, 8192, "home.category.new");
        }
    }

    private void onCategoriesLoaded(ItemList itemList) {
        if (itemList != null && itemList.entries.size() > 0) {
            tags = new ArrayList<>();
            // The fixed first tab makes index 0 the default selection below.
            tags.add(new HomeSection.SectionItem(888888, "全部"));

            for (ItemList.ItemEntry entry : itemList.entries) {
                // Each entry's count becomes the tag's count, which is the value the id match
                // below compares against.
                tags.add(new HomeSection.SectionItem(entry.count, entry.label));
            }
            //判断是否选中全部
            if (!StringUtils.isBlank(currentCategoryId)){
                // Matches the category id against the tabs' ids (kept in count). If nothing matches,
                // the "全部" tab at index 0 is chosen.
                currentIndex = 0;
                for (int i = 0; i < tags.size(); i++) {
                    // Example: an id of " 12 " trims to "12" and selects the tab whose count is
                    // 12; the first tab matches only the id 888888.
                    if (currentCategoryId.trim().equals(String.valueOf(tags.get(i).getCount()))) {
                        currentIndex = i;
                        break;
                    }
                }
            }else {
                currentIndex = 0;
            }


            // 请求成功 设置分页viewpager
            setupViewPager();
        } else {
            showToast("没有加载到数据！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tabs);
        viewPager = (CategoryPromotionViewPager) findViewById(R.id.view_pager);
        setTitleBack(-1, -1, 0);
        readIntentExtras();
        loadTags();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions come from the same adapter, so they index fragments directly.
        CategoryPromotionFragment fragment = fragments[position];

        // A fragment whose name is still blank receives its tag first, so the title is read after
        // the fragment has a category.
        if (StringUtils.isBlank(fragment.getCategoryName())) {
            // 分类名称尚未设置时先更新分类
            fragment.updateCategory(tags.get(position));
        }

        setCommonTitle(fragment.getCategoryName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pages map one-to-one to tags; getItem always returns the prebuilt instance rather than
     * creating a new one.
     */
    static class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<HomeSection.SectionItem> tags;
        private CategoryPromotionFragment[] fragments;

        CategoryPagerAdapter(FragmentManager fragmentManager, List<HomeSection.SectionItem> tags, CategoryPromotionFragment[] fragments) {
            super(fragmentManager);
            this.tags = tags;
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getLabel();
        }
    }


    @Override
    protected void handleMessageById(Message msg) {
        super.handleMessageById(msg);
        switch (msg.what) {
            case 8192:
                // The progress dialog opened in loadTags is closed before any branch runs.
                dismissProcessDialog();
                // A null payload and an unsuccessful result end in the same network toast. On
                // success, data is cast to ItemList; an empty list shows only the no-data toast
                // and builds no pager.
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) (msg.obj);
                    if (result.success) {
                        // 分类内容
                        ItemList itemList = (ItemList) (result.data);
                        onCategoriesLoaded(itemList);
                    } else {
                        showToast(getString(R.string.net_null));
                    }
                } else {
                    showToast(getString(R.string.net_null));
                }
                break;
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.common_title_white;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.category_promotion_layout;
    }
}
