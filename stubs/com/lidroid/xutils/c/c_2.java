// Stand-in for xUtils 2 (not served): a minified name of http.RequestParams that some files use.
package com.lidroid.xutils.c;

public class c_2 extends e.k.a.g.c_2 {
    public c_2() {
        super();
    }

    public c_2(String charset) {
        super(charset);
    }
}
