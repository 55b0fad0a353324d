/*
 * Shows the user's browsing history as a product list. initData builds the adapter, sends the
 * empty-state button to home and item taps to the product page, then calls loadBrowseHistory.
 * loadBrowseHistory clears the list, requests the history and converts each record to a Goods row.
 * An empty result or an error shows the empty view instead.
 */
package com.zaltavan.browse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.R;
import com.zaltavan.api.vo.MyHistoryVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.browse.adapter.OftenBuyAdapter;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.network.BrowseHistoryRepository;
import com.zaltavan.util.IntentUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览
 */

public class HasBrowseFragment extends BaseFragment {
    private ListView listView;
    private OftenBuyAdapter browseAdapter; //浏览适配器
    public View noRecordView;
    private TextView noRecordDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_often_buy_list;
    }

    @Override
    public void initData() {
        browseAdapter = new OftenBuyAdapter(activity);
        noRecordView = rootView.findViewById(R.id.ll_no_record);
        listView = (ListView) rootView.findViewById(R.id.listview);
        noRecordDesc = (TextView) rootView.findViewById(R.id.tv_no_record_desc);
        // Starts home and finishes the host activity, so going back does not return to this list.
        rootView.findViewById(R.id.btn_go_selected_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.buildIntent(activity, R.string.host_home));
                activity.finish();
            }
        });

        listView.setAdapter(browseAdapter);
        browseAdapter.setListener(new OftenBuyAdapter.OftenBuyListener() {

            @Override
            public void onCheckChanged(CheckBox cb, int position) {

            }

            @Override
            public void onItemClick(Goods goods) {
                // Opens the product page through the router, with productId taken from the row's
                // itemId.
                DefaultUriRequest routerBuilder = new DefaultUriRequest(activity, "yyw:///product");
                routerBuilder.putExtra("moduleCode", "product");
                routerBuilder.putExtra("productId", goods.itemId);
                routerBuilder.start();
            }
        });

        loadBrowseHistory();
    }

    /**
     * 加载浏览历史
     */
    private void loadBrowseHistory() {
        // Clears old rows and shows the list before the request, so an empty view from an earlier
        // load is hidden again.
        browseAdapter.clearItems();
        listView.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
        activity.showLoading();

        new BrowseHistoryRepository().getBrowseHistory(new ApiListener<List<MyHistoryVO>>() {
            @Override
            public void onSuccess(@NonNull List<MyHistoryVO> vos) {
                activity.hideLoading();
                // A successful but empty response is handled the same way as an error: the empty
                // view appears.
                if (vos.size() == 0) {
                    showEmptyView();
                } else {
                    List<Goods> goodsList = new ArrayList<>();
                    for (MyHistoryVO vo : vos) {
                        Goods go = new Goods();

                        // productId and itemId both hold vo.itemId as a string; itemId is what a
                        // tap passes to the product page.
                        go.productId = String.valueOf(vo.itemId);
                        go.itemId = String.valueOf(vo.itemId);
                        go.algorithmId = vo.algorithmId;
                        go.price = vo.productSellingPrice;
                        go.imageUrl = vo.productImgUrl;
                        go.goodsName = vo.productName;

                        goodsList.add(go);
                    }
                    // All converted rows are added in one call once the loop finishes.
                    browseAdapter.addItems(goodsList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable t) {
                // Errors hide the loading indicator and show the empty view without any message.
                activity.hideLoading();
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        noRecordView.setVisibility(View.VISIBLE);
        noRecordDesc.setText("暂时没有浏览记录～");
        listView.setVisibility(View.GONE);
    }
}
