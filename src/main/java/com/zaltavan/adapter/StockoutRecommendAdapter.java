/*
 * Binds each recommended product to a list row, showing its name, a price formatted in yuan and an
 * image loaded through OssImageLoader. Tapping a row sends report event I3560 and then routes to
 * the product page, passing the item's id.
 */
package com.zaltavan.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;
import java.util.List;

public class StockoutRecommendAdapter extends BaseQuickAdapter<BasicGoodsInfo, BaseViewHolder> {
    /**
     * The list may be null. It is handed straight to BaseQuickAdapter along with the row layout.
     */
    public StockoutRecommendAdapter(@Nullable List<BasicGoodsInfo> favorites) {
        super(R.layout.rv_item_stockout_product_recommend, favorites);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BasicGoodsInfo item) {
        helper.setText(R.id.tv_product_desc, item.productName)
                .setText(R.id.tv_product_price, MiscUtils.formatYuan(Double.valueOf(item.productSellingPrice)));

        ImageView ivProductImg = helper.getView(R.id.iv_product_img);

        OssImageLoader.load(mContext, item.productImgUrl, ivProductImg);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 商品点击上报 I3560
                HashMap<String, String> params = new HashMap<>();
                // Every field of the report is a constant, so itemPosition is "0" whichever row
                // was tapped.
                params.put("itemId", "I3560");
                params.put("isPushOn", "0");
                params.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(params);
                // The id is sent as a String extra under productId, alongside moduleCode
                // "product", on the same route that ContentRNActivity's siblings register for
                // product pages.
                String productId = String.valueOf(item.itemId);
                new DefaultUriRequest(mContext, "yyw:///product")
                        .putExtra("moduleCode", "product")
                        .putExtra("productId", productId)
                        .start();
            }
        });
    }
}
