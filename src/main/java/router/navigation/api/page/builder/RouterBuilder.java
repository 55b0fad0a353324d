package router.navigation.api.page.builder;

import android.content.Context;

import router.core.BaseRouterBuilder;

/** A navigation request to the page at a URI; see {@link BaseRouterBuilder}. */
public class RouterBuilder extends BaseRouterBuilder<RouterBuilder> {

    public RouterBuilder(Context context, String uri) {
        super(context, uri);
    }
}
