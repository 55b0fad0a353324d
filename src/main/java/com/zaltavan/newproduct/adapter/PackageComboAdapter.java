/*
 * Lists the combo packages of a product and lets the user pick one; each row shows the item count,
 * unit price, total and saving. selectedIndex starts at -1, meaning no selection, and decides
 * which row gets the selected background. A click on another row stores the new index, redraws the
 * list and reports the choice to the hosting PackageActivity.
 */
package com.zaltavan.newproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.PackageActivity;
import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;

/**
 * 套餐适配器
 */
public class PackageComboAdapter extends BaseAdapter {

    /**
     * Public, and the same list object as the ProductDetailInfo's related list when one exists;
     * otherwise an empty list, so getCount returns 0.
     */
    public ArrayList<ProductDetailVO> items;
    private Context context;
    private int selectedIndex = -1;

    public PackageComboAdapter(Context context, ProductDetailInfo info) {
        super();
        this.context = context;

        if (info.recommendations != null && info.recommendations.relatedList != null) {
            items = info.recommendations.relatedList;
        } else
            items = new ArrayList<>();
    }

    /**
     * Only stores the index; the highlight changes on the next getView pass.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no state carries
        // over between rows.
        View item = LayoutInflater.from(context).inflate(R.layout.taocan_lcz_item_of_package_activity, parent, false);
        TextView tvLczCount = (TextView) item.findViewById(R.id.tv_lcz_count);
        TextView tvLczPrice = (TextView) item.findViewById(R.id.tv_lcz_price);
        TextView tvLczTotal = (TextView) item.findViewById(R.id.tv_lcz_total);
        TextView tvLczSave = (TextView) item.findViewById(R.id.tv_lcz_save);

        if (position == selectedIndex) {
            item.setBackgroundResource(R.drawable.taocan_lcz_item_select_bg);
        } else {
            item.setBackgroundResource(R.drawable.taocan_lcz_item_bg);
        }

        // Rows with no combo products keep the layout's default texts. Otherwise the first product
        // supplies the count and the unit price; a count of 3 shows "3件".
        if (items.get(position).comboProducts != null && items.get(position).comboProducts.size() > 0) {

            double singePrice = items.get(position).comboProducts.get(0).tcdDetailPrice;
            tvLczCount.setText(items.get(position).comboProducts.get(0).tcdDetailCount + "件");
            tvLczPrice.setText("单价" + MiscUtils.formatYuan(singePrice));
            tvLczTotal.setText("合计:" + MiscUtils.formatYuan(items.get(position).tcPriceNewPrice));

            // The label shows when compareDouble ranks the saving at or above zero, so a zero
            // saving reads "省0.00元".
            if (MiscUtils.compareDouble(items.get(position).tcSaveHowMuchMoney, 0.0) >= 0) {
                tvLczSave.setVisibility(View.VISIBLE);
                tvLczSave.setText("省" + MiscUtils.formatNumber(items.get(position).tcSaveHowMuchMoney, "0.00")
                        + "元");
            } else {
                tvLczSave.setVisibility(View.GONE);
            }
        }

        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing. The context must be a
                // PackageActivity, or the cast below fails.
                if (position != selectedIndex) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    ((PackageActivity) context).selectItem(position);
                }
            }
        });
        return item;
    }

}
