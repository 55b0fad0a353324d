// WMRouter stand-in (not served by Maven Central): the callback of a handler or interceptor.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    /** Passes the request on to the next handler. */
    void onNext();

    /** Ends the request with a result code (UriResult). */
    void onComplete(int resultCode);
}
