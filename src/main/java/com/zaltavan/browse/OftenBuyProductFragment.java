/*
 * Shows the user's frequently bought products in a paged list. initData wires the empty-state
 * button and builds the adapter in mode 0, with taps routed to the product page. It also adds a
 * scroll listener for the next page and loads page 1. loadPage sends one request at a time,
 * guarded by isLoading. On success, page 1 clears the adapter's products, and appendProducts adds
 * the rows, sets the paging flags from the page size and advances pageNo.
 */
package com.zaltavan.browse;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.calsario.DeviceInfo;
import com.zaltavan.R;
import com.zaltavan.api.vo.MyBuyQueryVO;
import com.zaltavan.browse.adapter.OftenBuyAdapter2;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.MyBuyRepository;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.AppConfig;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常购
 */

public class OftenBuyProductFragment extends BaseFragment {
    private ListView listView;
    public OftenBuyAdapter2 adapter;
    private TextView noRecordDesc;
    public View noRecordView;
    /**
     * Next page to request; appendProducts advances it after each non-empty page.
     */
    private int pageNo = 1;
    public boolean isLastPage = false;
    /**
     * False until a full page arrives, so no scroll loading happens before the first successful
     * page.
     */
    private boolean hasMore;
    /**
     * Set once the request is issued and cleared in both callbacks, so loadPage calls made while
     * one is pending return at once.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_often_buy_list;
    }

    private void showEmptyView() {
        noRecordView.setVisibility(View.VISIBLE);
        noRecordDesc.setText("暂时没有相关记录～");
        listView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        noRecordView = rootView.findViewById(R.id.ll_no_record);
        noRecordDesc = (TextView) rootView.findViewById(R.id.tv_no_record_desc);
        rootView.findViewById(R.id.btn_go_selected_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.buildIntent(activity, R.string.host_home));
                activity.finish();
            }
        });
        adapter = new OftenBuyAdapter2(activity);
        adapter.setMode(0);
        listView.setAdapter(adapter);
        adapter.setListener(new OftenBuyAdapter2.OnProductActionListener() {
            @Override
            public void onToggle(CheckBox checkBox, int position) {

            }

            @Override
            public void onItemClick(MyBuyQueryVO.MyBuyInfo product) {
                // The product page receives the row's itemId as productId.
                DefaultUriRequest routerBuilder = new DefaultUriRequest(activity, "yyw:///product");
                routerBuilder.putExtra("moduleCode", "product");
                routerBuilder.putExtra("productId", product.itemId);
                routerBuilder.start();

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore) {
                    // Fires when the last row is visible and the previous page was full; the
                    // isLoading check in loadPage stops repeated calls during one scroll.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !isLastPage) {
                        loadPage(pageNo);
                    }
                }
            }
        });
        loadPage(pageNo);
    }

    public void loadPage(final int page) {
        if (isLoading) return;
        activity.showLoading();
        MyBuyRepository repository = new MyBuyRepository();
        Map<String, String> params = new HashMap<>();
        // The request also carries device id, province, pagesize "10" (the size appendProducts
        // checks), platform "4" and the logged-in user id as a string.
        params.put("currentPage", String.valueOf(page));
        params.put("deviceid", DeviceInfo.deviceId);
        params.put("locateprovinceid", AppConfig.getProvinceId());
        params.put("pagesize", "10");
        params.put("platform", "4");
        params.put("provinceId", AppConfig.getProvinceId());
        params.put("provincename", AppConfig.defaultProvinceCity);
        params.put("userid", "" + AppConfig.loginUserId);
        repository.getMyBuyList(params, new ApiListener<List<MyBuyQueryVO.MyBuyInfo>>() {
            @Override
            public void onSuccess(@NonNull List<MyBuyQueryVO.MyBuyInfo> myBuyInfo) {
                isLoading = false;
                activity.hideLoading();
                // Page 1 clears existing products so a reload replaces the rows.
                if (page == 1 && adapter != null) {
                    adapter.products.clear();
                }
                // An empty response on the first page shows the empty view; on a later page it
                // marks the last page and keeps the listed rows.
                if (myBuyInfo == null || myBuyInfo.size() == 0) {
                    if (page == 1) {
                        showEmptyView();
                    } else {
                        hasMore = false;
                        isLastPage = true;
                    }
                } else {
                    appendProducts(myBuyInfo);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                isLoading = false;
                activity.hideLoading();
                Logger.error("暂时没有相关记录～onError:" + errorMessage);
                // Any error, even on a later page, shows the empty view.
                showEmptyView();
            }
        });
        isLoading = true;
    }

    public void appendProducts(List<MyBuyQueryVO.MyBuyInfo> products) {
        // Example: 10 rows keep scroll loading enabled; 6 rows or null stop it as the last page.
        if (products != null && products.size() >= 10) {
            hasMore = true;
            isLastPage = false;
        } else {
            hasMore = false;
            isLastPage = true;
        }
        adapter.addProducts(products);
        adapter.notifyDataSetChanged();
        // pageNo moves forward even after a short last page; isLastPage then blocks further scroll
        // loads.
        pageNo++;
    }
}
