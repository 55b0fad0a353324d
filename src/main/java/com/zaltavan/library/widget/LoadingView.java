/*
 * Fixed 50 dp square loading indicator that draws a centered bitmap, a full white ring, a moving
 * blue arc over the ring and a caption below. startAnimation runs two endless 600 ms animators
 * over -90 to 270 degrees. The decelerating one sets where the arc starts and triggers redraws,
 * and the linear one sets the arc length as its value minus the current start. onSizeChanged
 * builds the rectangles that onDraw uses.
 */
package com.zaltavan.library.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zaltavan.library.DrawableIds;

public class LoadingView extends View {

    Bitmap bitmap;
    Rect bitmapSrcRect;
    RectF bitmapDstRect;
    private RectF arcRect;
    private Paint arcPaint;
    ValueAnimator startAnimator;
    ValueAnimator sweepAnimator;
    /**
     * -90 puts the arc start at twelve o'clock, since Canvas angles run clockwise from three
     * o'clock.
     */
    int startAngle = -90;
    int sweepAngle = 0;

    private int paintColor;
    private Paint textPaint;


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }


    private void initPaints(Context context, AttributeSet attrs) {

        paintColor = 0xffffffff;
        textPaint = new Paint();
        textPaint.setTextSize(com.blankj.utilcode.util.SizeUtils.dp2px(9f));
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(com.blankj.utilcode.util.SizeUtils.dp2px(1f));

        arcPaint = new Paint();
        arcPaint.setColor(paintColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(com.blankj.utilcode.util.SizeUtils.dp2px(2f));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Decoded once here; bitmapSrcRect covers the whole bitmap, so drawBitmap scales all of it
        // into bitmapDstRect.
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.loadingIcon);
        bitmapSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        setBackgroundResource(DrawableIds.loadingBackground);
    }

    /**
     * The null checks let this run before startAnimation has created the animators.
     */
    public void stopAnimation() {
        setVisibility(View.GONE);
        if (startAnimator != null) startAnimator.cancel();
        if (sweepAnimator != null) sweepAnimator.cancel();
    }

    /**
     * Only the start animator calls invalidate, so new arc lengths show up on the frames it
     * redraws. At half time the decelerate curve gives 1 - 0.5² = 0.75, so startAngle is -90 +
     * 0.75 × 360 = 180, while the linear value is 90; sweepAngle is then -90, an arc drawn
     * counter-clockwise.
     */
    public void startAnimation() {
        setVisibility(View.VISIBLE);
        startAnimator = ValueAnimator.ofInt(-90, 270);
        startAnimator.setInterpolator(new DecelerateInterpolator());
        startAnimator.setDuration(600);
        startAnimator.addListener(new EmptyAnimatorListener());
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
        startAnimator.start();

        sweepAnimator = ValueAnimator.ofInt(-90, 270);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setDuration(600);
        sweepAnimator.addListener(new EmptyAnimatorListener());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (int) animation.getAnimatedValue() - startAngle;
            }
        });
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.start();
    }

    public class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }
        try {

            // Draw order sets the layering: bitmap, then the full white ring, then the blue arc on
            // top. arcPaint is set back to white at the end so the next frame starts from the same
            // colour, and any exception in these calls is caught and ignored.
            canvas.drawBitmap(bitmap, bitmapSrcRect, bitmapDstRect, arcPaint);
            arcPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawArc(arcRect, 0, 360, false, arcPaint);
            arcPaint.setColor(Color.parseColor("#5577FB"));
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            arcPaint.setColor(0xffffffff);
            // The caption is centred horizontally from its measured width, and its baseline sits 2
            // dp below five sixths of the height.
            canvas.drawText("正在加载", (getWidth() - textPaint.measureText("正在加载")) / 2, (getHeight() * 5f / 6f) + com.blankj.utilcode.util.SizeUtils.dp2px(2f), textPaint);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, so the view is always 50 dp by 50 dp.
        int width = com.blankj.utilcode.util.SizeUtils.dp2px(50f);
        int height = width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For width w, the ring's box is a w/2 square spanning w/4 to 3w/4 across and w/6 to 2w/3
        // down, so its center is at y = 5w/12. The bitmap box is 6 dp by 12 dp around that same
        // point. Example: w = 150 gives the ring box (37.5, 25, 112.5, 100) with center y 62.5.
        // Only w is used, which relies on the square size from onMeasure.
        arcRect = new RectF((float) w / 4f, (float) w / 6f, w * 3f / 4f, w * 2f / 3f);
        bitmapDstRect = new RectF(w / 2f-com.blankj.utilcode.util.SizeUtils.dp2px(3f), w * 5f / 12f-com.blankj.utilcode.util.SizeUtils.dp2px(6f), w / 2f+com.blankj.utilcode.util.SizeUtils.dp2px(3f), w * 5f / 12f+com.blankj.utilcode.util.SizeUtils.dp2px(6f));
    }
}
