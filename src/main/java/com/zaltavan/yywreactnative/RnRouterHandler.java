package com.zaltavan.yywreactnative;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.annotation.RouterUri;

import e.p.a.a.e.f_2;
import e.p.a.a.e.g_2;
import e.p.a.a.e.i_2;

@RouterUri(path = "rn", exported = true)
public class RnRouterHandler extends g_2 {
    @Override
    protected boolean e(@NonNull i_2 request) {
        return true;
    }

    @Override
    protected void d(@NonNull i_2 request, @NonNull final f_2 callback) {
        Bundle extra = (Bundle) request.e().get("com.sankuai.waimai.router.activity.intent_extra");
        String oldStyleRouter = extra != null ? extra.getString("moduleCode") : null;
        if ("myCenter".equals(oldStyleRouter)) {
            request.r(Uri.parse("yyw:///myCenter"));
        } else if ("contentPage".equals(oldStyleRouter)) {
            request.r(Uri.parse("yyw:///content"));
        } else if ("productDetail".equals(oldStyleRouter) || "product".equals(oldStyleRouter)) {
            request.r(Uri.parse("yyw:///product"));
        }
        request.s();
        callback.b(200);
    }
}
