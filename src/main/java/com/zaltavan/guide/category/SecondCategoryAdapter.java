/*
 * Renders the right-hand grid of the category screen as three item types: banner (0), title (1)
 * and sub-category (2), each with its own layout. convert picks the binding by the item's class
 * rather than by its type number. A banner tap first notifies the registered
 * OnBannerClickListener, which CategoryFragment uses for tracking, and then opens the banner
 * content through the router.
 */
package com.zaltavan.guide.category;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.category.model.BannerEntity;
import com.zaltavan.guide.category.model.CategoryEntity;
import com.zaltavan.guide.category.model.SecCategoryBean;
import com.zaltavan.guide.category.model.TitleEntity;
import com.zaltavan.library.log.ImageLoader2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.List;

public class SecondCategoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private OnBannerClickListener listener;

    /**
     * Registers the layout for each type number; the span lookup in CategoryFragment gives full
     * width to types 0 and 1.
     */
    public SecondCategoryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, LayoutIds.item_category_banner);
        addItemType(1, LayoutIds.item_category_title);
        addItemType(2, LayoutIds.item_second_category);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof BannerEntity) {
            final BannerEntity bannerEntity = (BannerEntity) item;
            final Banner banner = (Banner) helper.getView(ViewIds.banner);
            // The images are the Banner objects themselves, not URLs, so the loader reads
            // getBannerUrl from each one; any other path type loads nothing.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    if (path instanceof SecCategoryBean.Banner) {
                        ImageLoader2.load(((SecCategoryBean.Banner) path).getBannerUrl(), imageView);
                    }
                }
            });
            banner.setImages(bannerEntity.getCategoryBanners());
            // A new loader and click listener are set on every bind, so a recycled banner view
            // always refers to the current entity's list.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the same list passed to setImages, so it picks the tapped
                    // banner.
                    SecCategoryBean.Banner categoryBanner = bannerEntity.getCategoryBanners().get(position);
                    if (listener != null) {
                        listener.onBannerClick(categoryBanner, position);
                    }
                    DefaultUriRequest bd = new DefaultUriRequest(banner.getContext(), "yyw:///hosth5");
                    bd.putExtra("condition", categoryBanner.getContent());
                    bd.start();
                }
            });
            banner.setBannerStyle(1);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6);
            // Keeps every banner page alive offscreen, one page per entry in the list.
            banner.setOffscreenPageLimit(bannerEntity.getCategoryBanners().size());
            banner.start();
        } else if (item instanceof TitleEntity) {
            TitleEntity title = (TitleEntity) item;
            helper.setText(ViewIds.title, title.getName());
        } else if (item instanceof CategoryEntity) {
            CategoryEntity category = (CategoryEntity) item;
            // The entity's sub-category must be non-null here, because both the name and the icon
            // are read from it.
            helper.setText(ViewIds.name, category.getSubCategory().getName());
            ImageLoader2.load(category.getSubCategory().getIcon(), (ImageView) helper.getView(ViewIds.icon));
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(SecCategoryBean.Banner banner, int position);
    }
}
