package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.TagVO;

import java.util.List;

/**
 * Grid of personal tags; a tag whose id is among the selected ones is shown activated, in white.
 */
public class TagAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<TagVO> tags;
    private final List<String> selectedTagIds;

    public TagAdapter(Context context, List<TagVO> tags, List<String> selectedTagIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.selectedTagIds = selectedTagIds;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personal_tag, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_tag_title);
        TagVO tag = tags.get(position);
        title.setText(tag.getLabel());
        boolean selected = selectedTagIds != null && selectedTagIds.contains(tag.getTagId());
        title.setActivated(selected);
        title.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.cart_price_text));
        return convertView;
    }
}
