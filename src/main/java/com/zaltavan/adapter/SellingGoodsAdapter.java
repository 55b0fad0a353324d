/*
 * Lists ProductSellingGoodsBean entries as rows with image, name and price, keeping the looked-up
 * views in a holder stored as each row's tag. Tapping a row opens the product page through the
 * router and, for the two source values checked, sends a click report with a fixed item id; any
 * other source sends no report.
 */
package com.zaltavan.adapter;

import android.content.Context;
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
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class SellingGoodsAdapter extends BaseAdapter {
    private List<ProductSellingGoodsBean> goods;
    private LayoutInflater inflater;
    private Context context;
    private String source = ""; //来源标识，决定点击上报的 itemId

    public SellingGoodsAdapter(Context context, List<ProductSellingGoodsBean> goodsList, String souceName) {
        this.goods = goodsList;
        this.source = souceName;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {

        // Positions past the end give null instead of an exception; only the upper bound is
        // checked.
        if (position > goods.size() - 1) {
            return null;
        } else {
            return goods.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SellingGoodsHolder holder;

        if (convertView == null) {
            // A new row is inflated only when there is no view to reuse; its holder is then found
            // through the tag.
            convertView = inflater.inflate(R.layout.product_null_bfd_item, null);
            holder = new SellingGoodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SellingGoodsHolder) convertView.getTag();
        }

        final ProductSellingGoodsBean product = goods.get(position);

        OssImageLoader.load(context, product.getImgUrl(),holder.imageView);
        holder.nameView.setText(product.getName());
        // The price string is parsed with Double.valueOf, so a non-numeric price throws
        // NumberFormatException.
        holder.priceView.setText(MiscUtils.formatYuan(Double.valueOf(product.getPrice())));
        // A new listener on every call captures this row's product, so a recycled row opens the
        // product it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DefaultUriRequest router = new DefaultUriRequest(context, "yyw:///product");
                router.putExtra("moduleCode", "product");
                router.putExtra("productId", product.getId());
                router.start();

                // ssmgkg reports I0032 and wssmgkg reports I0069, both with position 0 whatever
                // row was tapped; the report follows the navigation start.
                if(SellingGoodsAdapter.this.source.equals("ssmgkg")){
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("itemId", "I0032");
                    dataMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(dataMap);
                } else if(SellingGoodsAdapter.this.source.equals("wssmgkg")) {
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("itemId", "I0069");
                    dataMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(dataMap);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row.
     */
    private class SellingGoodsHolder {

        private View itemLayout;
        private ImageView imageView;
        private TextView priceView;
        private TextView nameView;

        public SellingGoodsHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.bfd_recommend_pic0);
            priceView = (TextView) view.findViewById(R.id.bfd_recommend_price0);
            nameView = (TextView) view.findViewById(R.id.bfd_recommend_name0);
            itemLayout = view.findViewById(R.id.bfd_recommenditem_layout0);
        }
    }
}
