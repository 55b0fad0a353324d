/*
 * Initialises the router with a DefaultRootUriHandler using "yyw" as the default scheme for the
 * annotated handler paths.
 */
package com.zaltavan.router;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

public class RouterInitializer {

    public static void init(Context context) {
        DefaultRootUriHandler config = new DefaultRootUriHandler(context, "yyw", "");
        Router.init(config);
    }
}
