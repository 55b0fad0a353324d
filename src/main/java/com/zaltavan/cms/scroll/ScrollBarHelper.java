package com.zaltavan.cms.scroll;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the home title bar while the feed rests at its top and hides it while it scrolls.
 */
public class ScrollBarHelper {

    private final FrameLayout titleRoot;

    public ScrollBarHelper(FrameLayout titleRoot) {
        this.titleRoot = titleRoot;
    }

    public void show() {
        titleRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        titleRoot.setVisibility(View.INVISIBLE);
    }
}
