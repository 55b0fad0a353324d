package com.zaltavan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

/**
 * Full-screen image of the series image pager that grows out of the thumbnail it was opened from
 * and shrinks back into it. The thumbnail's size and screen position come through setOriginalInfo;
 * the listener hears STATE_TRANSFORM_IN when the image has grown and STATE_TRANSFORM_OUT when it
 * has shrunk back.
 */
public class SeriesBigImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private static final long DURATION = 300;

    /** Told when a grow or shrink has ended, with STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT. */
    public interface OnTransformListener {
        void onTransform(int state);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private OnTransformListener transformListener;
    private boolean pendingTransformIn;

    public SeriesBigImageView(Context context) {
        super(context);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    /** Grows the image from the thumbnail to the full view; waits for the first layout if needed. */
    public void transformIn() {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingTransformIn = true;
            return;
        }
        transform(0f, 1f, STATE_TRANSFORM_IN);
    }

    /** Shrinks the image back into the thumbnail. */
    public void transformOut() {
        pendingTransformIn = false;
        if (getWidth() == 0 || getHeight() == 0) {
            notifyTransform(STATE_TRANSFORM_OUT);
            return;
        }
        transform(1f, 0f, STATE_TRANSFORM_OUT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingTransformIn && w > 0 && h > 0) {
            pendingTransformIn = false;
            transform(0f, 1f, STATE_TRANSFORM_IN);
        }
    }

    private void transform(float from, float to, final int state) {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        final float smallScaleX = originalWidth > 0 ? (float) originalWidth / getWidth() : 1f;
        final float smallScaleY = originalHeight > 0 ? (float) originalHeight / getHeight() : 1f;
        final float smallTranslationX = originalWidth > 0 ? originalLocationX - location[0] : 0f;
        final float smallTranslationY = originalHeight > 0 ? originalLocationY - location[1] : 0f;
        setPivotX(0f);
        setPivotY(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 0 is the thumbnail, 1 the full view.
                float fraction = (Float) animation.getAnimatedValue();
                setScaleX(smallScaleX + (1f - smallScaleX) * fraction);
                setScaleY(smallScaleY + (1f - smallScaleY) * fraction);
                setTranslationX(smallTranslationX * (1f - fraction));
                setTranslationY(smallTranslationY * (1f - fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyTransform(state);
            }
        });
        animator.start();
    }

    private void notifyTransform(int state) {
        if (transformListener != null) {
            transformListener.onTransform(state);
        }
    }
}
