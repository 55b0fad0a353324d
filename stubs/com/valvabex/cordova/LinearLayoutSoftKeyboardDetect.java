// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.content.Context;
import android.widget.LinearLayout;

/** The activity's root layout, sized to the activity's width and height. */
public class LinearLayoutSoftKeyboardDetect extends LinearLayout {
    private final int width;
    private final int height;

    public LinearLayoutSoftKeyboardDetect(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }
}
