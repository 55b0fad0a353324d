/*
 * Shows the first-level category column, highlighting one selected row. The selected index starts
 * at 0 and is changed through setSelectedPosition, which triggers a redraw; getView then paints
 * the selected row with the selected background, text color and a visible left cursor, and every
 * other row with the normal colors.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.region.model.FirstCategory;

import java.util.ArrayList;

/**
 * 分类页一级分类
 */
public class RegionFirstCateAdapter extends BaseAdapter {

    private ArrayList<FirstCategory> categories;
    /**
     * Index of the highlighted row; it is not checked against the list size, so a value outside it
     * highlights no row.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;

    /**
     * The four colors are resolved once in the constructor so getView does no resource lookups per
     * row.
     */
    int selectedTextColor;
    int normalTextColor;
    int selectedBgColor;
    int normalBgColor;

    public RegionFirstCateAdapter(Context context, ArrayList<FirstCategory> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;

        selectedTextColor = context.getResources().getColor(R.color.secondcategory_choosed);
        normalTextColor = context.getResources().getColor(R.color.category_second_textcolor);
        selectedBgColor = context.getResources().getColor(R.color.white);
        normalBgColor = context.getResources().getColor(R.color.button_down_bg);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    private class RegionFirstCateViewHolder {
        private TextView nameView;
        private View leftCursor;

        private RegionFirstCateViewHolder(View root) {
            leftCursor = root.findViewById(R.id.left_cursor);
            nameView = (TextView) root.findViewById(R.id.name_textview);
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FirstCategory item = categories.get(position);
        RegionFirstCateViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.region_first_cate_item, parent, false);
            holder = new RegionFirstCateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegionFirstCateViewHolder) convertView.getTag();
        }

        // Line breaks in the category name are removed so it shows on one line: "Cold\nFlu"
        // becomes "ColdFlu".
        holder.nameView.setText(item.getName().replace("\n", ""));

        // Both branches set all three properties, so a recycled row that was once selected is
        // fully reset.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(selectedBgColor);
            holder.nameView.setTextColor(selectedTextColor);
            holder.leftCursor.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(normalBgColor);
            holder.nameView.setTextColor(normalTextColor);
            // INVISIBLE keeps the cursor's space in the layout, so names stay aligned whether or
            // not their row is selected.
            holder.leftCursor.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
