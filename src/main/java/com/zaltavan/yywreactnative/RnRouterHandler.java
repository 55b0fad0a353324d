/*
 * Handles the exported "rn" path by translating an old-style moduleCode intent extra into a
 * current route URI, then re-dispatching the request. Because shouldHandle always returns true,
 * every request reaching this handler is taken.
 */
package com.zaltavan.yywreactnative;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

@RouterUri(path = "rn", exported = true)
public class RnRouterHandler extends UriHandler {
    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull final UriCallback callback) {
        // The router keeps intent extras in the request fields under this key. This is null when
        // the request carried no extras, and then no rewrite happens.
        Bundle extra = (Bundle) request.getFields().get("com.sankuai.waimai.router.activity.intent_extra");
        String oldStyleRouter = extra != null ? extra.getString("moduleCode") : null;
        if ("myCenter".equals(oldStyleRouter)) {
            request.setUri(Uri.parse("yyw:///myCenter"));
        } else if ("contentPage".equals(oldStyleRouter)) {
            request.setUri(Uri.parse("yyw:///content"));
        } else if ("productDetail".equals(oldStyleRouter) || "product".equals(oldStyleRouter)) {
            request.setUri(Uri.parse("yyw:///product"));
        }
        // The request is restarted, so the rewritten URI is resolved again by the router.
        request.start();
        // Success is reported right after the restart, without waiting for the outcome of the
        // restarted request.
        callback.onComplete(UriResult.CODE_SUCCESS);
    }
}
