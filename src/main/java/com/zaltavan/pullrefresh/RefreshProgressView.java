package com.zaltavan.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The ring in the pull-to-refresh header: while pulling it draws as much of a circle as the pull
 * has reached (0 to 360 degrees); while refreshing it turns.
 */
public class RefreshProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean spinning;
    private int startAngle;

    public RefreshProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xE6, 0x3C, 0x3C));
    }

    /** Degrees of the ring to draw, 0 to 360. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Shows a three-quarter ring that keeps turning until {@link #hide()}. */
    public void show() {
        setVisibility(VISIBLE);
        spinning = true;
        progress = 270;
        invalidate();
    }

    public void hide() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle - 90, progress, false, paint);
        if (spinning) {
            startAngle = (startAngle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
