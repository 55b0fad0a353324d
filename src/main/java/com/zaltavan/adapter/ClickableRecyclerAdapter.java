/*
 * Adds item layouts and item clicks to LoadMoreAdapter's list handling. View types that
 * isContentViewType accepts get a GenericViewHolder inflated from getItemLayoutId and bound
 * through bindItem; every other type is created by the superclass. Each bound row's root view gets
 * a click listener that forwards the holder, item and position to whatever OnItemClickListener is
 * set when the click happens.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ClickableRecyclerAdapter<T> extends LoadMoreAdapter<T> {
    protected OnItemClickListener<T> clickListener;

    public ClickableRecyclerAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(GenericViewHolder holder, T item);

    /**
     * The cast assumes content holders were created by onCreateViewHolder here, which always
     * returns a GenericViewHolder for content types.
     */
    private void bindClickableItem(RecyclerView.ViewHolder viewHolder, final int position) {
        final GenericViewHolder holder = (GenericViewHolder) viewHolder;
        bindItem(holder, items.get(position));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still receives
                // clicks from rows already on screen; null means clicks are ignored.
                OnItemClickListener<T> clickListener = ClickableRecyclerAdapter.this.clickListener;
                if (clickListener != null) {
                    clickListener.onItemClick(
                            holder,
                            items.get(position),
                            position
                    );
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isContentViewType(viewType)) {
            return GenericViewHolder.inflate2(context, getItemLayoutId(), parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only content rows are bound here; rows of other view types are not bound by this method.
        if (isContentViewType(holder.getItemViewType())) {
            bindClickableItem(holder, position);
        }
    }

    @Override
    protected int getContentViewType(int position, T item) {
        // Every item returns the same view type, so all content rows share the single layout from
        // getItemLayoutId.
        return 100001;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(GenericViewHolder holder, T item, int position);
    }
}
