// WMRouter stand-in (not served): the name MainActivity gives DefaultUriRequest in the minified
// package (addParam: putExtra, open: start).
package e.p.a.a.c;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class RouterBuilder extends DefaultUriRequest {

    public RouterBuilder(Context context, String uri) {
        super(context, uri);
    }

    public RouterBuilder addParam(String name, String value) {
        putExtra(name, value);
        return this;
    }

    public void open() {
        start();
    }
}
