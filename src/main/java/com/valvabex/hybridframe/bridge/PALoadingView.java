/*
 * Draws a logo that is repainted strip by strip along an inward spiral of eight rectangles,
 * alternating between a colour and a gray version on each lap. A repeating ValueAnimator counts up
 * to TOTAL every 750 ms, and each update stores the count and invalidates. onDraw turns the count
 * into how much of each rectangle to paint onto an off-screen bitmap, then copies that bitmap to
 * the screen. At the end of each lap onAnimationRepeat swaps front and back, so the next lap
 * covers the previous image with the other bitmap. onMeasure must run first, since it loads both
 * bitmaps, creates the off-screen canvas and starts the animator.
 */
package com.valvabex.hybridframe.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.jallelia.sdk.common.utils.PAResource;

public class PALoadingView extends View {

	private static final int ANIMATION_DURATION = 750;

	/**
	 * TOTAL is the sum of the eight segment lengths (330+466+394+340+268+214+138+124 = 2274), so
	 * one lap walks through every segment. Each segment is the range of animator values during
	 * which one rectangle grows.
	 */
	private static final int TOTAL = 2274;
	private static final int W1 = 466;
	private static final int W2 = 340;
	private static final int W3 = 214;
	private static final int W4 = 124;
	private static final int H1 = 330;
	private static final int H2 = 394;
	private static final int H3 = 268;
	private static final int H4 = 138;
	/**
	 * Rectangles in the 550 by 476 base coordinates of the artwork, listed in drawing order: left
	 * column, top row, right column and bottom row, then the same four sides again further in.
	 * scaleRect maps them to the view size.
	 */
	private static final Rect R1 = new Rect(0, 0, 116, 334);
	private static final Rect R2 = new Rect(116, 0, 550, 108);
	private static final Rect R3 = new Rect(442, 108, 550, 476);
	private static final Rect R4 = new Rect(124, 372, 442, 476);
	private static final Rect R5 = new Rect(124, 120, 221, 372);
	private static final Rect R6 = new Rect(221, 120, 435, 224);
	private static final Rect R7 = new Rect(330, 208, 435, 430);
	private static final Rect R8 = new Rect(216, 225, 336, 373);
	
	private static final int WIDTH = 550;
	private static final int HEIGHT = 476;
	
	private static final int DEFAULT_SIZE = 46;
	
	private Rect rect = new Rect();

	private Bitmap colorBitmap;
	private Bitmap grayBitmap;
	private Bitmap front;
	private Bitmap back;
	private int width;
	private int height;
	private Bitmap bitmapCanvas;
	private Canvas myCanvas;

	private boolean running;
	private Context context;
	private ValueAnimator valueAnimator;

	protected Integer animationValue;
	private Paint paint;

	public PALoadingView(Context context) {
		super(context);
		init(context);
	}

