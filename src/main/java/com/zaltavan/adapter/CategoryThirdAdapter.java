/*
 * Feeds a list of category names in which one row, the one at selectedIndex, is drawn with the
 * selected text color and a visible arrow, while every other row uses the normal color with the
 * arrow hidden. setSelectedPosition moves the highlight and redraws all rows. The two colors are
 * read from resources once, in the constructor.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;

import java.util.ArrayList;

public class CategoryThirdAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CategoryVO> categories;
    int selectedColor;
    int normalColor;

    /**
     * Any int is accepted; a value outside 0..count-1 leaves no row highlighted, because no
     * position equals it.
     */
    public void setSelectedPosition(int selected) {
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first row is highlighted until a caller picks another.
     */
    private int selectedIndex = 0;

    public CategoryThirdAdapter(Context context, ArrayList<CategoryVO> cate) {
        inflater = LayoutInflater.from(context);
        categories = cate;
        selectedColor = context.getResources().getColor(R.color.secondcategory_choosed);
        normalColor = context.getResources().getColor(R.color.category_second_textcolor);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Returns the position itself rather than the CategoryVO at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryVO category = categories.get(position);
        CategoryViewHolder holder;
        // The holder is kept in the row's view tag, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.category_third_item, parent,
                    false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameView.setText(category.name);

        if (selectedIndex == position) {
            holder.nameView.setTextColor(selectedColor);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(normalColor);
            // INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned between
            // selected and unselected rows.
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class CategoryViewHolder {
        private TextView nameView;
        private ImageView arrowView;

        private CategoryViewHolder(View view) {
            arrowView = (ImageView) view.findViewById(R.id.rightv_arror);
            nameView = (TextView) view.findViewById(R.id.name_textview);
        }
    }
}
