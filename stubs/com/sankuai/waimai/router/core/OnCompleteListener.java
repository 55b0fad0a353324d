// WMRouter stand-in (not served by Maven Central): told when a request ends.
package com.sankuai.waimai.router.core;

import e.p.a.a.e.d_2;
import e.p.a.a.e.i_2;

public interface OnCompleteListener extends d_2 {
    void onSuccess(UriRequest request);

    void onError(UriRequest request, int resultCode);

    @Override
    default void a(i_2 request) {
        onSuccess((UriRequest) request);
    }

    @Override
    default void b(i_2 request, int resultCode) {
        onError((UriRequest) request, resultCode);
    }
}
