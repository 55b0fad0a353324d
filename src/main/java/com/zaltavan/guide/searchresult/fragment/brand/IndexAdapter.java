/*
 * ListView adapter over IndexEntry values that shows each label in its own row. It inflates a new
 * row on every getView call rather than reusing convertView, and it uses the position as the item
 * id.
 */
package com.zaltavan.guide.searchresult.fragment.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;

import java.util.List;

public class IndexAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear only after the ListView refreshes.
     */
    private List<IndexEntry> indexItems;
    private Context context;

    public IndexAdapter(Context context, List<IndexEntry> itemList) {
        this.indexItems = itemList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return indexItems.size();
    }

    @Override
    public IndexEntry getItem(int position) {
        return indexItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View child = LayoutInflater.from(context).inflate(LayoutIds.item_brand_index, parent, false);
        TextView tv = child.findViewById(ViewIds.tv_name);
        tv.setText(indexItems.get(position).label);
        return child;
    }

}
