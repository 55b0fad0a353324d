/*
 * Shows a three-page swipeable introduction, and the button on the last page may open the home
 * screen before this screen closes. Pages are inflated once in initPages and handed to
 * GuidePagerAdapter, which attaches and detaches those same views as the pager asks. Page-change
 * events drive updateDots, which uses currentPage to keep the selected page's indicator dot
 * disabled.
 */
package com.zaltavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> pageViews;
    private ImageView[] dots;
    private int currentPage;
    private boolean dotsReady;

    /**
     * True only when all three launch values saved by LoadingActivity are non-blank.
     */
    private boolean isLaunchDataReady() {
        return !StringUtils.isBlank(LoadingActivity.sLastReferrer)
                && !StringUtils.isBlank(LoadingActivity.sLastPageName)
                && !StringUtils.isBlank(LoadingActivity.sLastSource);
    }

    /**
     * Home is started only when launch data is incomplete and either a tag was selected or tag
     * selection was skipped; in every case the guide finishes.
     */
    private void navigateToHome() {
        if (!isLaunchDataReady()
                && (PreferenceStore.getPreference(this, "select_tag_key", "").toString().length() > 0
                || (Boolean) PreferenceStore.getPreference(this, "select_tag_ignore_key", false))) {
            Intent intent = IntentUtils.buildIntent(this, R.string.host_home);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Creates one dot per page, all enabled except the dot for page 0, and registers this activity
     * for page changes.
     */
    private void initDots() {

        dotsLayout = ((LinearLayout) findViewById(R.id.ll));
        dots = new ImageView[pageViews.size()];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(22, 0, 25, 0);
        //根据图片的数量，生成点
        for (int i = 0; i < pageViews.size(); ++i) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.dot);
            dots[i].setEnabled(true);
            dotsLayout.addView(dots[i], params);
        }

        currentPage = 0;
        dots[currentPage].setEnabled(false);
        viewPager.setOnPageChangeListener(this);
    }

    LinearLayout dotsLayout;

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        pageViews.add(inflater.inflate(R.layout.guide_view1, null));
        pageViews.add(inflater.inflate(R.layout.guide_view2, null));
        pageViews.add(inflater.inflate(R.layout.guide_last, null));
        pagerAdapter = new GuidePagerAdapter(pageViews, this);
        viewPager = ((ViewPager) findViewById(R.id.vp_guide));
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        initPages();
        dotsReady = false;
        if (0 != 0) {
            this.initDots();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The last page hides the dots. Elsewhere the newly selected dot is disabled and the previous
     * one re-enabled; moving from page 0 to 1 disables dots[1] and enables dots[0]. Out-of-range
     * or unchanged positions leave the dots alone.
     */
    private void updateDots(int position) {
        if (position == pageViews.size() - 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        } else {
            dotsLayout.setVisibility(View.VISIBLE);
            if (position < 0 || position > pageViews.size() - 1 || this.currentPage == position) {
                return;
            }

            this.dots[position].setEnabled(false);
            this.dots[this.currentPage].setEnabled(true);
            this.currentPage = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.updateDots(position);
    }

    public class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views, Activity activity) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        /**
         * Views are built once and reused, so this only attaches the stored view for this
         * position. On the last page it also wires the start button, found through the pager, to
         * navigateToHome.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            if (position == views.size() - 1) {
                ((ImageView) (container.findViewById(R.id.iv_start)))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                navigateToHome();
                            }
                        });
            }

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
