/*
 * Shows Goods as promotion cards in a RecyclerView with a single view type and holder. Binding
 * fills the name, unit, two yuan values and image, opens the product page through the router on
 * tap, and sets up carImage, whose tap sends a handler message carrying the icon and the goods to
 * the Promotions context. addPromotions appends goods and redraws the whole list.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.Promotions;
import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class PromotionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * A null list gives a count of 0, while addPromotions calls addAll on it directly.
     */
    private ArrayList<Goods> promotions;
    private LayoutInflater inflater;
    private Context context;

    public PromotionsAdapter(Context context, ArrayList<Goods> promotions) {
        inflater = LayoutInflater.from(context);
        this.promotions = promotions;
        this.context = context;
    }

    public void addPromotions(List<Goods> goodsList) {
        promotions.addAll(goodsList);
        // The whole list is redrawn rather than reporting the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a PromotionHolder, since only type 0 is
        // used.
        if (holder instanceof PromotionHolder) {
            ((PromotionHolder) holder).bind(promotions.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, so this branch builds every row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.promotions_main_item, parent, false);
            return new PromotionHolder(context, view);
        }

        return null;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    /**
     * Static holder that keeps the context so its click handlers can start routes and reach the
     * Promotions handler.
     */
    private static class PromotionHolder extends RecyclerView.ViewHolder {

        Context context;
        ImageView productImage;
        TextView nameView;
        TextView descView;
        TextView salePriceView;
        TextView marketPriceView;
        TextView productTextView;
        ImageView carImage;
        View itemView;


        public PromotionHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            itemView = convertView;

            productImage = (ImageView) convertView.findViewById(R.id.promotions_main_product_img);
            carImage = (ImageView) convertView.findViewById(R.id.promotions_main_car_img);
            nameView = (TextView) convertView.findViewById(R.id.promotions_main_product_name);
            descView = (TextView) convertView.findViewById(R.id.promotions_main_product_desc);
            salePriceView = (TextView) convertView.findViewById(R.id.promotions_main_sale_price);
            marketPriceView = (TextView) convertView.findViewById(R.id.promotions_main_market_price);
            // The strike-through is set once per holder; the view is hidden here and bind does not
            // show it again.
            marketPriceView.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
            marketPriceView.setVisibility(View.GONE);
            productTextView = (TextView) convertView.findViewById(R.id.promotions_main_product_text);
        }

        public void bind(final Goods goods) {
            nameView.setText(goods.goodsName);
            // descView shows the unit field, and marketPriceView below shows the weight field
            // formatted as yuan.
            descView.setText(goods.unit);

            salePriceView.setText(MiscUtils.formatYuan(goods.price));
            marketPriceView.setText(MiscUtils.formatYuan(goods.weight));

            OssImageLoader.load(context, goods.imageUrl, this.productImage);
            // productTextView is shown only when priority is 0 or below; the same priority is sent
            // as the storenum extra on tap.
            if (goods.priority > 0) {
                productTextView.setVisibility(View.GONE);
            } else {
                productTextView.setVisibility(View.VISIBLE);
            }

            // A new listener on every bind captures the current goods, so a reused card opens what
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultUriRequest router = new DefaultUriRequest(context, "yyw:///product");
                    router.putExtra("moduleCode", "product");
                    router.putExtra("storenum", goods.priority);
                    router.putExtra("productId", goods.productId);
                    router.start();
                }
            });

            // The icon is enabled only for clearance goods that are not selected and have no
            // coupon; otherwise it takes the disabled drawable.
            if (goods.isClearance() && !goods.isSelected() && !goods.hasCoupon) {
                carImage.setImageResource(R.drawable.promotions_car_enable);
                carImage.setEnabled(true);
            } else {
                carImage.setImageResource(R.drawable.promotions_car_disable);
                carImage.setEnabled(false);
            }
            // The tag map holds the icon under img and the goods under data, and becomes
            // message.obj on tap.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("img", carImage);
            map.put("data", goods);
            carImage.setTag(map);
            carImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a Promotions instance or this cast throws; the message
                    // carries what = 100.
                    Handler handler = ((Promotions) context).getHandler();
                    Message message = handler.obtainMessage();
                    message.obj = v.getTag();
                    message.what = 100;
                    handler.sendMessage(message);
                }
            });
        }
    }
}
