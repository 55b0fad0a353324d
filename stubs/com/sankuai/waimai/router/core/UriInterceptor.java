// WMRouter stand-in (not served by Maven Central): an interceptor runs before a handler and calls
// onNext to let the request through or onComplete to end it.
package com.sankuai.waimai.router.core;

public interface UriInterceptor {
    void intercept(UriRequest request, UriCallback callback);
}
