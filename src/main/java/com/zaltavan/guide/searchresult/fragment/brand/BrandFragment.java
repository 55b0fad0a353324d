/*
 * Brand picker fragment that takes the flat row list of BrandItem headers and Attrs through its
 * arguments. It shows those rows in a RecyclerView beside an index of header labels. Tapping an
 * Attr toggles its hasSelect in place and reset clears all of them. Confirm passes the selected
 * Attrs to the SelectionListener. An index tap scrolls the chosen header to the top of the list.
 * addListeners uses the adapters created in initData, so it relies on initData having run first.
 */
package com.zaltavan.guide.searchresult.fragment.brand;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.library.base.BaseFragment;
import com.zaltavan.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment {

    private ImageView             closeButton;
    private RecyclerView          brandList;
    private TextView              resetButton;
    private TextView              confirmButton;

    /**
     * Read from the arguments in onCreate. The toggle, reset and confirm handlers all read and
     * write hasSelect on these objects.
     */
    private ArrayList<MultiItemEntity> items;
    private BrandAdapter          brandAdapter;
    private SelectionListener     listener;
    private IndexAdapter          indexAdapter;
    private NoScrollListView      indexList;

    /**
     * Target kept for the second alignment pass after a scroll to a row below the visible range.
     */
    private int                   pendingPosition;
    /**
     * Set only when a downward scroll is under way, and cleared when the list goes idle.
     */
    private boolean               pendingScroll;

    /**
     * items must not be null, because its size is read here. The list travels as a Serializable
     * argument.
     */
    public static BrandFragment newInstance(ArrayList<MultiItemEntity> items) {
        BrandFragment brandFragment = new BrandFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_brand", items);
        args.putInt("size", items.size());
        brandFragment.setArguments(args);
        return brandFragment;
    }

    /**
     * Brings position to the top of the list. A target above the visible range is smooth-scrolled
     * directly. A visible target is scrolled by its child's top offset. For example, with rows 10
     * to 18 visible and a target of 14, child 4 is used. A target below the range is scrolled into
     * view first and aligned when the scroll stops.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {

        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisibleItemPosition) {
            // With a LinearLayoutManager, a smooth scroll upward stops with the target at the top
            // edge, so no second step is needed.
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            int childIndex = position - firstVisibleItemPosition;
            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(childIndex).getTop();
                // Scrolling by the child's top offset moves that row to the top of the list.
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // target is below the visible range: scroll first, then align once scrolling stops
            recyclerView.smoothScrollToPosition(position);
            // A downward smooth scroll leaves the target at the bottom edge, so the idle listener
            // calls this method again. By then the target is visible and the middle branch aligns
            // it.
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager can return null once the fragment is detached. Any exception
                // is dropped and the fragment stays in place.
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(BrandFragment.this);
                    ft.commit();
                } catch (Exception e) {

                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local flags are cleared; the listener hears nothing until confirm.
                for (MultiItemEntity entry : items) {
                    if (entry instanceof Attr) {
                        Attr a = (Attr) entry;
                        a.hasSelect = false;
                    }
                }
                brandAdapter.notifyDataSetChanged();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing. The selection keeps the list's row
                // order.
                if (listener != null) {
                    List<Attr> selection = new ArrayList<>();
                    for (MultiItemEntity item : items) {
                        if (item instanceof Attr) {
                            Attr a = (Attr) item;
                            if (a.hasSelect) {
                                selection.add(a);
                            }
                        }
                    }
                    listener.onBrandsSelected(selection);
                }
            }
        });
        brandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entry = brandAdapter.getItem(position);
                // Header rows are ignored, and only Attr rows toggle.
                if (entry instanceof Attr) {
                    Attr a = (Attr) entry;
                    a.hasSelect = !a.hasSelect;
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });
        brandList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Cleared before the call. The call sets the flag again only if the target is
                    // still below the visible rows.
                    pendingScroll = false;
                    scrollToPosition(brandList, pendingPosition);
                }
            }
        });
        indexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexEntry entry = indexAdapter.getItem(position);
                if (entry != null) {
                    // The trailing "#" entry has position -1, so this range check makes tapping it
                    // do nothing.
                    if (entry.position >= 0 && entry.position < items.size()) {
                        scrollToPosition(brandList, entry.position);
                    }
                }
            }
        });
    }

    @Override
    protected int bindLayout() {
        return LayoutIds.fragment_brand;
    }

    @Override
    protected void initData() {

        brandAdapter = new BrandAdapter(items);
        brandList.setAdapter(brandAdapter);
        List<IndexEntry> itemList = new ArrayList<>();
        for (MultiItemEntity item : items) {
            if (item instanceof BrandItem) {
                BrandItem b = (BrandItem) item;
                // BrandItem does not override equals, so indexOf finds this exact header's own
                // index.
                itemList.add(new IndexEntry(b.name, items.indexOf(item)));
            }
        }
        // Always appended last, with no target row.
        itemList.add(new IndexEntry("#", -1));
        indexAdapter = new IndexAdapter(mContext, itemList);
        indexList.setAdapter(indexAdapter);
    }

    @Override
    protected void initView(View contentView) {
        closeButton     = contentView.findViewById(ViewIds.iv_close);
        brandList       = contentView.findViewById(ViewIds.rv_brand);
        resetButton     = contentView.findViewById(ViewIds.tv_reset);
        confirmButton   = contentView.findViewById(ViewIds.tv_confirm);
        indexList       = contentView.findViewById(ViewIds.lv_index);
        // scrollToPosition works from child layout positions and depends on this vertical
        // LinearLayoutManager.
        brandList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When there are no arguments, items stays null.
            items = (ArrayList<MultiItemEntity>) getArguments().getSerializable("arg_brand");
        }
    }

    /**
     * The listener is not stored in the arguments, so it must be set again on any new instance.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onBrandsSelected(List<Attr> selection);
    }
}
