/*
 * Builds the intent for the exported "product" path. It uses the RN detail activity when
 * AbTestManager.rnProduct is non-empty and NewProductActivity otherwise. It also normalises the
 * product id in the router's intent-extra bundle, so that both productId and product_id are set
 * before the bundle is copied into the intent.
 */
package com.zaltavan.router;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.activity.AbsActivityHandler;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.yywreactnative.YYWProductDetailRNActivity;

@RouterUri(exported = true, path = "product")
public class ProductRouter extends AbsActivityHandler {

    @NonNull
    @Override
    protected Intent createIntent(@NonNull UriRequest request) {
        Intent intent;
        if (com.blankj.utilcode.util.StringUtils.isEmpty(AbTestManager.rnProduct)) {
            intent = new Intent(request.getContext(), NewProductActivity.class);
        } else {
            intent = new Intent(request.getContext(), YYWProductDetailRNActivity.class);
        }

        Bundle bundle = (Bundle) request.getFields().get("com.sankuai.waimai.router.activity.intent_extra");
        if (bundle != null) {
            // The target page receives "product" as its moduleCode.
            bundle.putString("moduleCode", "product");
            if (bundle.containsKey("productId")) {
                String productId = bundle.getString("productId");
                if (productId != null) {

                    // 参数形如 productId=283305 时，只取等号后的值
                    if (productId.contains("=")) {
                        // For example, "productId=283305" splits into ["productId", "283305"], and
                        // index 1 keeps 283305. A limit of -1 keeps trailing empty strings, so
                        // "id=" gives an empty id instead of an index error.
                        productId = productId.split("=", -1)[1];
                    }
                }

                // When productId is present, both keys get the same value, which may be null if
                // the stored value was null.
                bundle.putString("product_id", productId);
                bundle.putString("productId", productId);
            } else if (bundle.containsKey("product_id")) {
                // When only product_id is present, it is copied to productId and product_id is
                // also kept.
                bundle.putString("productId", bundle.getString("product_id"));
            }
            // putExtras copies the modified bundle into the intent.
            intent.putExtras(bundle);
        }
        return intent;
    }
}
