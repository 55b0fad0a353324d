package com.zaltavan.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A recycler list binds its rows and, while its footer shows the loading row, asks for the next
 * page once the end of the list is on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreAdapterTest {

    private int pagesAsked;

    private RecyclerView showList(boolean moreToLoad) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableRecyclerAdapter<String> adapter = new ClickableRecyclerAdapter<String>(activity,
                new ArrayList<>(Arrays.asList("aspirin", "ibuprofen"))) {
            @Override
            protected int getItemLayoutId() {
                return R.layout.type_second_child_item;
            }

            @Override
            protected void bindItem(GenericViewHolder holder, String item) {
                ((TextView) holder.getConvertView().findViewById(R.id.childto)).setText(item);
            }
        };
        adapter.setOnLoadMoreListener(refresh -> pagesAsked++);
        if (moreToLoad) {
            adapter.setLoadingLayout(R.layout.load_end_layout);
        } else {
            adapter.setNoMoreLayout(R.layout.load_end_layout);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    @Test
    public void listBindsItsRowsAndAsksForTheNextPageAtTheEnd() {
        RecyclerView list = showList(true);

        assertEquals(3, list.getChildCount());
        assertEquals("aspirin", ((TextView) list.getChildAt(0).findViewById(R.id.childto)).getText().toString());
        assertEquals(1, pagesAsked);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nextPageIsReportedAsAllItsRows() {
        LoadMoreAdapter<String> adapter = (LoadMoreAdapter<String>) showList(true).getAdapter();
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });

        adapter.addItems(Arrays.asList("paracetamol", "loratadine", "cetirizine"));

        assertEquals(2, inserted[0]);
        assertEquals(3, inserted[1]);
    }

    @Test
    public void listWithoutMorePagesAsksForNone() {
        showList(false);

        assertEquals(0, pagesAsked);
    }
}
