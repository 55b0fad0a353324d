package com.zaltavan.cms.title;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The home title bar's background: transparent at the top of the feed, opaque below it.
 */
public class TitleBarHelper {

    private final FrameLayout titleRoot;
    private final Drawable background;

    public TitleBarHelper(FrameLayout titleRoot, Drawable background) {
        this.titleRoot = titleRoot;
        this.background = background.mutate();
        titleRoot.setBackground(this.background);
        setAlpha(0);
    }

    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        titleRoot.invalidate();
    }
}
