/*
 * Shrinks the top compound drawable to a square icon of a styled size, centred on the drawable's
 * original width and aligned to its bottom. It keeps those bounds and reapplies them, with 20 px
 * padding, whenever compound drawables are set later.
 */
package com.zaltavan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltavan.StyleableIds;

@SuppressLint("AppCompatCustomView")
public class TextViewWithTopDrawable extends TextView {
    int iconSize;
    Rect iconBounds = null;

    public TextViewWithTopDrawable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.topDrawableAttrs);
        // Index 1 of the styleable array gives the icon size, default 36 px; index 0 is read and
        // discarded.
        iconSize = a.getDimensionPixelSize(1, 36);
        a.getDimensionPixelSize(0, 36);
        a.recycle();
        // Index 1 is the top drawable; it must be set in XML, or getBounds fails on null.
        Drawable drawable = getCompoundDrawables()[1];
        Rect bounds = drawable.getBounds();
        int width = bounds.right - bounds.left;
        int halfWidth = width / 2;
        // Example: width 100 and iconSize 36 give left 32, right 68 and a top 36 px above the
        // bottom. An odd iconSize such as 37 halves to 18, so the icon is 36 px.
        int halfIconSize = iconSize / 2;
        // only shrink the top drawable when it is at least as wide as the icon size
        if (width < iconSize) {
            return;
        }
        iconBounds = new Rect();
        iconBounds.left = halfWidth - halfIconSize;
        iconBounds.top = bounds.bottom - halfIconSize * 2;
        iconBounds.right = halfWidth + halfIconSize;
        iconBounds.bottom = bounds.bottom;
        drawable.setBounds(iconBounds);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Once iconBounds is set, every later top drawable gets the same bounds, so top must then
        // be non-null.
        if (iconBounds != null) {
            top.setBounds(iconBounds);
            setCompoundDrawablePadding(20);
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
