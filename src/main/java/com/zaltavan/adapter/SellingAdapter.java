package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.SellingProduct;

import java.util.List;

/**
 * Rows of the sellers of a product: the seller's name and its price.
 */
public class SellingAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SellingProduct> sellers;

    public SellingAdapter(Context context, List<SellingProduct> sellers) {
        this.inflater = LayoutInflater.from(context);
        this.sellers = sellers;
    }

    public void clearData() {
        sellers.clear();
    }

    public void addData(List<SellingProduct> data) {
        sellers.addAll(data);
    }

    @Override
    public int getCount() {
        return sellers.size();
    }

    @Override
    public Object getItem(int position) {
        return sellers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selling_product_item, parent, false);
        }
        SellingProduct seller = sellers.get(position);
        ((TextView) convertView.findViewById(R.id.selling_vender_name)).setText(seller.venderName);
        ((TextView) convertView.findViewById(R.id.selling_price)).setText(String.format("¥%.2f", seller.price));
        return convertView;
    }
}
