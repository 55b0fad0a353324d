/*
 * ImageSpan that draws its drawable vertically centred in the line and reshapes the line's font
 * metrics around the image's height.
 */
package com.zaltavan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b){
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translate from affecting later drawing on the canvas.
        canvas.save();

        // Integer halving of the gap between line height and image bottom, plus top, nudged down
        // 3px; for example top 0, bottom 60 and image bottom 40 give 13.
        float transY = ((bottom - top) - b.getBounds().bottom)/2 + top + 3;
        //图片居中显示
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight/2;

            int top = fontHeight/4;
            int bottom = fontHeight/4;

            // Extends the line a quarter of the font height above the image's half-height and
            // pulls it in by the same amount below; a 40px image with a 20px font gives ascent −25
            // and descent 15.
            fm.ascent = -centerY-top;
            fm.top = fm.ascent;
            fm.bottom = centerY-bottom;
            fm.descent =  fm.bottom;
        }

        // Width is the drawable's right bound, so its bounds must be set before layout.
        return rect.right;
    }
}
