/*
 * Fills a list with the products of one combo. Each row shows the name, the yuan price, the count
 * as "x<n>" and the main image. The original price also gets its text but sits in a hidden,
 * struck-through view. Rows are recycled through a holder kept in the view's tag. Tapping a row
 * opens the product route with the product's id and applies a slide transition, so the context
 * must be an Activity.
 */
package com.zaltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.List;

public class ComboProductAdapter extends BaseAdapter
{
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<ProductDetailVO> products = null;

    public ComboProductAdapter(Context context, List<ProductDetailVO> products)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list asks for no rows.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ComboCellHolder cellHolder;
        if (convertView == null)
        {
            // Finding the views once per inflated row and storing them in the tag saves lookups
            // when the row is recycled.
            convertView = inflater.inflate(R.layout.package_main_pager_item, null);
            cellHolder = new ComboCellHolder();
            cellHolder.image = (ImageView) convertView.findViewById(R.id.package_main_pager_item_img);
            cellHolder.desc = (TextView) convertView.findViewById(R.id.package_main_pager_item_desc);
            cellHolder.price = (TextView) convertView.findViewById(R.id.package_main_pager_item_price);
            cellHolder.originPrice = (TextView) convertView.findViewById(R.id.package_main_pager_item_origin_price);
            // The original price is set up only when the row is created: it is struck through and
            // hidden, and no bind in this adapter shows it.
            cellHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            cellHolder.originPrice.setVisibility(View.GONE);
            cellHolder.num = (TextView) convertView.findViewById(R.id.package_main_pager_item_num);
            convertView.setTag(cellHolder);
        } else
        {
            cellHolder = (ComboCellHolder) convertView.getTag();
        }
        cellHolder.desc.setText(products.get(position).productName);
        cellHolder.price.setText(MiscUtils.formatYuan(products.get(position).tcdDetailPrice));
        cellHolder.originPrice.setText(MiscUtils.formatYuan(products.get(position).originalPrice));
        cellHolder.num.setText("x" + products.get(position).tcdDetailCount);
        OssImageLoader.load(context, products.get(position).mainImg5, cellHolder.image);
        // The listener is replaced on every bind so that it captures the position the recycled row
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", products.get(position).id);
                builder.start();
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        return convertView;
    }

    private class ComboCellHolder
    {
        ImageView image;
        TextView desc;
        TextView price;
        TextView originPrice;

        TextView num;
    }
}
