// WMRouter stand-in (not served): a minified name of common.DefaultUriRequest (NewMyZaltaVanActivity).
package com.sankuai.waimai.router.b;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class b_2 extends DefaultUriRequest {

    public b_2(Context context, String uri) {
        super(context, uri);
    }

    /** putExtra(name, String) */
    public b_2 a(String name, String value) {
        putExtra(name, value);
        return this;
    }

    /** start() */
    public void h() {
        start();
    }
}
