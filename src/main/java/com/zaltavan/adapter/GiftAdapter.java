package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of a promotion's rule lines ("满100元减10"), one text cell a line.
 */
public class GiftAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> lines;

    public GiftAdapter(Context context, List<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        return lines == null ? 0 : lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView lineView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        lineView.setText(lines.get(position));
        return lineView;
    }
}
