/*
 * Fills a list with rows inflated from one layout id, delegating each row's content to a subclass.
 * getView obtains a ViewHolder from the layout id and the recycled view, hands it with the item at
 * that position to bindView, and returns the holder's root view. setData swaps the backing list
 * and redraws.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all come from one layout; subclasses fill a row's {@link ViewHolder}
 * in bindView.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public BaseListAdapter2(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing;
        // setData keeps the same rule.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;
    }

    public abstract void bindView(ViewHolder holder, T item);

    public void setData(List<T> data) {
        this.items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed and are not stable
        // across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from the recycled view when one is passed, so bindView must set every
        // field it uses; values from an earlier item otherwise remain.
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        bindView(holder, getItem(position));
        return holder.getRootView();
    }
}
