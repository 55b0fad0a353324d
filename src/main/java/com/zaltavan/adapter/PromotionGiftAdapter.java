/*
 * Displays promotion gifts in a RecyclerView with a single view type. getItemViewType always
 * returns 0, so onCreateViewHolder always inflates the gift layout into a PromotionGiftViewHolder,
 * and onBindViewHolder passes it the gift at that position. bind loads the gift image and shows
 * the text view only when the gift has neither stock nor a positive limit.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.bean.GiftInfo;
import com.zaltavan.net.image.OssImageLoader;

import java.util.ArrayList;

public class PromotionGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<GiftInfo.Gift> gifts;
    private Context context;

    public PromotionGiftAdapter(Context context, ArrayList<GiftInfo.Gift> gifts) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null gift list counts as empty, so the RecyclerView shows nothing instead of failing.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are always PromotionGiftViewHolder here, since view type 0 is the only one
        // produced.
        if (holder instanceof PromotionGiftViewHolder) {
            ((PromotionGiftViewHolder) holder).bind(gifts.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.gift, parent, false);
            return new PromotionGiftViewHolder(context, view);
        }
        // Only reached for a view type other than 0, which getItemViewType never returns.
        return null;
    }

    /**
     * Static, so it holds no reference to the adapter; the context is passed in for the image
     * loader.
     */
    private static class PromotionGiftViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View rootView;

        ImageView giftImage;
        TextView giftText;

        public PromotionGiftViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            rootView = view;

            giftImage = (ImageView) view.findViewById(R.id.promotions_gift_img1);
            giftText = (TextView) rootView.findViewById(R.id.promotions_gift_text);
        }

        public void bind(GiftInfo.Gift gift) {
            OssImageLoader.load(context, gift.imageUrl, giftImage);
            // The text is shown only when both values are zero or below: stock 0 and limit 0 shows
            // it, stock 0 with limit 2 hides it. Both branches set visibility, so a recycled
            // holder never keeps the previous gift's state.
            if (gift.stock <= 0 && gift.limit <= 0) {
                giftText.setVisibility(View.VISIBLE);
            } else {
                giftText.setVisibility(View.GONE);
            }
        }
    }

}
