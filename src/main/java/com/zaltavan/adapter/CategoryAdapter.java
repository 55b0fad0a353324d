package com.zaltavan.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;

import java.util.ArrayList;

/**
 * One row a category of the older category screens: its name, and its subtitle where it has one.
 * The rows are the categories themselves (getItem), so click listeners read them from the list.
 */
public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<CategoryVO> categories;

    /**
     * The screen's handler is taken for the screens' calls; the rows send it nothing.
     */
    public CategoryAdapter(Context context, ArrayList<CategoryVO> categories, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_list_item, parent, false);
        }
        CategoryVO category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.category_item_name)).setText(category.name);
        TextView subtitleView = (TextView) convertView.findViewById(R.id.category_item_subtitle);
        subtitleView.setText(category.subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(category.subtitle) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
