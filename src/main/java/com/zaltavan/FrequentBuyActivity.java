/*
 * Shows the user's frequently bought products in a two-column grid and loads them from
 * FreqBuyRepository ten per page as the list nears its end. hasMore stops further requests once a
 * page comes back empty. An empty first page swaps the grid for the empty-state view. Tapping an
 * item routes to the product page with that item's id.
 */
package com.zaltavan;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.adapter.ClickableRecyclerAdapter;
import com.zaltavan.adapter.GenericViewHolder;
import com.zaltavan.adapter.LoadMoreAdapter;
import com.zaltavan.analysis.ResultHolder;
import com.zaltavan.api.vo.FreqBuyVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.network.FreqBuyRepository;

import java.util.List;

public class FrequentBuyActivity extends MainActivity {

    private int pageCount = 0;      //总页数（用于计算有无更多数据）

    private boolean hasMore = true; //是否有更多数据
    private RecyclerView recyclerView;
    private FrequentBuyAdapter adapter;


    /**
     * Requests page currentPage. currentPage only advances after a non-empty page, so a failed
     * request leaves the same page to be asked for on the next load-more.
     */
    private void loadFrequentItems(){
        showProcessDialog();
        new FreqBuyRepository().getFreqBuyList(currentPage, 10, new ApiListener<List<FreqBuyVO>>() {
            @Override
            public void onSuccess(@NonNull List<FreqBuyVO> data) {
                dismissProcessDialog();
                // An empty page ends paging; on page 1 it means there are no items at all, so the
                // empty view replaces the grid.
                if (data.size() == 0) {
                    hasMore = false;
                    adapter.setNoMoreLayout(R.layout.load_end_layout);
                    if (currentPage == 1) {
                        recyclerView.setVisibility(View.GONE);
                        findViewById(R.id.frequent_null).setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // Items are appended rather than replaced, so pages build up in order.
                adapter.setLoadingLayout(R.layout.load_end_layout);
                adapter.addItems(data);
                currentPage++;
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                dismissProcessDialog();
                showToastMessage("获取异常!");
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id
                .recyclerview_frequent_buy);
        adapter = new FrequentBuyAdapter(this, null);
        // Fires when the list nears its end; once hasMore is false it only keeps the end footer
        // and sends no request.
        adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean userScroller) {
                if (!hasMore) {
                    adapter.setNoMoreLayout(R.layout.load_end_layout);
                    return;
                }

                loadFrequentItems();
            }
        });
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager
                (this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickableRecyclerAdapter
                .OnItemClickListener<FreqBuyVO>() {
            @Override
            public void onItemClick(GenericViewHolder holder, FreqBuyVO data,
                                    int pos) {
                // The product id is sent as a string extra together with the module code.
                String productId = String.valueOf(data.itemId);
                DefaultUriRequest routerBuilder = new DefaultUriRequest(FrequentBuyActivity.this,"yyw:///product");
                routerBuilder.putExtra("moduleCode", "product");
                routerBuilder.putExtra("productId", productId);
                routerBuilder.start();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("常用清单");
        setTitleBack(-1,-1,0);
        if (!isNetworkAvailable()) {
            showToastMessage("您还没有登录，请先登录");
            gotoPage(R.string.host_frequent_buy, null);
            finish();
        } else {
            initView();
            loadFrequentItems();
        }
    }

    @Override
    public void handleMessageById(Message msg) {
        // Message 22 carries the page count in ResultHolder.code. With pageCount 3 and currentPage
        // 1, the page advances to 2 and the loading footer is set because 2 < 4. Once currentPage
        // has reached 4, the end footer is set. A count of 0 shows the empty view.
        if (msg.what == 22) {
            dismissProcessDialog();
            final ApiResult rs;
            if (msg.obj == null) {
                showToastMessage("获取异常!");
                return;
            }
            rs = (ApiResult) msg.obj;
            if (!rs.success) {
                showToast(R.string.net_null);
                return;
            }
            ResultHolder resultHolder = (ResultHolder) rs.data;
            pageCount = resultHolder.code;
            if (pageCount == 0) {
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.frequent_null).setVisibility(View.VISIBLE);
            } else {
                if (currentPage < pageCount + 1) {
                    currentPage++;
                    if (currentPage < pageCount + 1) {
                        adapter.setLoadingLayout(R.layout.load_end_layout);
                    }
                } else {
                    adapter.setNoMoreLayout(R.layout.load_end_layout);
                }
            }
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.frequent_buy_layout;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    public class FrequentBuyAdapter extends ClickableRecyclerAdapter<FreqBuyVO> {

        public FrequentBuyAdapter(Context context, List<FreqBuyVO> mDatas) {
            super(context, mDatas);
        }

        @Override
        protected void bindItem(GenericViewHolder holder, FreqBuyVO data) {
            // The price string must parse as a double, or parseDouble throws
            // NumberFormatException. For example, "12.50" is shown as ¥12.5.
            View view = holder.getConvertView();
            ((TextView) view.findViewById(R.id.textProductName)).setText(data
                    .productName);
            ((TextView) view.findViewById(R.id.price)).setText("¥" + Double
                    .parseDouble(data.productSellingPrice));
            ImageLoader2.load(FrequentBuyActivity.this.getApplicationContext(), data.productImgUrl,
                    (ImageView) view.findViewById(R.id.productImg));
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_frequent_buy;
        }
    }

}
