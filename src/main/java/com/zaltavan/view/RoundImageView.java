package com.zaltavan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An image view shown as a circle with an outer border ring; the ring's colour can change (the
 * product page fades it with the title bar).
 */
public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int mBorderOutsideColor;
    private float borderWidth;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public int getmBorderOutsideColor() {
        return mBorderOutsideColor;
    }

    public void setmBorderOutsideColor(int color) {
        this.mBorderOutsideColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderOutsideColor != 0) {
            borderPaint.setColor(mBorderOutsideColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2, borderPaint);
        }
    }
}