	public PALoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		// SRC mode replaces the pixels under the clip with the front bitmap's pixels, alpha
		// included, instead of blending them over what the earlier lap left.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	@Override
	protected void onAttachedToWindow() {
		running = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		super.onDetachedFromWindow();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAnimation() {
		// Every measure pass calls this method, so while the animator runs it returns before
		// repainting the off-screen canvas.
		if (valueAnimator != null && valueAnimator.isRunning()) {
			return;
		}
		// The off-screen canvas starts fully showing colorBitmap, which the first lap then covers
		// strip by strip.
		myCanvas.drawBitmap(colorBitmap, 0, 0, null);

		if (valueAnimator == null) {
			valueAnimator = ValueAnimator.ofInt(new int[]{TOTAL});
			valueAnimator.setDuration(ANIMATION_DURATION);
			valueAnimator.addUpdateListener(new ValueAnimatorListener());
			valueAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					// The first lap paints grayBitmap over the colour starting image; onDraw draws
					// nothing until this has set both bitmaps.
					back = colorBitmap;
					front = grayBitmap;
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
					switchColor();
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					
				}
			});
			// A count of -1 is ValueAnimator.INFINITE, so laps repeat until the animator is
			// cancelled.
			valueAnimator.setRepeatCount(-1);
		}
		valueAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (back == null || front == null) {
			return;
		}
		// Rectangles before the active one are repainted whole, and the active one only in part.
		// For example, animationValue 500 is past H1 = 330 but below H1+W1 = 796, so R1 is drawn
		// whole and R2 up to right = 116+500-330 = 286. At exactly TOTAL no branch runs, and the
		// bitmap is shown unchanged.
		if (animationValue < H1) {
			drawRect1(myCanvas, true);
		} else if (animationValue < H1 + W1) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2 + W2) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, false);
			drawRect4(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2 + W2 + H3) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, false);
			drawRect4(myCanvas, false);
			drawRect5(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, false);
			drawRect4(myCanvas, false);
			drawRect5(myCanvas, false);
			drawRect6(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3 + H4) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, false);
			drawRect4(myCanvas, false);
			drawRect5(myCanvas, false);
			drawRect6(myCanvas, false);
			drawRect7(myCanvas, true);
		} else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3 + H4 + W4) {
			drawRect1(myCanvas, false);
			drawRect2(myCanvas, false);
			drawRect3(myCanvas, false);
			drawRect4(myCanvas, false);
			drawRect5(myCanvas, false);
			drawRect6(myCanvas, false);
			drawRect7(myCanvas, false);
			drawRect8(myCanvas, true);
		}
		canvas.drawBitmap(bitmapCanvas, 0, 0, null);
		super.onDraw(canvas);
	}

	private void drawRect1(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R1);
		if (running) {
			// R1 grows upward from its bottom edge, so a value of 100 sets top to 334-100 = 234.
			// Each drawRect follows this pattern and subtracts the earlier segments to get its own
			// progress.
			rect.top = R1.bottom - animationValue;
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect2(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R2);
		if (running) {
			rect.right = R2.left + animationValue - H1;
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect3(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R3);
		if (running) {
			rect.bottom = R3.top + animationValue - H1 - W1;
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect4(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R4);
		if (running) {
			rect.left = R4.right - (animationValue - H1 - W1 - H2);
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect5(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R5);
		if (running) {
			rect.top = R5.bottom - (animationValue - H1 - W1 - H2 - W2);
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect6(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R6);
		if (running) {
			rect.right = R6.left + animationValue - H1 - W1 - H2 - W2 - H3;
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect7(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R7);
		if (running) {
			rect.bottom = R7.top + animationValue - H1 - W1 - H2 - W2 - H3 - W3;
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void drawRect8(Canvas canvas, boolean running) {
		canvas.save();
		copyRect(rect, R8);
		if (running) {
			rect.left = R8.right - (animationValue - H1 - W1 - H2 - W2 - H3 - W3 - H4);
		}
		scaleRect(rect);
		canvas.clipRect(rect);
		canvas.drawBitmap(front, 0, 0, paint);
		canvas.restore();
	}

	private void switchColor() {
		Bitmap temp = back;
		back = front;
		front = temp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = (int) (DEFAULT_SIZE * context.getResources().getDisplayMetrics().density);
		}

		// The bitmaps keep the 550:476 artwork ratio, so width 138 gives 138*476/550 = 119. The
		// view still reports a width-by-width square, and the bitmap is drawn from the top-left
		// corner.
		height = width * HEIGHT / WIDTH;

		// Bitmaps are decoded and scaled only on the first measure, so that pass's width fixes
		// their size.
		if (colorBitmap == null) {
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), PAResource.getIdByName(context, "drawable", "visitant_big"));
			colorBitmap = Bitmap.createScaledBitmap(temp, width, height, true);
			// createScaledBitmap can return its input when no scaling is needed, so the decoded
			// bitmap is recycled only when a copy was made.
			if (colorBitmap != temp) {
				temp.recycle();
			}
		}

		if (grayBitmap == null) {
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), PAResource.getIdByName(context, "drawable", "visitant_big_gray"));
			grayBitmap = Bitmap.createScaledBitmap(temp, width, height, true);
			if (grayBitmap != temp) {
				temp.recycle();
			}
		}

		if (bitmapCanvas == null) {
			bitmapCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		}

		if (myCanvas == null) {
			myCanvas = new Canvas(bitmapCanvas);
		}

		startAnimation();

		setMeasuredDimension(width, width);
	}

	private Rect scaleRect(Rect rect) {
		// Multiplying before dividing keeps integer precision: R1's right edge of 116 at width 138
		// becomes 116*138/550 = 29.
		rect.set(rect.left * width / WIDTH, rect.top * height / HEIGHT, rect.right * width / WIDTH, rect.bottom * height / HEIGHT);
		return rect;
	}

	private void copyRect(Rect to, Rect from) {
		to.left = from.left;
		to.right = from.right;
		to.top = from.top;
		to.bottom = from.bottom;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private class ValueAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			// After a detach the animator is cancelled here, but the current value is still stored
			// and drawn once; showMe can start it again.
			if (!running) {
				valueAnimator.cancel();
			}
			animationValue = Integer.valueOf(animator.getAnimatedValue().toString());
			invalidate();
		}
	}

	public void showMe() {
		// running is true while the view is attached, so this method acts only after
		// onDetachedFromWindow has cleared it.
		if (running) {
			return;
		}
		running = true;
		startAnimation();
	}
}
