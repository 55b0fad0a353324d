// WMRouter stand-in (not served by Maven Central): the callback of a handler or interceptor.
package com.sankuai.waimai.router.core;

import e.p.a.a.e.f_2;

public interface UriCallback extends f_2 {
    /** Passes the request on to the next handler. */
    void onNext();

    /** Ends the request with a result code (UriResult). */
    void onComplete(int resultCode);

    @Override
    default void a() {
        onNext();
    }

    @Override
    default void b(int resultCode) {
        onComplete(resultCode);
    }
}
