/*
 * Shows browsing-history goods in a list, with an edit mode that reveals a checkbox on each row.
 * Rows are bound by the view holder, which reads the shared editMode flag and the position-keyed
 * checkedStates map. Taps reach the optional HistoryListener: row and image taps pass the row's
 * Goods in normal mode, and checkbox-area taps pass the CheckBox and the position. setEditMode
 * triggers a rebind of the visible rows, so a mode change shows at once.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class HistoryListAdapter extends ArrayDataAdapter<Goods> {

    private boolean editMode = false;
    /**
     * Keys are list positions, so entries describe rows by index and are not shifted when items
     * are added or cleared.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    private HistoryListener listener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The tag is the Goods that bind stores on the item layout and the image, so the
                // listener gets the row's data without a position lookup.
                Goods goods = (Goods) v.getTag();
                listener.onItemClick(goods);
            }
        }
    };

    public HistoryListAdapter(Context context) {
        super(context);
        // The item list is still empty here, so the loop adds no entries.
        selectAll(false);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        // Reads the backing list directly, so position must be within the current items.
        Goods goods = getItems().get(position);
        HistoryViewHolder holder;
        if (convertView == null) {
            // Recycled views reuse the holder kept in their tag, so view lookups and the checkbox
            // click listener are set up once per inflated row.
            convertView = inflater.inflate(R.layout.history_listview_item_layout, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.bind(goods, position);
        return convertView;
    }

    //全选/全不选
    public void selectAll(boolean checked) {
        // Only positions below the current count are written; entries for higher indices left from
        // an earlier, longer list keep their old value.
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, checked);
        }
    }

    /**
     * Returns the live map, so callers' changes affect what bind shows on the next refresh.
     */
    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public interface HistoryListener {
        void onCheckClick(CheckBox checkBox, int position);

        void onItemClick(Goods goods);
    }

    private class HistoryViewHolder {

        View checkboxContainer;
        CheckBox checkBox;
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        View itemLayout;
        int position;

        TextView timeText;

        public HistoryViewHolder(View convertView) {
            checkboxContainer = convertView.findViewById(R.id.checkbox_container);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // The listener reads the holder's position field, which bind updates every time, so a
            // recycled row reports the row it currently shows.
            checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.toggle();
                    if (listener != null) {
                        listener.onCheckClick(checkBox, position);
                    }
                }
            });
            productImage = (ImageView) convertView
                    .findViewById(R.id.history_list_item_product_image_im_id);
            nameText = (TextView) convertView.findViewById(R.id.history_list_item_name_tv_id);
            priceText = (TextView) convertView
                    .findViewById(R.id.history_list_item_currnet_price_tv_id);
            itemLayout = convertView.findViewById(R.id.history_item_name_ll);

            timeText = (TextView) convertView.findViewById(R.id.browsetime_text);
        }

        public void bind(Goods goods, int position) {
            this.position = position;

            String imageUrl = goods.imageUrl;
            productImage.setTag(imageUrl);
            loadImage(imageUrl, productImage);

            SpannableString ss;
            // The color is appended only when present and not the text "null" after trimming.
            // Example: name "Shirt" and color "Red" give "Shirt  Red"; span 0–5 is dark, and span
            // 5–10, including the two spaces, is grey at 0.85 size.
            if (goods.color != null && !"null".equals(goods.color.trim())) {
                String colorName = goods.goodsName + "  " + goods.color;
                ss = new SpannableString(colorName);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, goods.goodsName.length(), Spanned.SPAN_COMPOSING);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), goods.goodsName.length(), colorName.length(), Spanned.SPAN_COMPOSING);
                ss.setSpan(new RelativeSizeSpan(0.85f), goods.goodsName.length(), colorName.length(), Spanned.SPAN_COMPOSING);
            } else {
                ss = new SpannableString(goods.goodsName);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, goods.goodsName.length(), Spanned.SPAN_COMPOSING);
            }
            nameText.setText(ss);

            priceText.setText(MiscUtils.formatYuan(goods.price));

            productImage.setTag(goods);
            itemLayout.setTag(goods);

            // The date header goes on the first row and on any later row whose non-empty brief
            // differs from the previous item's; for example, briefs A, A, B give headers on rows 0
            // and 2.
            if (position == 0) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(goods.brief);
            } else {
                if (!TextUtils.isEmpty(goods.brief) && !goods.brief.equals(getItems().get(position - 1).brief)) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(goods.brief);
                } else {
                    timeText.setVisibility(View.GONE);
                }
            }

            // Outside edit mode, row and image taps open the item; in edit mode those listeners
            // are removed, so taps only go through the checkbox container.
            if (!editMode) {
                checkboxContainer.setVisibility(View.GONE);
                itemLayout.setOnClickListener(itemClickListener);
                productImage.setOnClickListener(itemClickListener);
            } else {
                checkboxContainer.setVisibility(View.VISIBLE);
                checkBox.setChecked(getCheckedStates().get(position));
                itemLayout.setOnClickListener(null);
                productImage.setOnClickListener(null);
            }

            timeText.setVisibility(View.GONE);
        }

    }
}
