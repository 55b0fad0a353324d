package com.zaltavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The body figure's frame: remembers the body region last touched (a bit code, -1 for none) and
 * draws a fading ring over the figure when one is selected.
 */
public class WaveEffectLayout extends FrameLayout {

    private static final int WAVE_STEPS = 20;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int regionType = -1;
    private int waveStep = WAVE_STEPS;
    private OnRegionSelectedListener regionSelectedListener;

    /** Told the region a tap on the figure selected. */
    public interface OnRegionSelectedListener {
        void onRegionSelected(int regionType);
    }

    public WaveEffectLayout(Context context) {
        this(context, null);
    }

    public WaveEffectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(4);
        wavePaint.setColor(Color.rgb(0x30, 0x90, 0xE0));
    }

    public int getRegionType() {
        return regionType;
    }

    /** Sets the region without the wave; -1 clears it. */
    public void setRegionType(int regionType) {
        this.regionType = regionType;
        waveStep = WAVE_STEPS;
        invalidate();
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.regionSelectedListener = listener;
    }

    /** Selects a region, starts the wave and tells the listener. */
    public void selectRegion(int regionType) {
        this.regionType = regionType;
        waveStep = 0;
        invalidate();
        if (regionSelectedListener != null) {
            regionSelectedListener.onRegionSelected(regionType);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (regionType != -1 && waveStep < WAVE_STEPS) {
            float radius = Math.min(getWidth(), getHeight()) / 2f * (waveStep + 1) / WAVE_STEPS;
            wavePaint.setAlpha(255 - 255 * waveStep / WAVE_STEPS);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wavePaint);
            waveStep++;
            postInvalidateOnAnimation();
        }
    }
}
