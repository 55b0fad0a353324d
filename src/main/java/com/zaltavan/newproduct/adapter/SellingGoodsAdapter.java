/*
 * Binds best-selling products into the same adapter_see_see_item card layout as the
 * recommended-products list, showing an image, a name and a sale price. A tap on a card goes
 * through onItemClick to openProductPage. That method sends one fixed click report and then starts
 * a router request for the product page carrying only the module code and the product ID.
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
 * Description: 热销商品
 */

public class SellingGoodsAdapter extends RecyclerView.Adapter<SellingGoodsAdapter.SellingGoodsViewHolder> {
    private Context context;
    /**
     * The caller's list itself, so getItemCount and onBindViewHolder reflect its current contents
     * each time the RecyclerView asks.
     */
    private ArrayList<ProductSellingGoodsBean> goods;

    public SellingGoodsAdapter(Context context, ArrayList<ProductSellingGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    private void onItemClick(ProductSellingGoodsBean data, int position, View view) {
        openProductPage(data, position);
    }

    /**
     * Unlike the recommended-products adapter, every tap reports the same item ID and no stock
     * extra is passed.
     */
    private void openProductPage(ProductSellingGoodsBean data, int Position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("itemId", "I0089");
        map.put("itemPosition", "0"); // 无页面值，固定为0
        ReportUtils.reportWithLocationDefaults(map);

        DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///product");
        routerBuilder.putExtra("moduleCode", "product");
        routerBuilder.putExtra("productId", data.getId());
        routerBuilder.start();
    }

    @Override
    public void onBindViewHolder(SellingGoodsViewHolder holder, int position) {
        ProductSellingGoodsBean data = goods.get(position);

        String url = data.getImgUrl();
        // An empty or null URL skips loading, so a recycled holder keeps its previous image.
        if (!TextUtils.isEmpty(url)) {
            OssImageLoader.load(context, url, holder.image);
        }
        holder.salePrice.setText(MiscUtils.formatYuan(Double.valueOf(data.getPrice())));
        holder.name.setText(data.getName());
        holder.marketPrice.setText(data.getMarketPrice());
        //设置穿透线
        TextPaint borderFlags = holder.marketPrice.getPaint(); // 获取画笔对象
        // setFlags overwrites the paint's other flags with just these two.
        borderFlags.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        // 隐藏市场价
        holder.marketPrice.setVisibility(View.GONE);
        // Each bind installs a new listener holding this row's data and position.
        holder.itemView.setOnClickListener((view) -> {
            onItemClick(data, position, view);
        });


    }

    @Override
    public SellingGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card layout shared with the recommended-products list, so its view IDs must
        // match the ones the holder reads.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_see_see_item, parent, false);
        return new SellingGoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class SellingGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView marketPrice;
        TextView salePrice;

        /**
         * Finds the views once per holder.
         */
        public SellingGoodsViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_see_product_img);
            name = (TextView) itemView.findViewById(R.id.tv_see_product_name);
            TextView desc = (TextView) itemView.findViewById(R.id.tv_see_product_desc);
            marketPrice = (TextView) itemView.findViewById(R.id.tv_see_market_price);
            salePrice = (TextView) itemView.findViewById(R.id.tv_see_sale_price);
        }
    }
}
