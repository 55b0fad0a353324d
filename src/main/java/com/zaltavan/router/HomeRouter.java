/*
 * Maps the exported "home" router path to MainActivity. AbsActivityHandler starts whatever intent
 * createIntent returns.
 */
package com.zaltavan.router;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.activity.AbsActivityHandler;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.core.UriRequest;
import com.zaltavan.ui.MainActivity;

@RouterUri(exported = true, path = "home")
public class HomeRouter extends AbsActivityHandler {
    @NonNull
    @Override
    protected Intent createIntent(@NonNull UriRequest request) {
        // No extras are put on this intent here, so the request's fields are not copied by this
        // method.
        return new Intent(request.getContext(), MainActivity.class);
    }
}
