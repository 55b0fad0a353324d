/*
 * Abstract BaseAdapter that lists items either one per row or two per row, with subclasses
 * supplying bindSingle and bindPair. The paired flag chooses all three things: the inflated
 * layout, the row count and the bind call. When paired is true, each row holds one item bound with
 * bindSingle into pairedLayoutId. When it is false, each row joins two items through bindPair in
 * singleLayoutId.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class DualColumnAdapter<T> extends BaseAdapter {

    private boolean paired;
    private LayoutInflater inflater;
    private ArrayList<T> items;
    private int pairedLayoutId;
    private int singleLayoutId;

    public DualColumnAdapter(Context context, ArrayList<T> items, boolean paired, int singleLayoutId, int pairedLayoutId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.paired = paired;
        this.singleLayoutId = singleLayoutId;
        this.pairedLayoutId = pairedLayoutId;
    }

    public boolean isPaired() {
        return paired;
    }

    public abstract void bindSingle(View view,T item);

    public abstract void bindPair(View view,T item1,T item2);

    /**
     * Inflates pairedLayoutId when paired and singleLayoutId otherwise, without attaching the view
     * to the parent.
     */
    public View inflateItemView(ViewGroup parent) {
        View inflatedView = null;
        if (isPaired()) {
            inflatedView = inflater.inflate(pairedLayoutId, parent, false);
        } else {
            inflatedView = inflater.inflate(singleLayoutId, parent, false);
        }
        return inflatedView;
    }

    @Override
    public int getCount() {
        // When not paired, the row count is half the item count rounded up: 5 items give 3 rows
        // and 4 give 2.
        if (!isPaired()) {
            return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = inflateItemView(parent);
        }
        // Paired rows map a row position directly to an item index.
        if (paired) {
            bindSingle(view, items.get(pos));
        } else {
            // pos is doubled only when items.size()-1 >= pos+1. With 5 items, row 1 binds items 2
            // and 3, and row 2 binds item 4 with a null second item. With 1 item, row 0 fails the
            // test and binds item 0 alone.
            T item2 = null;
            if (items.size() - 1 >= pos + 1) {
                pos = pos * 2;
                if (pos + 1 < items.size()) {
                    item2 = items.get(pos + 1);
                }
            }
            bindPair(view, items.get(pos), item2);
        }
        return view;
    }
}
