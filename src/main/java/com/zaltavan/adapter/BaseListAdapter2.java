package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter: subclasses supply a single row layout and fill each row in bindView. View
 * creation and reuse are left to ViewHolder.obtain.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected final int layoutRes;

    public BaseListAdapter2(Context context, List<T> items,
                            int layoutRes) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    private ViewHolder obtainViewHolder(int position, View convertView,
                                        ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutRes,
                position);
    }

    public abstract void bindView(ViewHolder holder, T obj);

    /**
     * Empties the backing list in place and copies the new items in, so any other holder of the
     * same list sees the change. A null argument leaves the list empty. The list itself must not
     * be null here, even though getCount allows it.
     */
    public void replaceItems(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView is called on every getView, whether the row is new or recycled, so it must set
        // every field it uses.
        ViewHolder viewHolder = obtainViewHolder(position, convertView, parent);
        bindView(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

}
