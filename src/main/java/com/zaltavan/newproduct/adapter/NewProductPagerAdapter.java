/*
 * Feeds the product detail ViewPager. The fragment list decides how many pages there are and what
 * each tab says, while getItem returns one of the activity's own fragment fields, chosen by that
 * tab's title. setTabTitle and getTabTitle let the SlidingTabLayout read and rename tabs through
 * the same list.
 */
package com.zaltavan.newproduct.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.fragment.NewProductBaseFragment;
import com.zaltavan.newproduct.view.SlidingTabLayout;
import com.zaltavan.util.StringUtils;

import java.util.List;

/**
 * 商品详情界面Pager适配器
 *
 */
public class NewProductPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.TabAdapter {

    private List<NewProductBaseFragment> fragments;
    private NewProductActivity activity;

    public NewProductPagerAdapter(FragmentManager fm, List<NewProductBaseFragment> fragments, NewProductActivity activity) {
        super(fm);
        this.fragments = fragments;
        this.activity = activity;
    }

    @Override
    public void setTabTitle(int position, String msg) {
        // Blank titles are ignored, so the tab keeps its previous text.
        if (!StringUtils.isBlank(msg)) {
            fragments.get(position).setMsg(msg);
        }
    }

    @Override
    public String getTabTitle(int position) {
        return fragments.get(position).getMsg();
    }

    @Override
    public Fragment getItem(int position) {
        // Any title other than the three matched here, including both "评价" and "问答", resolves to
        // the activity's commentFragment.
        if ("商品".equals(fragments.get(position).getMsg())) {
            return activity.productFragment;
        } else if ("详情".equals(fragments.get(position).getMsg())) {
            return activity.detailsFragment;
        } else if ("说明书".equals(fragments.get(position).getMsg())) {
            return activity.instructionFragment;
        } else {
            return activity.commentFragment;
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 只有评价、问答页做真正的 destroy 操作
        if ("评价".equals(fragments.get(position).getMsg()) ||
                "问答".equals(fragments.get(position).getMsg())) {
            // Pages with any other title are never passed to the state adapter's destroyItem, so
            // their fragments stay in the fragment manager after they are swiped off screen.
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }
}
