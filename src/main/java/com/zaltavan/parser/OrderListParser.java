package com.zaltavan.parser;

import com.zaltavan.bean.TrackInfo;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of "order.orderlist" for the per-package logistics list: the result code (1 is success)
 * and every package of every order, in the order the server lists them.
 */
public class OrderListParser extends BaseParser {

    public static class OrderListData {
        public ArrayList<TrackInfo> trackList = new ArrayList<TrackInfo>();
    }

    @Override
    public void parseResponse(JSONObject response) {
        result.detail = response.optString("description");
        JSONObject data = response.optJSONObject("data");
        OrderListData orderList = new OrderListData();
        if (data != null) {
            result.code = data.optInt("result", 0);
            JSONArray orders = data.optJSONArray("orderObjects");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.optJSONObject(i);
                JSONArray packages = order == null ? null : order.optJSONArray("packageObjects");
                for (int j = 0; packages != null && j < packages.length(); j++) {
                    JSONObject pack = packages.optJSONObject(j);
                    if (pack == null) {
                        continue;
                    }
                    TrackInfo track = new TrackInfo();
                    track.orderId = order.optString("orderId");
                    track.orderDate = order.optString("orderDate");
                    track.splitOrderId = pack.optString("splitOrderID");
                    track.packageName = pack.optString("packageName");
                    track.venderName = pack.optString("venderName");
                    track.status = pack.optString("splitStatus");
                    track.productCount = pack.optInt("packageCount");
                    JSONArray products = pack.optJSONArray("productObjects");
                    if (products != null && products.length() > 0 && products.optJSONObject(0) != null) {
                        track.imageUrl = products.optJSONObject(0).optString("productThumbUrl");
                    }
                    orderList.trackList.add(track);
                }
            }
        }
        result.success = result.code == 1;
        result.data = orderList;
    }
}
