/*
 * List adapter that shows Goods rows with an image, name and price, plus a checkbox on each row in
 * edit mode. createItemView reuses the OftenBuyViewHolder stored on a recycled row and rebinds it.
 * bind switches between edit mode and normal mode. In edit mode the checkbox shows its state from
 * checkedStates and item taps are switched off. In normal mode, taps on the name or image pass the
 * row's Goods to the callback. Checkbox taps toggle the box and pass it with its position to the
 * callback. checkedStates is keyed by position and filled by setAllChecked.
 */
package com.zaltavan.quickbuy.oftenbuy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.adapter.BaseListAdapter;
import com.zaltavan.bean.Goods;
import com.zaltavan.browse.adapter.OftenBuyAdapter.OftenBuyListener;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class OftenBuyAdapter extends BaseListAdapter<Goods> {
    private boolean inEditMode = false;


    public OftenBuyAdapter(Context context) {
        super(context);
        // Seeds checkedStates with false for whatever item count the base adapter reports at
        // construction.
        setAllChecked(false);

    }

    @Override
    protected View createItemView(int position, View convertView,
                                  ViewGroup parent) {
        Goods data = getItems().get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_often_buy_product, null);
            // The holder is stored as the view's tag, so a recycled row skips the findViewById
            // calls.
            convertView.setTag(new OftenBuyViewHolder(convertView));
        }
        OftenBuyViewHolder viewHolder = (OftenBuyViewHolder) convertView.getTag();
        viewHolder.bind(data, position);
        return convertView;
    }


    private class OftenBuyViewHolder {
        View checkboxContainer;
        CheckBox checkBox;
        /**
         * Updated on every bind, so the checkbox listener created once reports the row currently
         * shown.
         */
        int position;

        TextView productName;
        TextView productPrice;
        ImageView productImage;
        View nameLayout;

        TextView browseTime;
        ImageView addCartButton;
        TextView buyTimes;

        public OftenBuyViewHolder(View itemView) {
            checkboxContainer = itemView.findViewById(R.id.often_buy_checkbox_container);
            checkBox = (CheckBox) itemView.findViewById(R.id.often_buy_checkbox);
            checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the toggled box and its position. This listener itself
                    // writes nothing to checkedStates.
                    checkBox.toggle();
                    if (callback != null) {
                        callback.onCheckChanged(checkBox, position);
                    }
                }
            });
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            productPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            nameLayout = itemView.findViewById(R.id.ll_history_item_name);

            browseTime = (TextView) itemView.findViewById(R.id.tv_browsetime);
            addCartButton = (ImageView) itemView.findViewById(R.id.iv_add_shopping_car3);
            buyTimes = (TextView) itemView.findViewById(R.id.tv_buy_times);
        }

        public void bind(Goods data, int position) {
            this.position = position;
            String imageUrl = data.imageUrl;
            productImage.setTag(imageUrl);
            OssImageLoader.load(context, imageUrl, productImage);
            productName.setText(data.goodsName);
            productPrice.setText(MiscUtils.formatYuan(data.price));
            // This replaces the URL tag set above. The image's final tag is the Goods, which
            // itemClickListener casts back.
            productImage.setTag(data);
            nameLayout.setTag(data);
            if (!inEditMode) {
                checkboxContainer.setVisibility(View.GONE);
                nameLayout.setOnClickListener(itemClickListener);
                productImage.setOnClickListener(itemClickListener);
            } else {
                checkboxContainer.setVisibility(View.VISIBLE);
                // Reads the row's state by position from checkedStates, as filled by
                // setAllChecked.
                checkBox.setChecked(getCheckedStates().get(position));
                nameLayout.setOnClickListener(null);
                productImage.setOnClickListener(null);
            }
            // These three views are hidden in both modes.
            browseTime.setVisibility(View.GONE);
            addCartButton.setVisibility(View.GONE);
            buyTimes.setVisibility(View.GONE);
        }
    }

    /**
     * Initialised after super(context) returns but before the constructor body runs, so the map is
     * ready when setAllChecked is called from the constructor.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    /**
     * Writes keys 0 to getCount()-1 and overwrites existing entries. Keys at or past the current
     * count are left as they are.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, checked);
        }
    }

    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Relies on bind having tagged the name layout and image with their Goods.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callback != null) {
                Goods data = (Goods) view.getTag();
                callback.onItemClick(data);
            }
        }
    };

    /**
     * Null until setCallback is called, and both listeners check it before use.
     */
    private OftenBuyListener callback;

    public void setCallback(OftenBuyListener callback) {
        this.callback = callback;
    }
}
