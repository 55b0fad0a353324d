/*
 * Shows the often-bought goods list on top of ArrayDataAdapter, one row per Goods with image, name
 * and price. In normal mode, taps on the image or name send that Goods to the listener. In edit
 * mode, a checkbox is shown whose state is read from checkedStates by row position. Taps on the
 * checkbox area toggle the box and report the box and position to the listener. The adapter does
 * not write that toggle back into checkedStates itself.
 */
package com.zaltavan.browse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.adapter.ArrayDataAdapter;
import com.zaltavan.bean.Goods;
import com.zaltavan.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the often-bought product list.
 */

public class OftenBuyAdapter extends ArrayDataAdapter<Goods> {
    /**
     * Selects in bind between click-through rows and rows with a visible checkbox.
     */
    private boolean editMode = false;
    private OftenBuyListener listener;
    /**
     * Checkbox state keyed by row position, not by product.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * One listener shared by all rows; it reads the Goods from the tapped view's tag, which bind
     * sets to the product.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                Goods goods = (Goods) view.getTag();
                listener.onItemClick(goods);
            }
        }
    };

    public OftenBuyAdapter(Context context) {
        super(context);
        setAllChecked(false);
    }

    @Override
    protected View createItemView(int position, View view, ViewGroup viewGroup) {
        Goods item = getItems().get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.lv_item_often_buy_product, null);
            // The holder is created once per inflated view and stored as its tag; recycled views
            // are bound again below.
            view.setTag(new ProductViewHolder(view));
        }

        ((ProductViewHolder) view.getTag()).bind(item, position);

        return view;
    }

    /**
     * Writes an entry for each index from 0 to getCount() - 1; entries at higher indexes are left
     * as they are.
     */
    public void setAllChecked(boolean allChecked) {
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, allChecked);
        }
    }

    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public void setListener(OftenBuyListener listener) {
        this.listener = listener;
    }

    public interface OftenBuyListener {
        void onCheckChanged(CheckBox checkBox, int index);

        void onItemClick(Goods goods);
    }

    private class ProductViewHolder {
        View checkboxContainer;
        CheckBox checkBox;
        ImageView productImage;
        TextView productName;
        TextView productPrice;
        View nameContainer;
        TextView browseTime;
        ImageView addCartButton;
        TextView buyTimes;

        /**
         * Updated on every bind so the checkbox click reports the row the holder currently shows.
         */
        int position;

        public ProductViewHolder(View view) {
            checkboxContainer = view.findViewById(R.id.often_buy_checkbox_container);
            checkBox = (CheckBox) view.findViewById(R.id.often_buy_checkbox);
            checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box is toggled before the callback, so the listener sees the new checked
                    // state.
                    checkBox.toggle();
                    if (listener != null) {
                        listener.onCheckChanged(checkBox, position);
                    }
                }
            });
            productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            productName = (TextView) view.findViewById(R.id.tv_product_name);
            productPrice = (TextView) view.findViewById(R.id.tv_product_price);
            nameContainer = view.findViewById(R.id.ll_history_item_name);
            browseTime = (TextView) view.findViewById(R.id.tv_browsetime);
            addCartButton = (ImageView) view.findViewById(R.id.iv_add_shopping_car3);
            buyTimes = (TextView) view.findViewById(R.id.tv_buy_times);
        }

        public void bind(Goods product, int position) {
            this.position = position;

            String url = product.imageUrl;
            // The URL is the tag only while loadImage is called; the tag is replaced by the Goods
            // a few lines later.
            productImage.setTag(url);
            loadImage(url, productImage);

            productName.setText(product.goodsName);
            productPrice.setText(MiscUtils.formatYuan(product.price));

            // The tag must end up as the Goods, because itemClickListener casts it back.
            productImage.setTag(product);
            nameContainer.setTag(product);

            if (!editMode) {
                checkboxContainer.setVisibility(View.GONE);
                nameContainer.setOnClickListener(itemClickListener);
                productImage.setOnClickListener(itemClickListener);
            } else {
                checkboxContainer.setVisibility(View.VISIBLE);
                // Requires an entry for this position in checkedStates; unboxing a missing entry
                // throws NullPointerException.
                checkBox.setChecked(getCheckedStates().get(position));
                // Disable click when edit
                nameContainer.setOnClickListener(null);
                productImage.setOnClickListener(null);
            }

            // Browse time, add-to-cart and buy-count views are hidden in both modes.
            browseTime.setVisibility(View.GONE);
            addCartButton.setVisibility(View.GONE);
            buyTimes.setVisibility(View.GONE);
        }
    }
}
