/*
 * Callback whose onPositionChanged has an empty body, so it has no effect unless overridden.
 */
package com.zaltavan.homepage.callback;

public class PositionCallback {
    public void onPositionChanged(int position) {

    }
}
