/*
 * Shows the user's favourite products as a paged list. initData wires up the views and the adapter
 * and requests page 1. loadFavorites posts a customer.getfavlist request whose parsed ApiResult
 * arrives on the fragment's handler, and onHandleMessage appends each returned page or switches to
 * the empty view. Tapping a product routes to the product screen by its id; the empty-state button
 * opens the home screen and finishes the host activity.
 */
package com.zaltavan.newhome.fragment;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.analysis.FavoriteListParser;
import com.zaltavan.analysis.SearchResultParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.browse.adapter.OftenBuyAdapter;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;

import com.lidroid.xutils.http.RequestParams;

public class FavoriteFragment extends BaseFragment {
    private ListView listView;
    private com.zaltavan.quickbuy.oftenbuy.OftenBuyAdapter adapter;
    private View emptyView;
    private TextView emptyText;
    /**
     * Number of products requested per page.
     */
    private int pageSize = 10;

    /**
     * Used when there is nothing to show: it hides the list, reveals the empty layout and sets its
     * message.
     */
    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText("暂时没有收藏哦～");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_often_buy_list;
    }

    @Override
    public void initData() {
        adapter = new com.zaltavan.quickbuy.oftenbuy.OftenBuyAdapter(activity);
        listView = (ListView) rootView.findViewById(R.id.listview);
       emptyView = rootView.findViewById(R.id.ll_no_record);
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_record_desc);
        rootView.findViewById(R.id.btn_go_selected_shopping)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentUtils.buildIntent(activity, R.string.host_home));
                        activity.finish();
                    }
                });
        // The activity attaches a paging footer to the list; updateListFooter later refreshes it
        // from each page's current page and record count.
        activity.setupFooterAdapter(listView, adapter);

        // Pages are counted from 1.
        loadFavorites(1);
        adapter.setCallback(new OftenBuyAdapter.OftenBuyListener() {
            @Override
            public void onItemClick(Goods goods) {
                DefaultUriRequest router = new DefaultUriRequest(activity, "yyw:///product");
                router.putExtra("moduleCode", "product");
                router.putExtra("productId", goods.productId);
                router.start();
            }

            @Override
            public void onCheckChanged(CheckBox cb, int position) {

            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        activity.dismissLoading();
        // A null payload means the request produced no result, which is shown as a network
        // failure.
        if (null != msg.obj) {
            ApiResult result = ((ApiResult) msg.obj);
            // If the login has expired, the activity handles it using the favourites host and the
            // message data, and nothing else is done here.
            if (activity.handleExpiredLogin(result, R.string.host_favorite, msg.getData())) {
                return;
            } else {
                // Code 1 is success. A page with products is appended rather than replacing
                // earlier pages, so the list grows as pages load.
                if (result.code == 1) {
                    SearchResultParser.SearchResult2 data = (SearchResultParser.SearchResult2) result.data;
                    if (data != null && data.products != null && data.products.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.addItems(data.products);
                        activity.updateListFooter(listView, adapter, data.currentPage, data.recordCount);

                    } else if (adapter.getCount() == 0) {
                        showEmpty();

                    }
                } else {
                    activity.showToast(result.detail);
                    if (adapter.getCount() == 0) {
                        showEmpty();
                    }
                }
            }
        } else {
            activity.showToast("请求失败，请检查网络！");
        }
    }

    public void loadFavorites(int index) {
        // The loading indicator shown here is dismissed at the start of onHandleMessage.
        activity.showLoading();
        RequestParams params = new ApiParams();
        params.addBodyParameter("method", "customer.getfavlist");
        params.addBodyParameter("pageindex", index + "");
        params.addBodyParameter("pagesize", pageSize + "");
        String provinceId = AppConfig.getProvinceId();
        params.addBodyParameter("province", provinceId);
        ApiRequest.requestSafely(params, new FavoriteListParser(),
                handler, 231324, "customer.getfavlist");
    }
}
