// WMRouter stand-in (not served): a minified name of Router (ReactNativetActivity).
package com.sankuai.waimai.router;

public class a_2 {
    /** getService(interfaceClass, key) */
    public static <I, T extends I> T a(Class<I> interfaceClass, String key) {
        return Router.getService(interfaceClass, key);
    }
}
