// WMRouter stand-in (not served): the minified name of core.UriHandler, for handlers written
// against the minified members e (shouldHandle) and d (handleInternal).
package e.p.a.a.e;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public abstract class g_2 extends UriHandler {
    protected abstract boolean e(i_2 request);

    protected abstract void d(i_2 request, f_2 callback);

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return e(request);
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        d(request, callback);
    }
}
