// Stand-in for xUtils 2 (not served): a minified name of util.LogUtils.
package com.lidroid.xutils.e;

import com.lidroid.xutils.util.LogUtils;

public class d {
    /** LogUtils.d(content) */
    public static void c(String content) {
        LogUtils.d(content);
    }
}
