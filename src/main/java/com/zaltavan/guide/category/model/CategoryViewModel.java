/*
 * Loads a two-level category screen from CategoryApi and exposes it through two LiveData fields:
 * the first-level list and a flattened list of rows for a multi-type adapter. loadCategories marks
 * the first first-level entry selected, publishes the list, then calls loadSubCategories for that
 * entry. loadSubCategories turns the second-level response into an optional banner row followed,
 * per group, by a title row and that group's subcategory rows. selectCategory moves the selected
 * flag and republishes the same list. Requests and mapping run on the io scheduler, and results
 * are handled on the main thread.
 */
package com.zaltavan.guide.category.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.api.CategoryApi;
import com.zaltavan.library.base.BaseObserver;
import com.zaltavan.library.base.BaseViewModel;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CategoryViewModel extends BaseViewModel {

    /**
     * After selectCategory only the entry at the given index is selected, or none if the index is
     * out of range.
     */
    private MutableLiveData<List<CategoryBean.CategoryInfo>> categoryInfos = new MutableLiveData<>();

    /**
     * Rows in order: an optional BannerEntity, then for each group a TitleEntity followed by its
     * CategoryEntity rows.
     */
    private MutableLiveData<List<MultiItemEntity>>  itemList = new MutableLiveData<>();

    public CategoryViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<CategoryBean.CategoryInfo>> getCategoryInfos() {
        return categoryInfos;
    }

    public MutableLiveData<List<MultiItemEntity>> getItemList() {
        return itemList;
    }

    /**
     * 加载一级分类数据
     */
    public void loadCategories() {
        new CategoryApi().getFirstCategories().map(new Function<CategoryBean, List<CategoryBean.CategoryInfo>>() {
            @Override
            public List<CategoryBean.CategoryInfo> apply(CategoryBean categoryBean) throws Throwable {
                // Only the first entry is marked, and only when the list is non-empty.
                if (categoryBean.getCategoryList() != null && categoryBean.getCategoryList().size() > 0) {
                    categoryBean.getCategoryList().get(0).setSelected(true);
                }
                // The list passes through unchanged; in RxJava 3 a null result from map is turned
                // into an error, so it reaches the observer as a failure rather than as onSuccess.
                return categoryBean.getCategoryList();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CategoryBean.CategoryInfo>>(this) {
                    @Override
                    public void onFailure(String message) {
                        // reloadEvent is true after a failure and is reset to false on the next
                        // success.
                        reloadEvent.postValue(true);
                    }

                    @Override
                    public void onSuccess(List<CategoryBean.CategoryInfo> categoryInfos) {
                        reloadEvent.postValue(false);
                        CategoryViewModel.this.categoryInfos.postValue(categoryInfos);
                        if (categoryInfos != null && categoryInfos.size() > 0){
                            // The first entry, already marked selected by the mapper, is the one
                            // whose second-level rows are loaded.
                            loadSubCategories(categoryInfos.get(0));
                        }
                    }
                });
    }

    /**
     * 加载二级分类的数据
     */
    public void loadSubCategories(CategoryBean.CategoryInfo categoryInfo){
        // A null entry is ignored and no request is made.
        if (categoryInfo == null){
            return;
        }
        new CategoryApi().getSecondCategories(String.valueOf(categoryInfo.getId())).map(new Function<SecCategoryBean, List<MultiItemEntity>>() {
            @Override
            public List<MultiItemEntity> apply(SecCategoryBean secCategoryBean) throws Throwable {
                // This local list shadows the field; the field is updated only in onSuccess.
                List<MultiItemEntity> itemList = new ArrayList<>();
                // The banner row is added only when there is at least one banner, and it is then
                // row 0.
                if (secCategoryBean.getCategoryBanners() != null && secCategoryBean.getCategoryBanners().size() > 0){
                    BannerEntity bannerEntity = new BannerEntity(secCategoryBean.getCategoryBanners());
                    itemList.add(bannerEntity);
                }
                if (secCategoryBean.getCategoryinfo() != null && secCategoryBean.getCategoryinfo().size() > 0){
                    // selectPosition counts every group, even one without subcategories, so it
                    // equals the group index; for groups A with two entries and B with three, the
                    // rows are Title A, (0,0), (0,1), Title B, (1,0), (1,1), (1,2).
                    int selectPosition = 0;
                    int itemPosition;
                    for (SecCategoryBean.Category category : secCategoryBean.getCategoryinfo()) {
                        itemList.add(new TitleEntity(category.getName()));
                        itemPosition = 0;
                        // A null subcategory list still yields the title row, with no entries
                        // after it.
                        if (category.getThridCategory() != null) {
                            for (SecCategoryBean.Category.SubCategory subCategory : category.getThridCategory()) {
                                CategoryEntity categoryEntity = new CategoryEntity(subCategory);
                                categoryEntity.setSelectPosition(selectPosition);
                                categoryEntity.setItemPosition(itemPosition);
                                itemList.add(categoryEntity);
                                itemPosition++;
                            }
                        }
                        selectPosition++;
                    }
                }
                return itemList;
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseObserver<List<MultiItemEntity>>(CategoryViewModel.this) {
            @Override
            public void onSuccess(List<MultiItemEntity> item) {
                // The whole row list is replaced; after a failure the previous rows stay.
                itemList.setValue(item);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    /**
     * Sets the flags on the given list objects themselves and publishes that same list, so any
     * holder of the list sees the change.
     */
    public void selectCategory(List<CategoryBean.CategoryInfo> categoryInfos , int index) {
     Observable.just(categoryInfos)
                .map(new Function<List<CategoryBean.CategoryInfo>, List<CategoryBean.CategoryInfo>>() {
                    @Override
                    public List<CategoryBean.CategoryInfo> apply(List<CategoryBean.CategoryInfo> categoryInfos) throws Throwable {
                        for (int i = 0; categoryInfos != null && i < categoryInfos.size(); i++) {
                            if (i == index) {
                                categoryInfos.get(i).setSelected(true);
                            } else {
                                categoryInfos.get(i).setSelected(false);
                            }
                        }
                        return categoryInfos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryBean.CategoryInfo>>() {
                    @Override
                    public void accept(List<CategoryBean.CategoryInfo> categoryInfos) throws Throwable {
                        // Runs on the main thread because of observeOn, so setValue can be used
                        // here.
                        CategoryViewModel.this.categoryInfos.setValue(categoryInfos);
                    }
                });
    }
}
