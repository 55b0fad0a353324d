package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talratra.mobile.api.bean.Tag;
import com.zaltavan.R;

import java.util.List;

/**
 * The tags of the open category; a tag the user already picked is shown picked and can't be
 * picked again, a tap on another one hands its position to the listener.
 */
public class SubTagAdapter extends BaseAdapter {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final List<Tag> tags;
    private final List<Tag> selectedTags;
    private final LayoutInflater inflater;
    private OnTagClickListener listener;

    public SubTagAdapter(Context context, List<Tag> tags, List<Tag> selectedTags) {
        this.tags = tags;
        this.selectedTags = selectedTags;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tags.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_sub_tag_item, parent, false);
        }
        Tag tag = tags.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.personal_sub_tag_name);
        nameView.setText(tag.getName());
        boolean picked = false;
        for (Tag selected : selectedTags) {
            if (selected.getId() == tag.getId()) {
                picked = true;
            }
        }
        nameView.setSelected(picked);
        nameView.setEnabled(!picked);
        nameView.setOnClickListener(picked ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position);
                }
            }
        });
        return convertView;
    }
}
