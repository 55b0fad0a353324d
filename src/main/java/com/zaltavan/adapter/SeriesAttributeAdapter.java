/*
 * List adapter that shows each OrderData's delivery time as a text item. Every row reports itself
 * disabled, so the list itself does not take clicks. It keeps a selectedPositions set that callers
 * read and change directly, and fireSelectionChanged tells the listener after they do. getView
 * inflates a new view on every call instead of reusing convertView.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.OrderData;

import java.util.HashSet;
import java.util.List;

public class SeriesAttributeAdapter extends BaseAdapter {

    private List<OrderData> items;

    private Context context;

    private SelectionListener listener;

    /**
     * getSelectedPositions returns this same set object, so changes made by callers are visible
     * here.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public SeriesAttributeAdapter(Context context, List<OrderData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns false for every row, so the hosting ListView does not treat any row as clickable or
     * selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Returns false for every position and item.
     */
    public boolean isPositionSelectable(int pos, OrderData item) {
        return false;
    }

    @Override
    public OrderData getItem(int pos) {
        return items.get(pos);
    }

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns false even when items is null or empty, although getCount returns 0 in that case.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * setListener must be called first, because listener is used here without a null check.
     */
    public void fireSelectionChanged() {
        listener.onSelectionChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.series_attribute_item,null);

        TextView attributeView = (TextView)view.findViewById(R.id.series_attribute_item);
        attributeView.setText(items.get(i).getDeliveryTime());
        // A pageIndex of -1 clears the selected state. Other values leave the freshly inflated
        // view at its default.
        if(items.get(i).getPageIndex() == -1 ){
            attributeView.setSelected(false);
        }
        // Stores the bound OrderData as the view's tag, so code holding the view can read the item
        // back.
        view.setTag(items.get(i));
        return view;

    }
}
