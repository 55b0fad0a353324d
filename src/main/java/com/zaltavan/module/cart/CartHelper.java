package com.zaltavan.module.cart;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.R;
import com.zaltavan.analysis.CommonParser;
import com.zaltavan.analysis.SuggestParser;
import com.zaltavan.api.vo.FreqBuyVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CartItemActions;
import com.zaltavan.bean.CartItemBean;
import com.zaltavan.module.cart.listener.CartActionListener;
import com.zaltavan.module.cart.model.CartData;
import com.zaltavan.module.cart.model.CartGroup;
import com.zaltavan.module.cart.model.CartItem;
import com.zaltavan.network.CartApi;
import com.zaltavan.network.FreqBuyRepository;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.UserUtils;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cart screen's requests (its lines priced by the server, the favourites and the often-bought
 * products, each handed to the screen's handler as an ApiResult), what it hands on to settlement,
 * and the views of a line.
 */
public class CartHelper {

    /** What the settlement screen is started with. */
    public static class SettlementResult {
        public String cartJson;
        public int promotionFlag;
        public boolean hasPrescriptionDrug;
        public boolean yikatongDisabled;
    }

    /** Prices the lines of the map at the server; fromLocal: the lines' ticks are the map's own. */
    public void loadProducts(boolean fromLocal, Map<String, CartItemBean> map, final Handler handler, final int what) {
        List<CartItemBean> lines = new ArrayList<CartItemBean>();
        if (map != null) {
            lines.addAll(map.values());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemList", new Gson().toJson(lines));
        params.put("provinceId", AppConfig.getProvinceId());
        params.put("fromLocal", String.valueOf(fromLocal));
        Venus.create(CartApi.class).getCartDetail(params).enqueue(new ApiListener<CartData>() {
            @Override
            public void onSuccess(@NonNull CartData data) {
                ApiResult result = new ApiResult();
                result.code = 1;
                result.success = true;
                result.data = data;
                handler.sendMessage(handler.obtainMessage(what, result));
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                handler.sendMessage(handler.obtainMessage(what, new ApiResult()));
            }
        });
    }

    /** The user's favourites. */
    public void loadSuggest(Handler handler, int what) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "customer.getfavlist");
        params.addBodyParameter("pageindex", "1");
        params.addBodyParameter("pagesize", "10");
        params.addBodyParameter("province", AppConfig.getProvince());
        ApiRequest.requestSafely(params, new SuggestParser(), handler, what, "customer.getfavlist");
    }

    /** The products the user buys often. */
    public void loadCommon(final Handler handler, final int what) {
        new FreqBuyRepository().getFreqBuyList(1, 10, new ApiListener<List<FreqBuyVO>>() {
            @Override
            public void onSuccess(@NonNull List<FreqBuyVO> rows) {
                handler.sendMessage(handler.obtainMessage(what, CommonParser.parse(rows)));
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                handler.sendMessage(handler.obtainMessage(what, new ApiResult()));
            }
        });
    }

    /** The ticked lines as the settlement screen takes them ("itemcode", "itemcount"). */
    public SettlementResult buildSettlement(List<CartItem> items) throws Exception {
        SettlementResult result = new SettlementResult();
        JSONArray cart = new JSONArray();
        for (CartItem item : items) {
            JSONObject line = new JSONObject();
            line.put("itemcode", item.getItemBean().productId);
            line.put("itemcount", item.getItemBean().amount);
            cart.put(line);
            result.hasPrescriptionDrug |= item.getProduct() != null && item.getProduct().prescription == 1;
        }
        result.cartJson = cart.toString();
        return result;
    }

    /** A group's lines, for the products that make up its order. */
    public String buildPickData(CartGroup group) {
        List<CartItemBean> lines = new ArrayList<CartItemBean>();
        for (CartItem item : group.getItems()) {
            lines.add(item.getItemBean());
        }
        return new Gson().toJson(lines);
    }

    /**
     * The views of a line: its name, price and amount, which the minus and plus buttons change (at
     * the server when signed in, in the device's cart when not); the cart is then loaded again.
     */
    public static List<View> buildViews(final CartItem item, LayoutInflater inflater, List<String> viewedIds, final CartActionListener listener) {
        final CartItemBean bean = item.getItemBean();
        final View view = inflater.inflate(R.layout.cart_line_item, null);
        ((TextView) view.findViewById(R.id.cart_line_name)).setText(item.getProduct() != null ? item.getProduct().name : bean.productName);
        ((TextView) view.findViewById(R.id.cart_line_price)).setText(MiscUtils.formatPrice(bean.price));
        ((TextView) view.findViewById(R.id.cart_line_amount)).setText(String.valueOf(bean.amount));
        View.OnClickListener amountListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = bean.amount + (v.getId() == R.id.cart_line_plus ? 1 : -1);
                if (amount < 1) {
                    return;
                }
                final int previous = bean.amount;
                bean.amount = amount;
                listener.onItemAction(item, CartItemActions.Action.AMOUNT);
                if (UserUtils.isLoggedIn()) {
                    CartSyncService.sync.updateCart(Collections.singletonList(bean), AppConfig.storeId,
                            Integer.parseInt(AppConfig.getProvince()), new CartSyncService.UpdateCallback() {
                                @Override
                                public void onSuccess() {
                                    listener.onCartChanged();
                                }

                                @Override
                                public void onFailure() {
                                    bean.amount = previous;
                                    listener.onCartChanged();
                                }
                            });
                } else {
                    new LocalCart(v.getContext()).updateAmount(bean.productId, amount);
                    listener.onCartChanged();
                }
            }
        };
        view.findViewById(R.id.cart_line_minus).setOnClickListener(amountListener);
        view.findViewById(R.id.cart_line_plus).setOnClickListener(amountListener);
        if (!viewedIds.contains(bean.productId)) {
            viewedIds.add(bean.productId);
        }
        List<View> views = new ArrayList<View>();
        views.add(view);
        return views;
    }
}
