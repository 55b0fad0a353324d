/*
 * Base RecyclerView adapter that puts one footer row after the content items and asks a listener
 * for more data when the list is scrolled to its end while the footer holds the loading view. The
 * footer is a single shared RelativeLayout whose only child is either the loading view or the
 * no-more view, and the two setters swap that child. With no items the list shows one empty-view
 * row, an empty-footer row, a blank row, or nothing. Subclasses give content rows their view types
 * through getContentViewType; onCreateViewHolder here builds only the special rows. Attaching to a
 * RecyclerView installs grid span sizing and the scroll listener, so the load-more listener must
 * be set before attaching.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Subclass content types must avoid these four values, because getItemViewType,
     * isContentViewType and onCreateViewHolder treat them as the special rows.
     */
    private static final int TYPE_FOOTER = 100002;
    private static final int TYPE_EMPTY_ITEM = 100003;
    private static final int TYPE_DEFAULT_ITEM = 100004;
    private static final int TYPE_EMPTY_FOOTER_ITEM = 100005;
    protected List<T> items;
    protected Context context;
    private RelativeLayout footerContainer;
    private View loadingView;
    private View noMoreView;
    private OnLoadMoreListener loadMoreListener;
    private View emptyView;
    private View emptyFooterView;
    private boolean emptyViewsEnabled;
    /**
     * While true, any scroll step that shows the last row requests loading at once; it turns false
     * at the first step that does not reach the end, and from then on loading is requested only
     * when scrolling stops.
     */
    private boolean firstScroll = true;

    public LoadMoreAdapter(Context context, List<T> data) {
        this.context = context;
        items = data != null ? data : new ArrayList<T>();
    }

    /**
     * Creates the shared container on first use and empties it first, so it holds only the given
     * view; a null view leaves the footer as it was.
     */
    private void addFooterView(View footerView) {
        if (footerView == null) {
            return;
        }

        if (footerContainer == null) {
            footerContainer = new RelativeLayout(context);
        }

        clearFooter();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        footerContainer.addView(footerView, lp);
    }

    /**
     * Returns -1 for layout managers that are not LinearLayoutManager (GridLayoutManager extends
     * it and is covered), so with other managers lastPosition + 1 matches the count only when the
     * adapter has no rows.
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int pos = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        return pos;
    }

    /**
     * With items present the last row is the footer, e.g. 5 items give 6 rows and position 5 is
     * the footer.
     */
    private boolean isLastPosition(int position) {
        return position >= getItemCount() - 1;
    }

    private void clearFooter() {
        footerContainer.removeAllViews();
    }

    /**
     * The listener fires only while the loading view is the footer's child, so after setNoMoreView
     * swaps it out, reaching the end requests nothing; the refresh flag passed is always false.
     */
    private void notifyLoadMore() {
        if (footerContainer.getChildAt(0) == loadingView) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(false);
            }
        }
    }

    private void addScrollListener(RecyclerView rv, final RecyclerView.LayoutManager layoutManager) {
        if (loadMoreListener == null) {
            return;
        }

        // setOnScrollListener replaces a listener set the same way before instead of adding a
        // second one.
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //firstScroll false
                    if (!firstScroll) {
                        int lastPosition = findLastVisiblePosition(layoutManager);
                        if ((lastPosition + 1) == getItemCount()) {
                            notifyLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //first Scroll
                if (firstScroll) {
                    int lastPosition = findLastVisiblePosition(layoutManager);
                    if ((lastPosition + 1) == getItemCount()) {
                        notifyLoadMore();
                        return;
                    }
                    firstScroll = false;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list with an empty view has exactly one row; otherwise the count is the items
        // plus the footer, and an empty list without an empty view has no rows at all.
        return (items.isEmpty() && emptyView != null) ? 1 : items.size() + getFooterCount();
    }

    protected abstract int getContentViewType(int position, T item);

    @Override
    public int getItemViewType(int position) {
        // With no items, emptyViewsEnabled chooses between the empty view and the empty-footer
        // view; if the chosen view is null the row falls back to a blank view.
        if (items.isEmpty()) {
            if (emptyView != null && !emptyViewsEnabled)
                return TYPE_EMPTY_ITEM;
            if (emptyViewsEnabled && (emptyFooterView != null))
                return TYPE_EMPTY_FOOTER_ITEM;
            return TYPE_DEFAULT_ITEM;
        }

        // Only position count - 1 is the footer, so items.get below is never called with the
        // footer's index.
        if (isLastPosition(position)) {
            return TYPE_FOOTER;
        }

        return getContentViewType(position, items.get(position));
    }

    /**
     * The footer row exists only while there is at least one item.
     */
    public int getFooterCount() {
        return items.isEmpty() ? 0 : 1;
    }

    /**
     * Lets subclasses tell their own view types from the four reserved ones.
     */
    protected boolean isContentViewType(int type) {
        return type != TYPE_EMPTY_ITEM && type != TYPE_FOOTER && type != TYPE_DEFAULT_ITEM && type != TYPE_EMPTY_FOOTER_ITEM;

    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        GenericViewHolder holder = null;
        switch (type) {
            case TYPE_FOOTER:
                // Every footer holder wraps this one container instance, so all footer rows share
                // the same view.
                if (footerContainer == null) {
                    footerContainer = new RelativeLayout(context);
                }
                holder = GenericViewHolder.wrap(footerContainer);
                break;
            case TYPE_EMPTY_ITEM:
                holder = GenericViewHolder.wrap(emptyView);
                break;
            case TYPE_DEFAULT_ITEM:
                // A blank row stands in when no matching empty view applies.
                holder = GenericViewHolder.wrap(new View(context));
                break;
            case TYPE_EMPTY_FOOTER_ITEM:
                holder = GenericViewHolder.wrap(emptyFooterView);
                break;
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid the last row, the footer, spans the full width and every other row takes one
        // span.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLastPosition(position))
                        return gridLayoutManager.getSpanCount();
                    return 1;
                }
            });
        }

        // addScrollListener returns at once when no load-more listener is set yet.
        addScrollListener(recyclerView, layoutManager);
    }

    public void setNoMoreLayout(int resource) {
        setNoMoreView(LayoutInflater.from(context).inflate(resource, null));
    }

    /**
     * The view must contain a TextView with id tv_loading_text, whose text is overwritten; the
     * view then replaces whatever the footer held, which stops further load requests.
     */
    public void setNoMoreView(View noMoreView) {
        this.noMoreView = noMoreView;
        ((TextView) noMoreView.findViewById(R.id.tv_loading_text)).setText("已经到最后了");
        addFooterView(this.noMoreView);
    }

    /**
     * The new items are reported as one inserted range before the footer. The first items into an
     * empty list also bring the footer (or replace the empty row), so the whole list is reported.
     */
    public void addItems(List<T> list) {
        int start = items.size();
        items.addAll(list);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // The range starts at the old footer position, e.g. 5 items plus footer, adding 3
            // inserts positions 5 to 7 and the footer moves to 8.
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setLoadingLayout(int resource) {
        setLoadingView(LayoutInflater.from(context).inflate(resource, null));
    }

    /**
     * The view must contain a TextView with id tv_loading_text; putting it in the footer is what
     * allows notifyLoadMore to call the listener.
     */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        ((TextView) loadingView.findViewById(R.id.tv_loading_text)).setText("正在加载...");
        addFooterView(this.loadingView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.loadMoreListener = l;
    }

    public interface OnLoadMoreListener {
        /**
         * This adapter only ever passes false for refresh.
         */
        void onLoadMore(boolean refresh);
    }
}
