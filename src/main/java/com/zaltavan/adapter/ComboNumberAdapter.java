/*
 * Supplies a list widget with one text row per string, drawing the row at the selected position
 * with the select background and white text and every other row with the unselect style. A newly
 * inflated row stores its TextView as its tag, so a recycled row skips the lookup.
 * setSelectedPosition only stores the index and calls no notify method, so rows already on screen
 * keep their old style until getView runs for them again.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

public class ComboNumberAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<String> items;
    /**
     * Starts at 0, so the first row is highlighted until another position is set; a position
     * outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public ComboNumberAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;

        // The TextView kept in the tag is the only thing read back from a recycled row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_combo_number_item, null);
            textView = (TextView) convertView.findViewById(R.id.combo_number_item_tv);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        String text = items.get(position);
        // A null entry leaves whatever text the recycled row showed before.
        if (text != null) {
            textView.setText(text);
        }

        // Both branches set background and text color, so a recycled row never keeps the style of
        // the position it showed before.
        if (selectedPosition == position) {
            textView.setBackgroundResource(R.drawable.combo_name_select);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.combo_name_unselect);
            textView.setTextColor(context.getResources().getColor(R.color.series_name));
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
