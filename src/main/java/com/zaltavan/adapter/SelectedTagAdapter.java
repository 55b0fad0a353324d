package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talratra.mobile.api.bean.Category;
import com.talratra.mobile.api.bean.Tag;
import com.zaltavan.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The tags the user picked, on the drag-sort grid: each shows its name and category. In edit mode
 * (mode 0, started by a long press on the grid) a tap removes a tag and a drag moves it.
 */
public class SelectedTagAdapter extends BaseAdapter {

    public interface OnTagChangeListener {
        void onEditStarted();

        void onTagRemoved();
    }

    /** 0 while editing, 1 otherwise. */
    public int mode = 1;

    private final List<Tag> tags;
    private final HashMap<Integer, Category> categoriesById;
    private final LayoutInflater inflater;
    private OnTagChangeListener listener;

    public SelectedTagAdapter(Context context, List<Tag> tags, HashMap<Integer, Category> categoriesById) {
        this.tags = tags;
        this.categoriesById = categoriesById;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.listener = listener;
    }

    public void startEditing() {
        mode = 0;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEditStarted();
        }
    }

    public void finishEditing() {
        mode = 1;
        notifyDataSetChanged();
    }

    /** Moves the tag at from to position to. */
    public void move(int from, int to) {
        if (from < 0 || to < 0 || from >= tags.size() || to >= tags.size() || from == to) {
            return;
        }
        Collections.swap(tags, from, to);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        tags.remove(position);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTagRemoved();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_tag_item, parent, false);
        }
        Tag tag = tags.get(position);
        Category category = categoriesById.get(tag.categoryId);
        ((TextView) convertView.findViewById(R.id.personal_tag_name)).setText(tag.getName());
        ((TextView) convertView.findViewById(R.id.personal_tag_category)).setText(category == null ? "" : category.getName());
        convertView.findViewById(R.id.personal_tag_delete).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
