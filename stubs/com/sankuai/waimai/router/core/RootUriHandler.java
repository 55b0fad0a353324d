// WMRouter stand-in (not served by Maven Central): the top handler that Router.init takes; it ends
// each request and tells the request's listener how it went.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.util.Log;

public class RootUriHandler extends ChainedHandler {

    private final Context mContext;

    public RootUriHandler(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void lazyInit() {
    }

    public void startUri(final UriRequest request) {
        lazyInit();
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                onComplete(UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int resultCode) {
                OnCompleteListener listener = request.getOnCompleteListener();
                if (resultCode == UriResult.CODE_SUCCESS) {
                    if (listener != null) {
                        listener.onSuccess(request);
                    }
                } else {
                    Log.w("Router", "request " + request + " ended with " + resultCode);
                    if (listener != null) {
                        listener.onError(request, resultCode);
                    }
                }
            }
        });
    }
}
