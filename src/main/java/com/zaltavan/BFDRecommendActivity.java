/*
 * Shows a four-tab bar above a ViewPager and keeps the highlighted tab and the visible page in
 * step. A tab click calls selectTab with scrolling on, so the pager moves to match. A swipe
 * reaches selectTab through the page listener with scrolling off, because the pager is already
 * there. selectedIndex is the shared state: it records which tab is drawn as selected, so the next
 * call knows which tab to clear. The page count and page titles come from a string array, while
 * the tab bar has exactly four fixed entries.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavan.util.SuperAwesomeCardFragment;

public class BFDRecommendActivity extends MainActivity {

    /**
     * Tab containers used as click targets; onClick maps each one's id to a tab index.
     */
    private View seasonLayout;
    private View commentLayout;
    private View pharmacistLayout;
    private View newLayout;

    /**
     * Indicator images, visible only for the selected tab.
     */
    private ImageView seasonChosen;
    private ImageView commentChosen;
    private ImageView pharmacistChosen;
    private ImageView newChosen;

    /**
     * Tab labels, recoloured by selectTab to mark the selected tab.
     */
    private TextView seasonText;
    private TextView commentText;
    private TextView pharmacistText;
    private TextView newText;

    private ViewPager pager;

    private TypePagerAdapter pagerAdapter;

    /**
     * Supplies the pager's pages: the count and titles come from the bfd_types array, and each
     * page is a card fragment built from its position.
     */
    public class TypePagerAdapter extends FragmentPagerAdapter {
        private final String pageTitles[];

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are read once, through the outer activity's resources, so the page count
            // equals the array length whatever the number of tabs.
            pageTitles = BFDRecommendActivity.this.getResources().getStringArray(R.array.bfd_types);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, and
            // passes the index on so the fragment can pick its content.
            return SuperAwesomeCardFragment.newInstance(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager asks only for positions in 0..getCount()-1, so this stays inside the
            // array.
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    /**
     * Must match what is drawn, because selectTab clears the tab stored here before marking the
     * new one; 0 matches the season tab marked in onCreate and the pager's first page.
     */
    private int selectedIndex = 0;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // False because the swipe has already moved the pager; only the tab bar needs
            // updating.
            selectTab(position, false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Un-highlights the tab stored in selectedIndex, then highlights index. An index outside 0..3 still
     * clears the old tab and is stored, leaving no tab marked. When scrollPager is true the pager
     * is also moved, with animation.
     */
    private void selectTab(int index, boolean scrollPager) {
        // Clearing by the stored index removes exactly the old highlight; for example, with
        // selectedIndex 2 and index 0, the pharmacist tab is greyed and the season tab is marked.
        switch (selectedIndex) {
            case 0 :
                seasonChosen.setVisibility(View.GONE);
                seasonText.setTextColor(this.getResources().getColor(R.color.dark_gray));
                break;
            case 1 :
                commentChosen.setVisibility(View.GONE);
                commentText.setTextColor(this.getResources().getColor(R.color.dark_gray));
                break;
            case 2 :
                pharmacistChosen.setVisibility(View.GONE);
                pharmacistText.setTextColor(this.getResources().getColor(R.color.dark_gray));
                break;
            case 3 :
                newChosen.setVisibility(View.GONE);
                newText.setTextColor(this.getResources().getColor(R.color.dark_gray));
                break;
        }
        switch (index) {
            case 0 :
                seasonChosen.setVisibility(View.VISIBLE);
                seasonText.setTextColor(this.getResources().getColor(R.color.recommend_bar_text));
                break;
            case 1 :
                commentChosen.setVisibility(View.VISIBLE);
                commentText.setTextColor(this.getResources().getColor(R.color.recommend_bar_text));
                break;
            case 2 :
                pharmacistChosen.setVisibility(View.VISIBLE);
                pharmacistText.setTextColor(this.getResources().getColor(R.color.recommend_bar_text));
                break;
            case 3 :
                newChosen.setVisibility(View.VISIBLE);
                newText.setTextColor(this.getResources().getColor(R.color.recommend_bar_text));
                break;
        }
        // Stored before scrolling, so the listener call that the scroll may trigger finds the same
        // index already selected and redraws the same tab.
        selectedIndex = index;
        if (scrollPager) {
            // Moving to a different item makes the pager fire onPageSelected, which calls
            // selectTab(index, false) a second time; that only clears and re-marks the same tab.
            pager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("当季热销");
        setBackTitle(R.string.back);
        seasonLayout = findViewById(R.id.seasonrecommend_layout);
        // Click handling goes to this activity's onClick, which turns the layout id into a tab
        // index.
        seasonLayout.setOnClickListener(this);
        seasonChosen = (ImageView) findViewById(R.id.seasonrecommend_choosed);
        // Only the indicator is set here; the season text colour and the other tabs keep whatever
        // the layout gives them until the first selectTab call.
        seasonChosen.setVisibility(View.VISIBLE);
        seasonText = (TextView) findViewById(R.id.seasonrecommend_text);
        selectedIndex = 0;

        commentLayout = findViewById(R.id.commentrecommend_layout);
        commentLayout.setOnClickListener(this);
        commentChosen = (ImageView) findViewById(R.id.commentrecommend_choosed);
        commentText = (TextView) findViewById(R.id.commentrecommend_text);

        pharmacistChosen = (ImageView) findViewById(R.id.pharmacistrecommend_choosed);
        pharmacistLayout = findViewById(R.id.pharmacistrecommend_layout);
        pharmacistLayout.setOnClickListener(this);
        pharmacistText = (TextView) findViewById(R.id.pharmacistrecommend_text);

        newLayout = findViewById(R.id.newrecommend_layout);
        newLayout.setOnClickListener(this);
        newChosen = (ImageView) findViewById(R.id.newrecommend_choosed);
        newText = (TextView) findViewById(R.id.newrecommend_text);

        pager = (ViewPager) this.findViewById(R.id.pager);
        this.pagerAdapter = new TypePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Attached after the adapter so every later page change updates the tab bar.
        pager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.hotrecommend;
    }

    @Override
    public void onClick(View v) {
        // Ids that are not tab layouts go to the base class, which handles the shared title-bar
        // views.
        switch (v.getId()) {
            case R.id.seasonrecommend_layout :
                selectTab(0, true);
                break;
            case R.id.commentrecommend_layout :
                selectTab(1, true);
                break;
            case R.id.pharmacistrecommend_layout :
                selectTab(2, true);
                break;
            case R.id.newrecommend_layout :
                selectTab(3, true);
                break;
            default :
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getPopupType() {
        return 1;
    }

}
