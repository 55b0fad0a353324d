package injection.view.util;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

/** The view injector of the app's modules: the one of xUtils, {@link ViewUtils}. */
public final class ViewInjector {

    private ViewInjector() {
    }

    /** Binds the activity's @ViewInject fields and @OnClick methods to the views of its layout. */
    public static void inject(Activity activity) {
        ViewUtils.inject(activity);
    }

    /** Binds the holder's @ViewInject fields and @OnClick methods to the views under the given view. */
    public static void inject(Object holder, View view) {
        ViewUtils.inject(holder, view);
    }
}
