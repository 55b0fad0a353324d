/*
 * Binds one combo component product per row. The name gets a leading badge image for the "self"
 * and "vender" vendor types. The price is formatted as yuan, the count is shown as "x<n>" and the
 * main image is loaded. Tapping the row opens the product route with the product's id. Rows are
 * created and recycled by the base list adapter, which also supplies the context and the holder
 * used here.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.CenteredImageSpan;

import java.util.List;

public class ComboItemAdapter extends BaseListAdapter2<ProductDetailVO>
{

    public ComboItemAdapter(Context ctx, List<ProductDetailVO> list)
    {
        super(ctx, list, R.layout.item_lv_dialog_prodetail_suit_combination);
    }

    @Override
    public void bindView(ViewHolder holder, final ProductDetailVO product)
    {

        TextView tvName = (TextView) holder.findView(R.id.tv_product_type_and_name);
        if ("self".equals(product.venderType))
        {
            // "icon " is placeholder text: span range 0 to 4 replaces the four letters with the
            // badge, and the space keeps it apart from the name, so a name "Tea" becomes "icon
            // Tea" and shows as badge, space, "Tea".
            String text = "icon " + product.productName;
            SpannableString spannableString = new SpannableString(text);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_self_support);
            // An image span draws nothing useful until its drawable has bounds; the intrinsic size
            // keeps the badge at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);
        } else if ("vender".equals(product.venderType))
        {
            // Same construction as above, with the business badge.
            String text = "icon " + product.productName;
            SpannableString spannableString = new SpannableString(text);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_business);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);
        } else
        {
            // Any other vendor type, including null, gets the plain name with no badge.
            tvName.setText(product.productName);
        }

        holder.setText2(R.id.tv_product_price, MiscUtils.formatYuan(product.tcdDetailPrice));

        // A count of 2, for example, shows as "x2".
        holder.setText2(R.id.tv_product_count, "x" + product.tcdDetailCount);

        holder.loadImage(product.mainImg5, (ImageView) holder.findView(R.id.iv_product_pic));

        holder.findView(R.id.ll_suit_combination_root).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The product id is captured when the row is bound, so the tap opens the product
                // currently shown in that row.
                DefaultUriRequest builder = new DefaultUriRequest(context, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", product.id);
                builder.start();
            }
        });

    }

}
