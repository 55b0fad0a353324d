/*
 * Binds frequently bought products (MyBuyInfo) to rows from lv_item_often_buy_product for
 * MainActivity, caching child views in a ViewHolder kept as the row's tag. Each bind sets the
 * image, name and price and hides both the buy-count text and the cart icon. With editMode off, a
 * tap on the name area sends the product to the listener. With it on, a checkbox container
 * appears, and its tap flips the checkbox and reports the position. Selection state lives in a
 * position-keyed map that callers fill and read through getCheckedStates.
 */
package com.zaltavan.browse.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.MyBuyQueryVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OftenBuyAdapter2 extends BaseAdapter {

    /**
     * No setter redraws on change, so callers set this and then call notifyDataSetChanged.
     */
    public boolean editMode = false;
    /**
     * In edit mode getView unboxes the entry for each shown position directly, so the caller must
     * store a value for every position before turning edit mode on.
     */
    private Map<Integer,Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public List<MyBuyQueryVO.MyBuyInfo> products = new ArrayList<MyBuyQueryVO.MyBuyInfo>();

    private MainActivity activity;

    public OftenBuyAdapter2(MainActivity activity) {
        new Handler(){

            @Override
            public void handleMessage(Message msg) {
                OftenBuyAdapter2.this.activity.showToastMessage("已加入购物车");
            };
        };
        this.activity=activity;
    }

    /**
     * Appends without redrawing, and positions of existing items stay the same.
     */
    public void addProducts(List<MyBuyQueryVO.MyBuyInfo> products){
        this.products.addAll(products);
    }

    private OnProductActionListener listener;

    public Map<Integer,Boolean> getCheckedStates(){
        return checkedStates;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers index products directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.lv_item_often_buy_product, null);
            holder = new ViewHolder();

            holder.checkboxContainer = convertView.findViewById(R.id.often_buy_checkbox_container);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.often_buy_checkbox);
            final ViewHolder rowHolder = holder;
            // Installed once per inflated row with the position of that first bind. Each bind in
            // edit mode replaces it with a listener holding the current position.
            holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowHolder.checkBox.toggle();
                    if(listener!=null){
                        listener.onToggle(rowHolder.checkBox, position);
                    }
                }
            });

            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.nameLayout = convertView.findViewById(R.id.ll_history_item_name);
            TextView browseTime = (TextView) convertView.findViewById(R.id.tv_browsetime);
            holder.cartIcon = (ImageView) convertView.findViewById(R.id.iv_add_shopping_car3);
            holder.buyTimes = (TextView) convertView.findViewById(R.id.tv_buy_times);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader2.load(activity,products.get(position).productImgUrl,holder.productImage);

        holder.nameText.setText(products.get(position).productName);
        holder.priceText.setText("¥"+products.get(position).productSellingPrice);
        // The buy count is formatted but kept hidden. For example, an itemIdOrdrNum of 3 gives
        // 买过3次.
        holder.buyTimes.setVisibility(View.GONE);
        holder.buyTimes.setText("买过" + products.get(position).itemIdOrdrNum + "次");

        if(products.get(position).stock>0){
            holder.cartIcon.setVisibility(View.GONE);
        }else{
            holder.cartIcon.setVisibility(View.GONE);
        }

        if (!editMode) {
            holder.checkboxContainer.setVisibility(View.GONE);
            // The index comes from the nameLayout tag set at the end of this method, not from the
            // captured position.
            holder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    if (listener != null) {
                        listener.onItemClick(products.get(index));
                    }
                }
            });
        } else {
            holder.checkboxContainer.setVisibility(View.VISIBLE);
            final ViewHolder rowHolder = holder;
            holder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox flips before onToggle runs, so the listener reads its new
                    // state. The map is left for the listener to update.
                    rowHolder.checkBox.toggle();
                    if(listener!=null){
                        listener.onToggle(rowHolder.checkBox, position);
                    }
                }
            });

            // Checkbox state is restored from the map on each bind, so a recycled row does not
            // keep the previous row's tick.
            holder.checkBox.setChecked(getCheckedStates().get(position));
            // Clears the name-area tap so edit mode only selects.
            holder.nameLayout.setOnClickListener(null);
        }

        // The cart click handler reads this tag to find its item.
        holder.cartIcon.setTag(position);
        holder.cartIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Copies id, original price, product number and name into a Goods with label 1 and
                // hands it to the activity's addToCartByType.
                int index = Integer.parseInt(v.getTag().toString());
                Goods goods = new Goods();
                goods.productId = products.get(index).itemId;
                goods.price = products.get(index).productOriginalPrice;
                goods.productType = products.get(index).productNo;
                goods.goodsName = products.get(index).productName;
                goods.label = 1;
                activity.addToCartByType(goods,null,2);
            }
        });

        holder.nameLayout.setTag(position);

        return convertView;
    }

    public void setListener(OnProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Child views of one row, found once at inflation and kept as the row's tag.
     */
    class ViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView priceText;
        ImageView cartIcon;
        View nameLayout;
        TextView buyTimes;
        View checkboxContainer;
        CheckBox checkBox;
    }

    /**
     * Stores nothing, and no part of row drawing here depends on a mode.
     */
    public void setMode(int mode) {
    }

    /**
     * Set by the host through setListener. Neither call is made while the listener is null.
     */
    public interface OnProductActionListener {
        public void onItemClick(MyBuyQueryVO.MyBuyInfo product);
        public void onToggle(CheckBox checkBox, int position);
    }

}
