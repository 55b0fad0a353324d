package com.zaltavan.feature.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The overlay over the body figure: marks the point where the figure was last touched. The touch
 * goes on to the figure below; clearing (when the figure turns or changes gender) drops the mark
 * on the next draw.
 */
public class RegionView extends View {
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean toClear = false;
    private boolean marked = false;
    private float markX;
    private float markY;

    public RegionView(Context context) {
        this(context, null);
    }

    public RegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.argb(0x80, 0x30, 0x90, 0xE0));
    }

    public void setToClear(boolean toClear) {
        this.toClear = toClear;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            markX = event.getX();
            markY = event.getY();
            marked = true;
            toClear = false;
            invalidate();
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (toClear) {
            marked = false;
            toClear = false;
        }
        if (marked) {
            canvas.drawCircle(markX, markY, getResources().getDisplayMetrics().density * 12, markPaint);
        }
    }
}
