/*
 * Static helpers for the cart. One sends an add-to-cart request and reports the new total item
 * count to the caller's Handler as an ApiResult message. One opens the H5 cart page in its own
 * activity, one asks the repository to refresh the cart count, and one serializes an item and
 * quantity into a one-element JSON array. The add flow shows a progress dialog: the error path
 * dismisses it, while the success path only posts the message.
 */
package com.zaltavan.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.analysis.ResultCode;
import com.zaltavan.api.vo.CartItemVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.network.CartRepository;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.WebViewBrowser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车的辅助工具
 */
public class CartHelper {

    /**
     * With no network, only a toast is shown, and neither the request nor the animation starts.
     */
    public static void addToCart(String itemJson, ImageView productImageView, final MainActivity mActivity, final Handler mHandler, boolean isFromHot) {
        if (mActivity == null) {
            return;
        }
        // 检查用户网络状况，网络异常不允许用户操作
        if (DeviceInfo.getInstance().isNetworkAvailable()) {
            // 显示Loading菊花
            mActivity.showProcessDialog();
            CartRepository repository = new CartRepository();
            repository.addCartItems(itemJson, new ApiListener<CartItemVO>() {
                @Override
                public void onSuccess(@NonNull CartItemVO item) {
                    // On success the total item count is wrapped as code 1 with a ResultCode value
                    // and posted as message 99002, so mHandler must be non-null whenever the
                    // request can succeed.
                    ApiResult result = new ApiResult();
                    result.code = 1;
                    ResultCode resultCode = new ResultCode();
                    resultCode.value = item.totalItemCount;
                    result.data = resultCode;
                    Message message = mHandler.obtainMessage();
                    message.what = 99002;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                    mActivity.dismissProcessDialog();
                }
            });
            // The fly-to-cart animation starts as soon as the request is sent, without waiting for
            // the response.
            if (productImageView != null) {
                mActivity.showFlyToTarget(productImageView, isFromHot);
            }
        } else {
            mActivity.showToast(R.string.net_null);
        }
    }

    public static void openCartPage(Context context) {
        if (context == null) {
            return;
        }
        // The cart type goes into shared storage before the page launches, alongside the
        // pageType=2 query in the route below.
        WebViewBrowser.mAppStorage.put("cart_type", "2");
        final Intent intent = new Intent(context, SingleTaskH5Activity.class);
        final String cartPath = "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/cart/index.html#/cartDemand/0?pageType=2";
        intent.putExtra("condition", cartPath);
        // 不显示多客宝
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        context.startActivity(intent);
    }

    /**
     * 调用接口刷新购物车数量
     *
     * @param mHandler 未使用
     */
    public static void refreshCart(final Handler mHandler) {
        CartRepository repository = new CartRepository();
        repository.refreshCartCount();
    }

    /**
     * 根据商品 ItemId 和商品数量拼织成 CartItem Json
     *
     * @param itemId  商品 ItemId
     * @param itemNum 商品数量
     * @return CartItem Json
     */
    public static String buildCartItemJson(String itemId, int itemNum) {
        // Example: itemId "123" with itemNum 2 gives [{"itemId":"123","num":2}]; on a
        // JSONException an empty string is returned instead.
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("itemId", itemId);
            object.put("num", itemNum);
            jsonArray.put(object);
            return jsonArray.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
