/*
 * Shows the second-level category column, one row per DiseaseVO name from the
 * region_second_cate_item layout. getView reuses a recycled row through the holder in its tag and
 * sets only the name text.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.DiseaseVO;

import java.util.ArrayList;

/**
 * 分类页二级分类
 */
public class RegionSecondCateAdapter extends BaseAdapter {

    private ArrayList<DiseaseVO> diseases;
    private LayoutInflater inflater;


    public RegionSecondCateAdapter(Context context, ArrayList<DiseaseVO> diseases) {
        this.inflater = LayoutInflater.from(context);
        this.diseases = diseases;
    }

    /**
     * The position argument is not stored; the call only makes the list redraw.
     */
    public void setSelectedPosition(int position) {
        notifyDataSetChanged();
    }

    private class RegionSecondCateViewHolder {
        private TextView nameView;

        private RegionSecondCateViewHolder(View root) {
            nameView = (TextView) root.findViewById(R.id.name_textview);
        }
    }

    @Override
    public int getCount() {
        return diseases.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the DiseaseVO at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiseaseVO item = diseases.get(position);
        RegionSecondCateViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's root parameters
            // without adding the row to the list itself.
            convertView = inflater.inflate(R.layout.region_second_cate_item, parent, false);
            holder = new RegionSecondCateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegionSecondCateViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.name);


        return convertView;
    }

}
