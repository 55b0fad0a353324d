/*
 * Callback interface that hands a MotionEvent to its implementer.
 */
package com.zaltavan.view;

import android.view.MotionEvent;

public interface TouchListener {

    void onTouch(MotionEvent event);
}
