// WMRouter stand-in (not served by Maven Central): an interceptor runs before a handler and calls
// onNext to let the request through or onComplete to end it.
package com.sankuai.waimai.router.core;

import e.p.a.a.e.f_2;
import e.p.a.a.e.h_2;
import e.p.a.a.e.i_2;

public interface UriInterceptor extends h_2 {
    void intercept(UriRequest request, UriCallback callback);

    @Override
    default void a(i_2 request, f_2 callback) {
        intercept((UriRequest) request, (UriCallback) callback);
    }
}
