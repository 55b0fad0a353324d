package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltavan.net.image.OssImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * An abstract {@link android.widget.Adapter} which use a linked list to store data and provides other useful features like callback when last
 * item reached.
 * 
 * @param <T>
 *            the type of the list items
 */
public abstract class ArrayDataAdapter<T> extends BaseAdapter {

    /**
     * Insertion order is display order; positions index straight into this list, so getCount and
     * getView always agree on size.
     */
    private final List<T> items = new LinkedList<T>();
    
    protected LayoutInflater inflater;
    
    protected Context context;

    public ArrayDataAdapter(Context context) {
    	this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * A null list is ignored so callers can pass an absent page without a check; an empty list
     * still triggers a refresh.
     */
    public void addItems(List<T> items) {
        if(items == null) {
            return;
        }
        
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
    	items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so subclasses can read neighbouring items while binding; changes made
     * through it need a manual notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    protected void loadImage(String url, ImageView iv) {
        OssImageLoader.load(context, url, iv);
    }
    
    @Override
    public int getCount() {
    	return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing; negative positions still reach get
        // and throw.
        if(position > items.size() - 1)
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fires every time the last row is bound, including rebinds while scrolling back and
        // forth, so the callback must tolerate repeats.
        if(position == (getCount() - 1)) {
            onLastItemReached();
        }
        return createItemView(position, convertView, parent);
    }
    
    /**
     * Subclass should override this method and return a list item view.
     */
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);
    
    /**
     * Callback when last item reached by calling {@link #getView(int, View, ViewGroup)}
     */
    protected void onLastItemReached() { }
}
