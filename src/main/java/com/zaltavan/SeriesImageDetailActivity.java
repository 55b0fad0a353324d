/*
 * Shows the images of an order full screen in a ViewPager, with a row of indicator icons below it.
 * onCreate builds the page list, then loadIntentData reads the image URLs and the tapped
 * thumbnail's position and size from the intent and makes one SeriesBigImageView per URL.
 * initViewPager hands that same list to the adapter, and initIndicators adds one icon per URL.
 * Back runs the exit transform on the current page and finishes once it reports 2. onPause turns
 * off the window animation for a finishing activity.
 */
package com.zaltavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltavan.adapter.SeriesImagePagerAdapter;
import com.zaltavan.bean.OrderData;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.view.SeriesBigImageView;

import java.util.ArrayList;

public class SeriesImageDetailActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ArrayList<String> imageUrls; // 大图url
    private ArrayList<SeriesBigImageView> bigImageViews;// 大图显示容器
    private ArrayList<ImageView> indicators; // 用来显示指示器
    public ViewGroup indicatorGroup;

    private SeriesImagePagerAdapter pagerAdapter;

    private SeriesBigImageView currentImageView = null;// 当前大图
    /**
     * Starts at 0 and changes only in onPageSelected; onBackPressed uses it to pick the page that
     * runs the exit transform.
     */
    private int currentPage;// 当前大图的位置

    /**
     * Thumbnail position and size from the extras, 0 when absent; every page gets the same four
     * values through setOriginalInfo before transformIn.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 接收信息，初始化大图
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        intent.getStringExtra("images");
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        // The "images" extra is read as a serializable OrderData whose cart list supplies the
        // URLs; pages are built in list order, so page i shows URL i.
        OrderData orderData = (OrderData) intent.getSerializableExtra("images");
        if (orderData != null) {
            imageUrls = orderData.getCartList();
        }
        if (imageUrls != null && imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                addBigImage(i);
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // 设置viewpager适配器，数据源是大图容器
        pagerAdapter = new SeriesImagePagerAdapter(bigImageViews, this);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps pages within 10 positions of the current one, so with 11 or fewer images
        // no page ever falls outside that range.
        viewPager.setOffscreenPageLimit(10);

        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 初始化viewpager的页卡指示器
     */
    private void initIndicators() {

        // 准备viewpager页卡的指示器
        indicators = new ArrayList<ImageView>();
        // A missing "images" extra leaves imageUrls null, in which case no indicators are added.
        for (int i = 0; imageUrls != null && i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            indicators.add(imageView);

            // 默认选中首页,放在addView上面一行
            if (i == 0) {
                indicators.get(i).setBackgroundResource(R.drawable.series_select);
            } else {
                indicators.get(i).setBackgroundResource(R.drawable.series_un);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;
            indicatorGroup.addView(imageView, params);
        }
    }

    /**
     * 往大图容器中添加一个大图对象
     */
    private void addBigImage(int i) {
        // currentImageView is overwritten for each page, so after loading it refers to the last
        // page, not the one on screen.
        currentImageView = new SeriesBigImageView(this);

        currentImageView.setOriginalInfo(width, height, locationX, locationY);
        currentImageView.transformIn();
        currentImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Null or empty URLs still get a page, with no image loaded, so page indexes stay aligned
        // with imageUrls and the indicators.
        if (imageUrls.get(i) != null && !imageUrls.get(i).equals("")) {
            OssImageLoader.load(this, imageUrls.get(i), currentImageView);
        }
        bigImageViews.add(currentImageView);
    }

    /**
     * 每当viewpager选择页卡的时候，就会调用此方法来为指示器更新显示图标
     *
     * @param selectedIndex 被选中页卡的下标
     */
    private void updateIndicators(int selectedIndex) {
        // Resets every indicator: with 3 pages and selectedIndex 1, the second gets series_select
        // and the first and third get series_un.
        for (int i = 0; i < indicators.size(); i++) {
            // 刷新所有的指示器
            if (i == selectedIndex) { // 如果是被选中的页卡
                indicators.get(i).setBackgroundResource(R.drawable.series_select);
            } else {
                indicators.get(i).setBackgroundResource(R.drawable.series_un);
            }
        }
    }

    @Override
    public void finish() {
        // Hides the indicators before the base finish, then empties both lists; the adapter is
        // notified only after bigImageViews is cleared, so the pager sees zero pages.
        indicatorGroup.setVisibility(View.GONE);
        super.finish();
        if (indicators != null && indicators.size() > 0) {
            indicators.clear();
        }
        if (bigImageViews != null && bigImageViews.size() > 0) {
            bigImageViews.clear();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With no pages the activity finishes at once; otherwise it finishes only when the exit
        // transform reports rawScale 2, and other callback values leave it open.
        if (bigImageViews.isEmpty()) {
            finish();
            return;
        }
        // The listener is attached right before transformOut, so the callback that reports 2
        // belongs to this exit transform.
        bigImageViews.get(currentPage).setOnTransformListener(new SeriesBigImageView.OnTransformListener() {

            @Override
            public void onTransform(int rawScale) {
                if (rawScale == 2) {
                    finish();
                }

            }

        });
        bigImageViews.get(currentPage).transformOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.series_image_detail_activity);
        viewPager = (ViewPager) findViewById(R.id.series_viewPager);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);

        // Must exist before loadIntentData, because addBigImage appends to it, and the adapter in
        // initViewPager wraps this same list.
        bigImageViews = new ArrayList<SeriesBigImageView>();

        loadIntentData();
        initViewPager();
        // Runs last; it makes one indicator per URL and marks the first, matching the pager's
        // initial page 0.
        initIndicators();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateIndicators(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            // Passing 0, 0 removes the window transition for a finishing activity, so the image
            // transform is the only exit effect.
            this.overridePendingTransition(0, 0);
        }
    }
}
