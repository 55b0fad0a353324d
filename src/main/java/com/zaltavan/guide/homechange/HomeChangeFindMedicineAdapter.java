/*
 * Adapter that renders each category as a card with a nested four-column grid of its third-level
 * categories, showing at most eight of them. Tapping a child cell sends a tracking map through
 * ServiceBridge and then routes to the product list page with the child's content as the search
 * condition. The outer adapter builds a new child adapter on every bind, and the child adapter
 * calls back into the outer toProductListPage for navigation.
 */
package com.zaltavan.guide.homechange;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.CategoryInfo;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;

/*
 * 找药页适配器
 */
public class HomeChangeFindMedicineAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {

    public HomeChangeFindMedicineAdapter(@Nullable List<CategoryInfo> data) {
        super(LayoutIds.item_find_medicine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryInfo item) {
        RecyclerView childLayout = helper.getView(com.zaltavan.guide.ViewIds.rv_third_category);
        // Nested scrolling is turned off so the outer list does the scrolling and the inner grid
        // only lays out its cells.
        childLayout.setNestedScrollingEnabled(false);
        childLayout.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A null third-category list is allowed here; the child adapter's count then returns 0 and
        // the grid stays empty.
        ItemAdapter itemAdapter = new ItemAdapter(item.getThirdCategory());
        childLayout.setAdapter(itemAdapter);

    }

    class ItemAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {
        /**
         * Keeps the same list given to the base adapter so the capped count below can read its
         * size.
         */
        List<CategoryInfo> itemData;

        public ItemAdapter(@Nullable List<CategoryInfo> data) {
            super(LayoutIds.item_find_medicine_child, data);
            this.itemData = data;
        }

        /**
         * Caps the grid at 8 cells, two rows of four; a null data list shows no cells.
         */
        @Override
        public int getItemCount() {
            if (itemData == null) {
                return 0;
            }
            if (itemData.size() > 8) {
                return 8;
            } else {
                return itemData.size();
            }
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CategoryInfo item) {
            TextView tv_name = helper.getView(ViewIds.tv_category_name);
            ImageView iv_img = helper.getView(ViewIds.iv_category_icon);
            LinearLayout ll_find_medicine = helper.getView(ViewIds.ll_root);
            tv_name.setText(item.getName());
            ImageLoader2.load(item.getIcon(), iv_img);
            ll_find_medicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap map = new HashMap<>();
                    map.put("itemId","I0021");

                    // The hit flag picks the suffix; for example the third cell with flag "1"
                    // reports "2#1", any other value reports "2#0".
                    if ("1".equals(item.getHitBiCat())) {
                        map.put("itemPosition",helper.getAdapterPosition()+"#1");
                    } else {
                        map.put("itemPosition",helper.getAdapterPosition()+"#0");
                    }
                    map.put("itemContent", item.getId());
                    // The tracking event is sent before the fast-click guard in toProductListPage,
                    // so a rapid second tap is still tracked but does not navigate.
                    ServiceBridge.trackEventMap(map);
                    // The category name is passed as both the page title and the keyword.
                    toProductListPage(item.getContent(), item.getName(), item.getName());
                }
            });

        }
    }

    private void toProductListPage(String condition, String title, String keyWord) {
        // A click judged too fast by ServiceBridge returns without opening any page.
        if (ServiceBridge.isFastClick()) {
            return;
        }
        DefaultUriRequest routerBuilder = new DefaultUriRequest(mContext, "yyw:///productlist");
        routerBuilder.putExtra("condition", condition);
        routerBuilder.putExtra("title", title);
        // The flag is always true here, marking the condition as one chosen by the user.
        routerBuilder.putExtra("user_condition", true);
        routerBuilder.putExtra("keyword", keyWord);
        routerBuilder.start();
    }


}
