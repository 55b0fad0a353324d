/*
 * Binds ProductSellingGoodsBean items into adapter_see_see_item cards that show an image, a name
 * and a sale price, and turns a tap into a tracking report followed by a router request. The click
 * listener set in onBindViewHolder calls onItemClick, which passes to openProductPage. There
 * sourceType picks the report item ID, and then the product ID and stock go to the product route
 * as extras.
 */
package com.zaltavan.newproduct.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductSellingGoodsBean;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 看了又看
 */

public class SeeSeeGoodsAdapter extends RecyclerView.Adapter<SeeSeeGoodsAdapter.SeeSeeGoodsViewHolder> {
    private Context context;
    /**
     * Public and read by index; the adapter works on the caller's list object.
     */
    public ArrayList<ProductSellingGoodsBean> goods;
    // "self" 与其他来源上报不同的埋点
    private String sourceType;

    /**
     * mType must not be null, because openProductPage calls equals on it.
     */
    public SeeSeeGoodsAdapter(Context context, ArrayList<ProductSellingGoodsBean> goods, String mType) {
        this.context = context;
        this.goods = goods;
        sourceType = mType;
    }

    private void onItemClick(ProductSellingGoodsBean data, int position, View view) {
        openProductPage(data, position);
    }

    private void openProductPage(ProductSellingGoodsBean data, int Position) {
        // Only the exact string "self" selects the first report ID; every other value, including
        // an empty string, uses the second.
        if (sourceType.equals("self")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemId", "I0091");
            map.put("itemPosition", "0"); // 无页面值，固定为0
            ReportUtils.reportWithLocationDefaults(map);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemId", "I0117");
            map.put("itemPosition", "0"); // 无页面值，固定为0
            ReportUtils.reportWithLocationDefaults(map);
        }

        // Opens the product route with the product's ID and its stock, the stock under the extra
        // name "storenum".
        DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///product");
        routerBuilder.putExtra("moduleCode", "product");
        routerBuilder.putExtra("productId", data.getId());
        routerBuilder.putExtra("storenum", data.getStock());
        routerBuilder.start();
    }

    @Override
    public void onBindViewHolder(SeeSeeGoodsViewHolder holder, int position) {
        ProductSellingGoodsBean data = goods.get(position);

        String url = data.getImgUrl();
        // An empty or null URL skips loading, so a recycled holder keeps whatever image it last
        // showed.
        if (!TextUtils.isEmpty(url)) {
            OssImageLoader.load(context, url, holder.image);
        }
        holder.salePrice.setText(MiscUtils.formatYuan(Double.valueOf(data.getPrice())));
        holder.name.setText(data.getName());
        holder.marketPrice.setText(data.getMarketPrice());
        //设置穿透线
        TextPaint borderFlags = holder.marketPrice.getPaint(); // 获取画笔对象
        // setFlags replaces the paint's whole flag set with just these two flags.
        borderFlags.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        // 隐藏市场价
        holder.marketPrice.setVisibility(View.GONE);
        // The lambda captures this bind's data and position, and it is replaced each time the
        // holder is bound again.
        holder.itemView.setOnClickListener((view) -> {
            onItemClick(data, position, view);
        });

    }

    @Override
    public SeeSeeGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_see_see_item, parent, false);
        return new SeeSeeGoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class SeeSeeGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        TextView marketPrice;
        TextView salePrice;

        /**
         * Finds the card's views once per holder, so binding does not repeat the lookups.
         */
        public SeeSeeGoodsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_see_product_img);
            name = (TextView) itemView.findViewById(R.id.tv_see_product_name);
            TextView desc = (TextView) itemView.findViewById(R.id.tv_see_product_desc);
            marketPrice = (TextView) itemView.findViewById(R.id.tv_see_market_price);
            salePrice = (TextView) itemView.findViewById(R.id.tv_see_sale_price);
        }
    }

}
