/*
 * Shows a paged list of recommended products. initData asks the hosting BrowseActivity for page 1,
 * and a scroll listener asks for the next page once the last row is visible. showRecommendations
 * appends each page to one shared RecommendAdapter and records the total page count. The
 * pageLoaded flag allows only one request at a time: it is cleared just before each request and
 * set again when a page arrives.
 */
package com.zaltavan.browse;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltavan.BrowseActivity;
import com.zaltavan.R;
import com.zaltavan.analysis.ProductListParser;
import com.zaltavan.browse.adapter.RecommendAdapter;
import com.zaltavan.fragment.BaseFragment;

/**
 * 推荐列表
 */
public class RecommendFragment extends BaseFragment {
    private ListView listView;
    private BrowseActivity browseActivity;
    public RecommendAdapter adapter;

    /**
     * True means a page has arrived and the next one may be requested; false
     * means a request is in flight.
     */
    private boolean pageLoaded;
    /**
     * The 1-based number of the page last requested. totalPages starts at 1, so no second page is
     * requested until a response reports a larger pageCount.
     */
    private int currentPage = 1;
    private int totalPages = 1;

    @Override
    public void initData() {
        browseActivity = ((BrowseActivity) getActivity());
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Without an attached BrowseActivity no first request is made, and pageLoaded stays false,
        // so scrolling never requests a page either.
        if (browseActivity != null) {
            pageLoaded = false;
            browseActivity.loadRecommend(currentPage);
        }
        //滑动到底部时加载下一页
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (pageLoaded) {
                    // The last row is visible when, for example, firstVisibleItem 10 plus
                    // visibleItemCount 5 equals totalItemCount 15; with currentPage 2 and
                    // totalPages 3 this requests page 3.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && currentPage < totalPages) {
                        currentPage++;
                        // onScroll fires repeatedly while the list sits at the bottom, so the flag
                        // is cleared before the request to stop the same page being asked for
                        // twice.
                        pageLoaded = false;
                        browseActivity.loadRecommend(currentPage);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mybuy;
    }

    /**
     * Appends one page of products rather than replacing the list. An empty pageCount keeps the
     * previous totalPages; a non-empty one must be numeric text or parseInt throws
     * NumberFormatException.
     */
    public void showRecommendations(ProductListParser.ProductListData productListData) {
        if (!TextUtils.isEmpty(productListData.pageCount)){
            totalPages = Integer.parseInt(productListData.pageCount);
        }
        if (adapter == null) {
            adapter = new RecommendAdapter(browseActivity);
            adapter.addRecommendations(productListData.products);
            listView.setAdapter(adapter);
        } else {
            adapter.addRecommendations(productListData.products);
            adapter.notifyDataSetChanged();
        }
        // Reopens the scroll trigger so the next page can be requested.
        pageLoaded = true;
    }
}
