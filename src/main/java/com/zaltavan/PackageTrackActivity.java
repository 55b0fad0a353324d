/*
 * Lists per-package shipment tracks. onCreate binds a ListView to an adapter over a list held in a
 * field, then requests order.orderlist. Reply 23121 appends the tracks to that list, or shows the
 * empty view when there are none. Tapping a row stores the track in
 * BaseOrderActivity.selectedTrack, and showTrackDetail reads it back to fetch that package's
 * logistics. It opens the detail screen only when entries exist.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.adapter.TrackAdapter;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.TrackInfo;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.parser.OrderListParser;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.api.vo.OrderChildLogisticsVO;
import com.zenlavel.android.net.ApiListener;
import androidx.annotation.NonNull;
import com.zaltavan.util.OnTrackClickListener;

import java.util.ArrayList;

/**
 * 分包裹物流
 */
public class PackageTrackActivity extends BaseOrderActivity {
    /**
     * The same list instance the adapter reads, so adding to it and calling notifyDataSetChanged
     * refreshes the rows.
     */
    private ArrayList<TrackInfo> tracks;
    private TrackAdapter tracksAdapter;
    private ListView tracksList;
    private LinearLayout emptyView;

    private OnTrackClickListener trackClickListener = new OnTrackClickListener() {

        @Override
        public void onTrackClick(TrackInfo track, int position) {
            // Must be set before showTrackDetail runs, because that method takes its track from
            // this static field and not from a parameter.
            BaseOrderActivity.selectedTrack = track;
            showTrackDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("");
        setTitleBack(-1, -1, 0);
        
        // Views are bound before the request starts, so the reply handler finds them ready.
        initViews();

        requestPackageTracks();
    }

    private void initViews() {
        tracks = new ArrayList<TrackInfo>();
        tracksAdapter = new TrackAdapter(PackageTrackActivity.this, tracks,
                trackClickListener);
        tracksList = (ListView) findViewById(R.id.package_tracks_list);
        tracksList.setAdapter(tracksAdapter);
        emptyView = (LinearLayout) findViewById(R.id.package_tracks_empty);
    }

    private void requestPackageTracks() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "order.orderlist");
        // Only the first page of at most 100 orders is requested, and no further pages are
        // fetched.
        params.addBodyParameter("pageindex", "1");
        params.addBodyParameter("pagesize", "100");
        params.addBodyParameter("orderstatus", "0");
        ApiRequest.requestSafely(params, new OrderListParser(),
                this.handler, 23121, "order.orderlist");
    }

    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
        case 23121:
            hideLoading();
            if (msg.obj != null) {
                ApiResult response = (ApiResult) msg.obj;
                if (response.success) {
                    OrderListParser.OrderListData orderList = (OrderListParser.OrderListData) response.data;
                    // A null or empty trackList shows the empty view and hides the list.
                    if (orderList.trackList != null
                            && orderList.trackList.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                        tracksList.setVisibility(View.VISIBLE);
                        tracks.addAll(orderList.trackList);
                        tracksAdapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        tracksList.setVisibility(View.GONE);
                    }
                } else {
                    showToast(response.getMessage());
                }
            } else {
                // A null msg.obj gets an empty toast.
                showToast("");
            }
            break;
        default:
            // Message ids other than 23121 are passed to the base class.
            super.handleMessageById(msg);
            break;
        }
    }

    /**
     * Opens the logistics of the tapped package (selectedTrack); a package without logistics
     * entries shows a toast instead.
     */
    private void showTrackDetail() {
        // Captured as final so the async callback uses the track tapped at call time, even if
        // selectedTrack changes later.
        final TrackInfo track = BaseOrderActivity.selectedTrack;
        showProcessDialog();
        new OrderRepository().getLogisticsInfo(track.orderId, track.splitOrderId, new ApiListener<OrderChildLogisticsVO>() {
            @Override
            public void onSuccess(@NonNull OrderChildLogisticsVO vo) {
                dismissLoading();
                // A null or empty logistics list gives a toast instead of opening the detail
                // screen.
                if (vo.logisticsObjects != null && vo.logisticsObjects.size() > 0) {
                    Intent intent = IntentUtils.buildIntent(PackageTrackActivity.this, R.string.host_package_detail);
                    intent.putExtra("orderChildLogisticsVO", vo);
                    intent.putExtra("orderNumber", track.orderId);
                    startActivity(intent);
                } else {
                    showToastMessage("暂无物流信息");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                dismissLoading();
                showToastMessage(errorMessage);
            }
        });
    }

    /**
     * Takes a View so it matches a click-handler signature. It opens the order list and finishes
     * this screen.
     */
    public void gotoMyorder(View v) {
        startActivity(IntentUtils.buildIntent(this, R.string.host_order));
        this.finish();
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.package_tracks;
    }
}
