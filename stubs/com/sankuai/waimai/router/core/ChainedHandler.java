// WMRouter stand-in (not served by Maven Central): tries its handlers in turn until one ends the
// request.
package com.sankuai.waimai.router.core;

import java.util.ArrayList;
import java.util.List;

public class ChainedHandler extends UriHandler {

    private final List<UriHandler> mHandlers = new ArrayList<>();

    public ChainedHandler addChildHandler(UriHandler handler) {
        mHandlers.add(handler);
        return this;
    }

    protected List<UriHandler> getHandlers() {
        return mHandlers;
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return !mHandlers.isEmpty();
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        next(0, request, callback);
    }

    private void next(final int index, final UriRequest request, final UriCallback callback) {
        if (index >= mHandlers.size()) {
            callback.onNext();
            return;
        }
        mHandlers.get(index).handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
