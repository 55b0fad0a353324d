/*
 * Builds a two-pane category screen on top of DateBindingFragment: a vertical list of first-level
 * categories and a three-column grid of banners, titles and sub-categories. CategoryViewModel
 * loads the data and publishes it through two LiveData streams, and each emission replaces one
 * adapter's contents. Tapping a first-level row asks the view model for its sub-categories. Taps
 * on banners and sub-categories send click-tracking maps and start router requests. initView must
 * run before beforeInitData, because the listeners are attached to adapters that initView creates.
 */
package com.zaltavan.guide.category;

import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.binding.CategoryListBinding;
import com.zaltavan.guide.category.model.CategoryBean;
import com.zaltavan.guide.category.model.CategoryEntity;
import com.zaltavan.guide.category.model.CategoryViewModel;
import com.zaltavan.guide.category.model.SecCategoryBean;
import com.zaltavan.guide.decoration.TypedSpacingDecoration;
import com.zaltavan.library.base.DateBindingFragment;
import com.zaltavan.library.base.ReloadListener;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import app.track.ClickTracker;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends DateBindingFragment<CategoryListBinding, CategoryViewModel> {

    private FirstCategoryAdapter firstAdapter;
    private SecondCategoryAdapter secondAdapter;

    /**
     * Index of the first-level row last tapped. It starts at 0 and is also sent as floorPosition
     * in tracking maps.
     */
    private int selectedIndex = 0;
    private SearchClickHandler categoryHandler;

    @Override
    protected int bindLayout() {
        return LayoutIds.guide_fragment_category;
    }

    @Override
    protected void initData() {
        // Starts the first-level category load; the results arrive through the getCategoryInfos
        // observer registered in initView.
        viewModel.loadCategories();
    }

    @Override
    protected void initView(View view) {
        // Sets a white status bar with alpha 0 and switches the status bar to light mode, which
        // uses dark icons on the white background.
        StatusBarUtil.setColor(getActivity(), Color.parseColor("#FFFFFFFF"),0);
        StatusBarUtil.setLightMode(getActivity());
        categoryHandler=new SearchClickHandler();
        // Exposes SearchClickHandler to the layout as the binding's category variable.
        binding.setCategory(categoryHandler);

        // Starts empty and is filled by the getCategoryInfos observer.
        firstAdapter = new FirstCategoryAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(firstAdapter);

        // Starts empty, and rows arrive only through the getItemList observer.
        secondAdapter = new SecondCategoryAdapter(new ArrayList<MultiItemEntity>());
        // Three spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        binding.itemRecyclerView.setLayoutManager(manager);
        binding.itemRecyclerView.addItemDecoration(new TypedSpacingDecoration());
        binding.itemRecyclerView.setAdapter(secondAdapter);

        // Only sub-category cells (item type 2) share a row; other items span the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null entity counts as a single-span cell.
                MultiItemEntity entity = secondAdapter.getItem(position);
                if (entity != null && entity.getItemType() != 2) {
                    return 3;
                }
                return 1;
            }
        });

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed. Each
        // emission replaces the adapter's whole list through setNewData.
        viewModel.getCategoryInfos().observe(getViewLifecycleOwner(), new Observer<List<CategoryBean.CategoryInfo>>() {
            @Override
            public void onChanged(List<CategoryBean.CategoryInfo> categoryInfos) {
                firstAdapter.setNewData(categoryInfos);
            }
        });

        viewModel.getItemList().observe(getViewLifecycleOwner(), new Observer<List<MultiItemEntity>>() {
            @Override
            public void onChanged(List<MultiItemEntity> list) {
                secondAdapter.setNewData(list);
            }
        });
    }


    @Override
    public void beforeInitData() {
        super.beforeInitData();
        firstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected does nothing, and that includes row 0
                // on first display, because selectedIndex starts at 0.
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;
                // Sub-categories are requested for the tapped item before the view model is told
                // which position in the current data is selected.
                viewModel.loadSubCategories(firstAdapter.getItem(position));
                viewModel.selectCategory(firstAdapter.getData(), position);
            }
        });


        secondAdapter.setOnBannerClickListener(new SecondCategoryAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(SecCategoryBean.Banner categoryBanner, int position) {
                // Only tracking happens here; SecondCategoryAdapter calls this listener and then
                // opens the banner's content itself.
                if (categoryBanner == null) {
                    return;
                }
                // Example: with selectedIndex 2 and the second banner tapped (position 1), the map
                // holds floorPosition "2", sectionPosition "0" and itemPosition "1". itemTitle and
                // itemContent are added only when those strings are non-empty.
                Map<String, String> classify = new HashMap<>();
                classify.put("floorId", "F0001");
                classify.put("floorPosition", String.valueOf(selectedIndex));
                classify.put("sectionId", "S0001");
                classify.put("sectionPosition", "0");
                classify.put("itemId", "I3116");
                classify.put("itemPosition", String.valueOf(position));

                if (!StringUtils.isEmpty(categoryBanner.getBannerTitle())) {
                    classify.put("itemTitle", categoryBanner.getBannerTitle());
                }

                if (!StringUtils.isEmpty(categoryBanner.getBannerUrl())) {
                    classify.put("itemContent", categoryBanner.getBannerUrl());
                }
                ClickTracker.getInstance().sendClick(classify);

            }
        });

        secondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                     MultiItemEntity entity = secondAdapter.getItem(position);

                                                     // Only CategoryEntity items with a sub-category
                                                     // react here; title items and banner items pass
                                                     // through without effect.
                                                     if (entity instanceof CategoryEntity && ((CategoryEntity) entity).getSubCategory() != null) {

                                                         SecCategoryBean.Category.SubCategory subCategory
                                                                 = ((CategoryEntity) entity)
                                                                 .getSubCategory();
                                                         if (subCategory.getGotoType() == 1) { //病症页面
                                                             // The symptom route gets the sub-category name as
                                                             // extra_word, and this branch sends no tracking
                                                             // event.
                                                             DefaultUriRequest bd = new DefaultUriRequest(context, "yyw://disease/symptom");
                                                             bd.putExtra("extra_word", subCategory.getName());
                                                             bd.start();
                                                         } else {
                                                             CategoryEntity categoryEntity = (CategoryEntity) entity;
                                                             // Tracking uses section S0002 with the entity's own
                                                             // selectPosition and itemPosition, and the event is
                                                             // sent before the product list opens.
                                                             HashMap<String, String> classify = new HashMap<>();
                                                             classify.put("floorId", "F0001");
                                                             classify.put("floorPosition", String.valueOf(selectedIndex));
                                                             classify.put("sectionId", "S0002");
                                                             classify.put("sectionPosition", String.valueOf(categoryEntity.getSelectPosition()));
                                                             classify.put("itemId", "I3117");
                                                             classify.put("itemPosition", String.valueOf(categoryEntity.getItemPosition()));
                                                             if (!StringUtils.isEmpty(subCategory.getName())) {
                                                                 classify.put("itemTitle", subCategory.getName());
                                                             }
                                                             if (!StringUtils.isEmpty(subCategory.getContent())) {
                                                                 classify.put("itemContent", subCategory.getContent());
                                                             }
                                                             ClickTracker.getInstance().sendClick(classify);
                                                             // The product list gets the sub-category id as
                                                             // categoryid and its name as both title and keyword.
                                                             DefaultUriRequest bd = new DefaultUriRequest(context, "yyw:///productlist");
                                                             bd.putExtra("categoryid", String.valueOf(subCategory.getId()));
                                                             bd.putExtra("title", subCategory.getName());
                                                             bd.putExtra("keyword", subCategory.getName());
                                                             bd.putExtra("req_scene", "category");
                                                             bd.start();
                                                         }
                                                     }

                                                 }
                                             }
        );

        // Reloading repeats only the first-level category load from initData.
        setReloadListener(new ReloadListener() {
            @Override
            public void onReload() {
                viewModel.loadCategories();
            }
        });
    }


    @Override
    protected Class<CategoryViewModel> getViewModelClass() {
        return CategoryViewModel.class;
    }

    @Override
    public Object getLoadTarget() {
        // Returns the binding's container view as the load target for the base class.
        return binding.container;
    }
}
