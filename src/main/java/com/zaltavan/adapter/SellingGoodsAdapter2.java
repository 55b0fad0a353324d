/*
 * Feeds a ListView of selling goods, one row per ProductSellingGoodsBean, showing image, name,
 * sale price and a market price that is struck through but then hidden. Rows are inflated fresh on
 * every getView call rather than recycled. Tapping a row routes to the product page with a module
 * code and the product id.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductSellingGoodsBean;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;

public class SellingGoodsAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<ProductSellingGoodsBean> goods;

    public SellingGoodsAdapter2(Context context, ArrayList<ProductSellingGoodsBean> goods) {
        this.context = context;
        LayoutInflater.from(context);
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductSellingGoodsBean productSellingGoodsBean = goods.get(position);
        // The convertView passed in is discarded, so each call pays for a full inflation and
        // findViewById pass.
        convertView = View.inflate(context, R.layout.fragment_see_see_item, null);
        ImageView iv_see_product_img = (ImageView) convertView.findViewById(R.id.iv_see_product_img);
        TextView tv_see_product_name = (TextView) convertView.findViewById(R.id.tv_see_product_name);
        TextView tv_see_product_desc = (TextView) convertView.findViewById(R.id.tv_see_product_desc);
        TextView tv_see_market_price = (TextView) convertView.findViewById(R.id.tv_see_market_price);
        TextView tv_see_sale_price = (TextView) convertView.findViewById(R.id.tv_see_sale_price);

        String imgUrl = productSellingGoodsBean.getImgUrl();
        // With an empty URL nothing is loaded, and the freshly inflated image view keeps its
        // layout default.
        if (!TextUtils.isEmpty(imgUrl)) {
            OssImageLoader.load(context, imgUrl, iv_see_product_img);
        }
        // The price string is parsed as a double before formatting, so a null or non-numeric price
        // throws from getView.
        double price = Double.valueOf(productSellingGoodsBean.getPrice()).doubleValue();
        tv_see_sale_price.setText(MiscUtils.formatYuan(price));
        tv_see_product_name.setText(productSellingGoodsBean.getName());
        tv_see_market_price.setText(productSellingGoodsBean.getMarketPrice());
        // The strike-through flag is set together with anti-aliasing, replacing any flags the
        // paint had before.
        tv_see_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_see_market_price.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read again from the list at this position when the click happens.
                ProductSellingGoodsBean productSellingGoodsBean = goods.get(position);
                DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///product");
                routerBuilder.putExtra("moduleCode", "product");
                routerBuilder.putExtra("productId", productSellingGoodsBean.getId());
                routerBuilder.start();
            }
        });
        return convertView;
    }
}
