/*
 * Backs an indexed province list whose items mix section headers (isProvince false, named by their
 * index letter) with province rows. The constructor joins the header names into sectionLetters,
 * which getSections splits into one-character sections for the side index. getPositionForSection
 * maps a section to the first item whose name starts with that section's letter, stepping back to
 * earlier sections when nothing matches. getView inflates one layout for headers and another for
 * provinces, and it shows the "#" header as the location label.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.widget.indexablelistview.IndexLetterUtils;

import java.util.List;

/**
 * 功能：省市列表的适配器
 */
public class IndexedProvinceAdapter extends ArrayAdapter<IndexedProvinceAdapter.Province> implements SectionIndexer {
    
    private LayoutInflater inflater;
    private List<Province> provinces;
    
    /**
     * 分组字母
     */
    private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    
    public IndexedProvinceAdapter(Context context, List<Province> provinces) {
        super(context, android.R.layout.simple_list_item_1);
        inflater = LayoutInflater.from(context);
        this.provinces = provinces;
        // Header names are joined in list order, so headers "#", "A" and "B" give "#AB". Section
        // indices then point into this string, and any header name longer than one character would
        // shift the later indices.
        StringBuilder builder = new StringBuilder();
        for (Province province : provinces) {
            if (!province.isProvince()) {
                builder.append(province.getName());
            }
        }
        this.sectionLetters = builder.toString();
    }
    
    @Override
    public Province getItem(int position) {
        return provinces.get(position);
    }
    
    /**
     * Overwrites the name of the item at index 1, so the list must hold at least two items. The
     * change appears only after the list is redrawn.
     */
    public void setLocation(String location) {
        if (provinces != null) {
            provinces.get(1).setName(location);
        }
    }
    
    @Override
    public int getCount() {
        return provinces.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getPositionForSection(int section) {
        // For section 2 of "#AB", items starting with B are searched first, then items starting
        // with A. Section 0 matches first characters against the digits 0 to 9 instead of its own
        // letter. The first matching item wins, and 0 is returned when nothing matches. The
        // section must be below the length of sectionLetters, and every item name must be
        // non-empty for charAt(0).
        for (int i = section; i >= 0; --i) {
            for (int j = 0; j < getCount(); ++j) {
                if (0 == i) {
                    for (int k = 0; k <= 9; ++k) {
                        if (IndexLetterUtils.match(String.valueOf(getItem(j).getName().charAt(0)), String.valueOf(k))) {
                            return j;
                        }
                    }
                } else {
                    if (IndexLetterUtils.match(String.valueOf(getItem(j).getName().charAt(0)), String.valueOf(sectionLetters.charAt(i)))) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }
    
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
    
    @Override
    public Object[] getSections() {
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); ++i) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }
        return sections;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Province province = provinces.get(position);
        if (province.isProvince) {
            // A new view is inflated on every call and convertView is never reused, since headers
            // and provinces use different layouts.
            convertView = inflater.inflate(R.layout.province_item, parent, false);
            TextView tv = (TextView)convertView.findViewById(R.id.province_item_tv);
            tv.setText(province.name);
        } else {
            convertView = inflater.inflate(R.layout.province_blue_item, parent, false);
            // The "#" header shows the province_location string instead of its own name.
            if ("#".equals(province.getName())) {
                TextView tv = (TextView)convertView.findViewById(R.id.province_blue_item_tv);
                tv.setText(getContext().getString(R.string.province_location));
            } else {
                TextView tv = (TextView)convertView.findViewById(R.id.province_blue_item_tv);
                tv.setText(province.name);
            }
            
        }
        return convertView;
    }
    
    /**
     * 功能：省市列表适配器中需要显示的每一条数据
     */
    public static class Province {
        String name;
        boolean isProvince;
        
        public Province(String name, boolean isProvince) {
            this.name = name;
            this.isProvince = isProvince;
        }
        
        public String getName() {
            return name;
        }
        
        public boolean isProvince() {
            return isProvince;
        }
        
        public void setName(String name) {
            this.name = name;
        }
    }
}
