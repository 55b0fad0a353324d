/*
 * Shows recommended products parsed into ProductListParser.ProductItem, using the same row layout
 * and date-header rule as the browse list. A tap on a row opens the product page through the
 * router's DefaultUriRequest with the item's id. A tap on the cart button builds a Goods and
 * passes it to the activity's addPackageToCart. The purchase callback posts an empty message to
 * the handler, which shows a toast. Views are cached per row in a ViewHolder tag, and click
 * handlers find their item from positions stored as view tags.
 */
package com.zaltavan.browse.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.BrowseActivity;
import com.zaltavan.R;
import com.zaltavan.analysis.ProductListParser;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class RecommendAdapter extends BaseAdapter {

    private boolean editMode = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. A
     * purchase callback from any thread therefore shows the toast on that looper's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.showToastMessage("已加入购物车");
        }

        ;
    };

    private List<ProductListParser.ProductItem> recommendations = new ArrayList<ProductListParser.ProductItem>();

    private BrowseActivity activity;

    /**
     * Holds only the holder of the row bound most recently. Click handlers read positions from
     * view tags instead.
     */
    private ViewHolder holder;

    private int mode = 1;

    public RecommendAdapter(BrowseActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends without redrawing, so the caller calls notifyDataSetChanged afterwards.
     */
    public void addRecommendations(List<ProductListParser.ProductItem> recommendations) {
        this.recommendations.addAll(recommendations);
    }

    @Override
    public int getCount() {
        return recommendations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.adapter_recommend_layout, null);
            holder = new ViewHolder();

            holder.productImage = (ImageView) convertView
                    .findViewById(R.id.history_list_item_product_image_im_id);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.history_list_item_name_tv_id);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.history_list_item_currnet_price_tv_id);
            holder.addCartButton = (FrameLayout) convertView
                    .findViewById(R.id.addCartButton);
            holder.browseTime = (TextView) convertView
                    .findViewById(R.id.browsetime_text);
            holder.cartIcon = (ImageView) convertView
                    .findViewById(R.id.imageViewEnable);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.content_layout);
            holder.checkboxContainer = (FrameLayout) convertView
                    .findViewById(R.id.checkbox_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader2.load(activity, recommendations.get(position).imageUrl, holder.productImage);
        holder.nameText.setText(recommendations.get(position).productName);
        // sellingPrice is text parsed to double, so "12" shows as ¥12.0 and a non-numeric or null
        // value throws.
        holder.priceText
                .setText("¥" + Double.parseDouble(recommendations.get(position).sellingPrice));

        // Same rule as the browse list. A row shows its buyTime only when it differs from the
        // previous row's, except that row 0 always shows a non-empty one. An empty buyTime on row
        // 0 short-circuits, so position - 1 is never read.
        if (position == 0
                && !TextUtils.isEmpty(recommendations.get(position).buyTime)) {
            holder.browseTime.setVisibility(View.VISIBLE);
            holder.browseTime.setText(recommendations.get(position).buyTime);
        } else if (TextUtils.isEmpty(recommendations.get(position).buyTime)
                || recommendations.get(position).buyTime
                .equals(recommendations.get(position - 1).buyTime))
        {
            holder.browseTime.setVisibility(View.GONE);
        } else {
            holder.browseTime.setVisibility(View.VISIBLE);
            holder.browseTime.setText(recommendations.get(position).buyTime);
        }

        // Only mode 0 shows the add-to-cart button.
        if (mode == 0)
            holder.addCartButton.setVisibility(View.VISIBLE);
        else
            holder.addCartButton.setVisibility(View.GONE);

        // Stock decides both the icon color and whether the button accepts taps.
        if (recommendations.get(position).stock > 0) {
            holder.cartIcon.setBackgroundResource(R.drawable.icon_red_cart);
            holder.addCartButton.setEnabled(true);
        } else {
            holder.cartIcon.setBackgroundResource(R.drawable.icon_gray_cart);
            holder.addCartButton.setEnabled(false);
        }

        if (!editMode) {
            holder.checkboxContainer.setVisibility(View.GONE);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the contentLayout tag set at the end of this method.
                    // The router opens the product URI with moduleCode and productId extras.
                    int index = Integer.parseInt(v.getTag().toString());
                    DefaultUriRequest router = new DefaultUriRequest(activity, "yyw:///product");
                    router.putExtra("moduleCode", "product");
                    router.putExtra("productId", recommendations.get(index).itemId);
                    router.start();
                }
            });

        } else {
            holder.checkboxContainer.setVisibility(View.VISIBLE);
            // Removes the row tap so edit mode does not open the product page.
            holder.contentLayout.setOnClickListener(null);
        }

        holder.addCartButton.setTag(position);
        holder.addCartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Parses originalPrice from text and takes the label from the item's itemType,
                // unlike the fixed label in the other lists.
                int index = Integer.parseInt(v.getTag().toString());
                Goods goods = new Goods();
                goods.productId = recommendations.get(index).itemId;
                goods.price = Double.parseDouble(recommendations.get(index).originalPrice);
                goods.productType = recommendations.get(index).productNo;
                goods.goodsName = recommendations.get(index).productName;
                goods.label = recommendations.get(index).itemType;
                // On success the callback sends message 0. handleMessage ignores the code and
                // always shows the same toast.
                activity.addPackageToCart(goods, null, new OnPurchaseListener() {

                    @Override
                    public void onPurchased() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        holder.contentLayout.setTag(position);

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and stored as the row's tag.
     */
    class ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        FrameLayout addCartButton;
        TextView browseTime;
        ImageView cartIcon;
        LinearLayout contentLayout;
        View checkboxContainer;
    }

    /**
     * Called by the activity after a package is added to the cart, and used here only to trigger
     * the toast.
     */
    public interface OnPurchaseListener {

        public void onPurchased();

    }

}
