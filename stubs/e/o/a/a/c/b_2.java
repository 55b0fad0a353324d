// WMRouter stand-in (not served): another minified name of common.DefaultUriRequest (HomeActivity).
package e.o.a.a.c;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class b_2 extends DefaultUriRequest {

    public b_2(Context context, String uri) {
        super(context, uri);
    }

    /** putExtra(name, String) */
    public b_2 b(String name, String value) {
        putExtra(name, value);
        return this;
    }

    /** start() */
    public void h() {
        start();
    }
}
