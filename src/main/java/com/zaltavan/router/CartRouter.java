/*
 * Handles the exported "cart" router path by opening SingleTaskH5Activity on the cart page stored
 * in the local H5 module directory. shouldHandle accepts every request, and handleInternal builds
 * the intent and starts the activity from the request's own context.
 */
package com.zaltavan.router;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.h5.H5ModuleManager;

@RouterUri(exported = true, path = "cart")
public class CartRouter extends UriHandler {

    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback chain) {
        Intent intent = new Intent(request.getContext(), SingleTaskH5Activity.class);
        intent.putExtra("condition",
                "file://" + H5ModuleManager.getInstance(request.getContext())
                        .getModulesPath() + "/cart/index.html");

        // Both display flags are passed as false for this page.
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        request.getContext().startActivity(intent);
    }
}
