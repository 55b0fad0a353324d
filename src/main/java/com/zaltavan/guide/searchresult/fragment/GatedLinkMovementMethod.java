/*
 * LinkMovementMethod that drops ACTION_MOVE events while the static moveEnabled flag is false and
 * passes every other touch to link handling.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class GatedLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily on the first getInstance call and shared by every caller.
     */
    private static GatedLinkMovementMethod instance;

    static {
        new NoCopySpan.Concrete();
    }

    /**
     * Static, so it gates every TextView using this method at once. It defaults to false, which
     * swallows moves until a caller sets it.
     */
    public static boolean moveEnabled;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new GatedLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true marks the move as consumed, so the base class never sees it.
            if (!moveEnabled) return true;
        }

        return super.onTouchEvent(widget, text, event);

    }
}
