/*
 * Flies a small image from one view's window position to another's, shrinking it as it goes.
 * start() reads both views' window locations and loads the image URL into a new ImageView through
 * ImageLoader2. Only when the bitmap is ready does startAnimation run. It adds a transparent
 * full-window LinearLayout to the activity's decor view and places the image at the start point
 * with margins. It then drives position and scale from a Bezier ValueAnimator and clears the
 * overlay's children when the animation ends. The Builder must be given an activity and both views
 * before start() is called.
 */
package com.zaltavan.library.animation;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltavan.library.IdIds;
import com.zaltavan.library.log.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ViewFlyAnimator {

    /**
     * Held weakly so a pending image load does not keep the activity alive; get() returns null
     * once it is collected.
     */
    private WeakReference<Activity> activityRef;
    private final View startView;
    private final View endView;
    /**
     * Size of the flying ImageView in pixels: either the Builder default or the start view's size
     * when setStartView ran.
     */
    private int width;
    private int height;
    private final String imageUrl;
    /**
     * Overlay created per animation in startAnimation; the end listener reads it to clear its
     * children.
     */
    private ViewGroup container;
    private View extraView;

    ViewFlyAnimator(Builder builder) {
        this.activityRef = builder.activityRef;
        this.startView = builder.startView;
        this.endView = builder.endView;
        long duration = builder.duration;
        Callback2 callback = builder.callback;
        this.extraView = builder.extraView;
        this.imageUrl = builder.imageUrl;
        double getpToRadio = builder.scale;
        this.width = builder.width;
        this.height = builder.height;
    }


    public interface Callback2 {
    }

    /**
     * Positions the view at the start location through LinearLayout margins, matching the
     * overlay's layout type. The same view is returned.
     */
    private View applyMargins(final View view, final int[] animStartLocation) {
        final int startX = animStartLocation[0];
        final int startY = animStartLocation[1];

        final LinearLayout.LayoutParams startParams =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        startParams.leftMargin = startX;
        startParams.topMargin = startY;
        view.setLayoutParams(startParams);

        return view;
    }

    /**
     * Each call adds a new MATCH_PARENT transparent LinearLayout to the decor view, so the flying
     * image draws above the activity's content rather than inside any of its layouts.
     */
    private ViewGroup createOverlay(final Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(activity);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setId(IdIds.animationLayer);
        linearLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(linearLayout);

        return linearLayout;
    }

    private void loadImageAndFly(final int[] startLocation, final int[] endLocation) {
        // The ImageView is sized from width/height, which are the Builder's 49px defaults unless
        // setStartView copied the start view's size.
        final ImageView imageView = new ImageView(this.getActivity());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ImageLoader2.loadWithListener(this.imageUrl, imageView, new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The flight starts only after the bitmap has been decoded. Returning false lets
                // Glide still deliver the bitmap to the ImageView.
                startAnimation(imageView, startLocation, endLocation);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On a failed load no overlay is created and nothing animates.
                return false;
            }
        });
    }

    private void startAnimation(final View view, final int[] startLocation, final int[] endLocation) {
        container = createOverlay(getActivity());
        container.addView(view);
        applyMargins(view, startLocation);
        // Signed horizontal distance to travel; this local shadows the width field and is the
        // denominator of the scale formula.
        int width = endLocation[0] - startLocation[0];
        int abs = Math.abs(endLocation[1] - startLocation[1]);
        // Midpoint of the start and end y values; it becomes the control point's y.
        final int height = (startLocation[1] + endLocation[1]) / 2;

        // Because the control point shares the start x, the evaluator gives x = sx + t²·(ex − sx)
        // and y = sy + t·(ey − sy). The path therefore moves evenly in y and accelerates in x.
        Point controlP = new Point(startLocation[0], height);
        Point startP = new Point(startLocation[0], startLocation[1]);
        Point endP = new Point(endLocation[0], endLocation[1]);

        ValueAnimator anim = ValueAnimator.ofObject(new PointBezierEvaluator(controlP), startP, endP);
        // The duration is fixed at 800 ms here, and the linear interpolator makes the fraction t
        // grow evenly with time.
        anim.setDuration(800);
        anim.setInterpolator(new LinearInterpolator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point pt = (Point) animation.getAnimatedValue();
                // 根据实时的X轴距离求缩放比例
                float currentX = pt.x;
                // Scale falls from 1 at the start x to 0 at the end x, which equals 1 − t². With
                // start x 100 and end x 300 (width 200), at x 200: (200 − 100) / 200 = 0.5.
                float scale = (width - (currentX - startLocation[0])) / width;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setX(pt.x);
                // 需要减去缩放后补上去的高度
                view.setY(pt.y - (1 - scale) * ViewFlyAnimator.this.height / 2);
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The clearing is posted to the container's message queue, so it runs after the
                // animator's end callback returns instead of inside it.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            container.removeAllViews();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                });
                super.onAnimationEnd(animation);
            }
        });
        //此处设置动画监听，动画结束移除动画图片
        anim.start();
    }

    private Activity getActivity() {
        // setActivity must have been called first; otherwise activityRef is null and this throws.
        return activityRef.get();
    }

    public void start() {
        // The Builder setters reject null, but a view that was never set is still null here.
        if (null == startView || null == endView) {
            throw new NullPointerException("startView or endView must not null");
        }
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        // Window coordinates of each view's top-left corner become the start and end points of the
        // path.
        this.startView.getLocationInWindow(startLocation);
        this.endView.getLocationInWindow(endLocation);
        loadImageAndFly(startLocation, endLocation);
    }

    public final static class Builder {
        Callback2 callback;
        View startView;     //动画开始View
        View endView;           //动画结束View
        WeakReference<Activity> activityRef;
        String imageUrl;  //动画过程中移动的小图片
        View extraView;
        double scale = 1.0;
        long duration = 1000;
        /**
         * Default 49px image size, used only if setStartView is never called.
         */
        int height = 49;
        int width = 49;

        public Builder() {
        }

        public ViewFlyAnimator build() {
            return new ViewFlyAnimator(this);
        }

        public Builder setEndView(View endView) {
            Objects.requireNonNull(endView, "endView is null");
            this.endView = endView;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setStartView(View startView) {
            Objects.requireNonNull(startView, "startView is null");
            this.startView = startView;
            // Copies the start view's current size. This is 0 if the view has not been laid out
            // yet.
            this.height = startView.getHeight();
            this.width = startView.getWidth();
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            return this;
        }
    }
}
