package com.zaltavan.util;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zaltavan.api.vo.ProductDescVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ProductDetailBean;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.network.ProductService;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a product's description pages for a web view: the reply reaches the handler as message
 * 39297 with an ApiResult (code 1 and a ProductDetailBean on success, code 0 on failure).
 */
public class HtmlLoader {
    public static final int MESSAGE_LOADED = 39297;

    private final WebView webView;
    private final Handler handler;
    private final String itemId;

    public HtmlLoader(WebView webView, Handler handler, String itemId) {
        this.webView = webView;
        this.handler = handler;
        this.itemId = itemId;
    }

    public void load() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemid", itemId);
        params.put("provinceId", AppConfig.getProvinceId());
        params.put("trader", "mobile_android");
        new ProductService().getProductDescribe(params, new ApiListener<ProductDescVO>() {
            @Override
            public void onSuccess(@NonNull ProductDescVO desc) {
                ApiResult result = new ApiResult();
                ProductDetailBean detail = new ProductDetailBean();
                detail.descriptionHtml = desc.product_desc;
                detail.detailHtml = desc.instructions;
                result.code = 1;
                result.success = true;
                result.data = detail;
                send(result);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                ApiResult result = new ApiResult();
                result.message = message;
                send(result);
            }
        });
    }

    private void send(ApiResult result) {
        Message message = handler.obtainMessage(MESSAGE_LOADED, result);
        handler.sendMessage(message);
    }

    /**
     * Wraps a description fragment in a page that fits the screen width (images scale down).
     */
    public static String wrapHtml(String body) {
        return "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }
}
