/*
 * Shows one top-level category's detail pane: a banner slider above second-level sections, each
 * with a grid of third-level cells. onAttach reads the category id and floor position from the
 * arguments set by CategoryActivity. initData finds the container and sets up the slider, and
 * initListeners starts the request for this category. A successful response fills categoryData,
 * appends one section view per category, and shows or hides the banner. onHandleMessage offers the
 * same path for handler messages, plus a banner-only message, and onDestroy stops the slider's
 * auto cycle.
 */
package com.zaltavan.category.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.analysis.CategoryPicList;
import com.zaltavan.api.vo.CategorySecondVo;
import com.zaltavan.api.vo.StatisticsVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CategoryPicBean;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.category.CategoryActivity;
import com.zaltavan.category.grid.CategoryGridBinder;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.home.banner.SliderLayout;
import com.zaltavan.home.banner.animation.DefaultSliderAnimation;
import com.zaltavan.home.banner.slider.DefaultSliderView;
import com.zaltavan.home.banner.slider.SliderView;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.request.ApiParams;
import com.zaltavan.util.CategoryData;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.network.CategoryRepository;
import com.zaltavan.PageChangeListenerBase;

import network.api.request.params.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailFragment extends BaseFragment {
    private LinearLayout categoryContainer;
    /**
     * Index of this category in the left list, passed to every section grid and banner click for
     * tracking.
     */
    private int floorPosition = 0;

    private CategoryData categoryData;
    private CategoryPicList bannerResult;
    private SliderLayout bannerSlider;
    /**
     * Stays -1 unless the arguments carry list_detail_param; loadCategoryDetail sends no request
     * while it is -1.
     */
    private int categoryId = -1;

    /**
     * Shows the slider only for a non-null, non-empty picture list; otherwise the slider is GONE
     * so it takes no space.
     */
    private void refreshBanner() {
        if (categoryData.pictures != null && categoryData.pictures.size() > 0) {
            bannerSlider.setVisibility(View.VISIBLE);
            showBanners(categoryData.pictures);
        } else {
            bannerSlider.setVisibility(View.GONE);
        }
    }

    private void adjustBannerHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final ViewGroup.LayoutParams params = bannerSlider.getLayoutParams();
        // Keeps a 510:100 width-to-height ratio with integer division; a 1080-pixel-wide screen
        // gives 108000 / 510 = 211 pixels.
        params.height = 100 * dm.widthPixels / 510;
        bannerSlider.setLayoutParams(params);
    }

    /**
     * 广告轮播设置
     */
    private void showBanners(final List<CategoryPicBean> picturesDatas) {
        // Clears earlier slides, so each call replaces the banner set instead of appending to it.
        bannerSlider.removeAllSliders();

        for (int i = 0; i < picturesDatas.size(); i++) {
            final CategoryPicBean picture = picturesDatas.get(i);
            // Copied into a final local so each click listener reports its own slide index.
            final int index = i;
            SliderView textSliderView = new DefaultSliderView(getContext());
            textSliderView.setImageUrl(picture.bannerUrl);

            textSliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView slider) {
                    // Each tap opens the slide's content through H5Navigator, then sends a
                    // tracking event with the floor position and slide index; title and image url
                    // are added only when non-empty.
                    Intent intent = H5Navigator.buildH5Intent(activity, picture.content);
                    intent.putExtra("condition", picture.content);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("floorId", "F0001");
                    eventMap.put("floorPosition", floorPosition + "");
                    eventMap.put("sectionId", "S0001");
                    eventMap.put("sectionPosition", "0");
                    eventMap.put("itemId", "I3116");
                    eventMap.put("itemPosition", index + "");
                    if (!StringUtils.isEmpty(picture.bannerTitle)) {
                        eventMap.put("itemTitle", picture.bannerTitle);
                    }
                    if (!StringUtils.isEmpty(picture.bannerUrl)) {
                        eventMap.put("itemContent", picture.bannerUrl);
                    }
                    ServiceBridge.trackEventMap(eventMap);
                }
            });

            bannerSlider.addSlider(textSliderView);
        }
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new DefaultSliderAnimation());
        bannerSlider.setDuration(4000L);
    }

    /**
     * 创建一个带gridview游标集合的View
     */
    private View createCategoryView(CategoryVO categoryData, int position) {
        // Inflated without a parent; the caller adds it to categoryContainer.
        View v = LayoutInflater.from(activity).inflate(R.layout.category_fragment_detail_view, null);

        // Every section except the first gets a 20dp top margin on its child container, separating
        // it from the section above.
        if (position != 0) {
            LinearLayout childDetailContainer = (LinearLayout) v.findViewById(R.id.category_fragment_detail_child_detail_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, MiscUtils.dp2pxContext(activity, 20.0F), 0, 0);
            childDetailContainer.setLayoutParams(params);
        }

        // The binder attaches an adapter over this section's children to the grid inside v during
        // construction, so the instance need not be kept.
        new CategoryGridBinder(activity, position, categoryData, categoryData.childers, v, floorPosition);
        return v;
    }

    /**
     * 该方法生成一系列分类视图并添加到滚动容器中
     */
    private void addCategoryViews(ArrayList<CategoryVO> categories) {
        // Null or empty lists add nothing. Views are appended without removing earlier children,
        // and i counts sections from 0 to give each one its section position.
        if (categories != null && categories.size() > 0) {
            int i = 0;
            for (CategoryVO c : categories) {
                View v = createCategoryView(c, i);

                // When the name is empty, the section title stays as the layout defines it.
                if (v != null && !TextUtils.isEmpty(c.name)) {
                    ((TextView) v.findViewById(R.id.category_detail_desc)).setText(c.name);
                }
                categoryContainer.addView(v);
                i++;
            }
        }
    }

    private void initBanner() {
        bannerSlider = (SliderLayout) rootView.findViewById(R.id.category_slider);
        // Auto cycling starts here, before any slides exist; onDestroy stops it.
        bannerSlider.startAutoCycle(6000L, 6000L, true);
        // 设置位置变化监听器
        bannerSlider.viewPager.setOnPageChangeListener(new PageChangeListenerBase() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // count is 0 before slides are added, and the early return avoids a modulo by
                // zero.
                int count = bannerSlider.indicator.itemCount;
                if (count == 0) {
                    return;
                }
                // Wraps the pager position into the slide range; with 3 slides, position 7 becomes
                // 1.
                position = position % count;
                // 设置游标图片
                bannerSlider.indicator.setItemAsSelected(position - 1);
            }
        });
        adjustBannerHeight();
    }

    @Override
    public void initData() {
        categoryContainer = (LinearLayout) rootView.findViewById(R.id.detail_root_view);

        initBanner();
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onHandleMessage(Message msg) {
        // Messages are dropped once the fragment has no host, since case 23 works through the host
        // activity.
        if (msg == null || getActivity() == null || activity == null) {
            return;
        }

        switch (msg.what) {
            // 二级分类数据
            case 23: {
                if (getActivity() == null) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                // Assumes the host is CategoryActivity, and records the time since its onCreate as
                // the page's used time.
                StatisticsVO statistics = ((CategoryActivity) activity).statistics;
                if (statistics != null) {
                    statistics.setUsedtime(System.currentTimeMillis() - ((CategoryActivity) activity).statistics.getPagestarttime());
                }
                activity.dismissProcessDialog();
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    // Only a successful result with code 1 replaces categoryData; otherwise the
                    // pane stays as it is, and the dialog is already dismissed.
                    if (result != null && result.success && result.code == 1) {
                        categoryData = (CategoryData) result.data;
                        addCategoryViews(categoryData.categories);
                        refreshBanner();
                    }
                }
                break;
            }
            // 轮播图数据
            case 24: {
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    if (result != null && result.success && result.code == 1) {
                        // Banner data from this message is shown directly and not stored in
                        // categoryData, so refreshBanner keeps using categoryData.pictures.
                        bannerResult = (CategoryPicList) result.data;

                        if (bannerResult.categoryPics != null && bannerResult.categoryPics.size() > 0) {
                            bannerSlider.setVisibility(View.VISIBLE);
                            showBanners(bannerResult.categoryPics);
                        } else {
                            bannerSlider.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The request is sent from here; its callback fills categoryContainer and bannerSlider, so
        // initData must have run first.
        loadCategoryDetail();
    }

    private void loadCategoryDetail() {
        // -1 means the arguments held no category id; no dialog is shown and nothing is requested.
        if (categoryId != -1) {
            activity.showProcessDialog();
            RequestParams params = new ApiParams();
            params.put("method", "products.category.getsecondcategory.news");
            params.put("categoryversion", "2");
            params.put("searchtype", "2");
            params.put("fatherid", String.valueOf(categoryId));
            params.put("categorytype", "2");
            // These are the request fields passed to the repository: fatherid is this category's
            // id, and the other three are fixed values.
            Map<String, String> baseParam = new HashMap<>();
            baseParam.put("categoryversion", "2");
            baseParam.put("searchtype", "2");
            baseParam.put("fatherid", String.valueOf(categoryId));
            baseParam.put("categorytype", "2");
            CategoryRepository categoryRepository = new CategoryRepository();
            categoryRepository.getCategorySecond(baseParam, new ApiListener<CategorySecondVo>() {
                @Override
                public void onSuccess(@NonNull CategorySecondVo response) {
                    // The dialog is dismissed on both success and error, so each finished request
                    // closes it.
                    activity.dismissProcessDialog();
                    // A new CategoryData replaces any earlier one and holds the response's banners
                    // and second-level categories.
                    categoryData = new CategoryData();
                    categoryData.pictures = response.categoryBanners;
                    categoryData.categories = response.categoryinfo;
                    ArrayList<CategoryVO> categories = categoryData.categories;
                    // 下面加上轮播图
                    addCategoryViews(categories);
                    refreshBanner();
                }

                @Override
                public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                    activity.dismissProcessDialog();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Both values are read only when the category id key exists; floorPosition then falls back
        // to 0 if its own key is missing.
        if (bundle != null && bundle.containsKey("list_detail_param")) {
            this.categoryId = bundle.getInt("list_detail_param");
            this.floorPosition = bundle.getInt("category_floor_position");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.category_fragment_detail;
    }

    @Override
    public void onDestroy() {
        // 停止轮播图
        bannerSlider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
