/*
 * Page indicator for a paged view. In mode 1 it draws a full-width track with one highlighted
 * segment; in any other mode it draws a centred row of dots with one marked. Callers attach the
 * paged view with attachToView, whose width sets the drawing span, then call setPageInfo on each
 * page change; both refresh the cached width and redraw. Positions are treated as 1-based, so
 * index 0 shows no highlight.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.lib.yiwang.StyleableIds;

public class CircleFlowIndicator extends View implements
		Animation.AnimationListener {
	private int mode = 1;
	private float radius = 4.0f;
	private final Paint normalPaint = new Paint(1);
	private final Paint selectedPaint = new Paint(1);
	private View attachedView = null;
	private int selectedIndex = 0;
	private int count = 0;
	private int viewWidth = 0;
	/**
	 * Public listener slot preset to this view, whose animation callbacks all do nothing.
	 */
	public Animation.AnimationListener animationListener = this;

	public CircleFlowIndicator(Context context) {
		super(context);
		setupPaints(-1, -1, 1, 0);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.CircleFlowIndicator);
		// Attributes are read by index from the styleable array; the defaults give a filled
		// selected paint and a stroked normal paint, as in the one-argument constructor.
		int selectedStyle = a.getInt(6, 1);
		int selectedColor = a.getColor(0, -1);
		int normalStyle = a.getInt(5, 0);
		int normalColor = a.getColor(1, 1157627903);
		radius = a.getDimension(2, 4.0f);
		mode = a.getInt(7, 1);
		setupPaints(selectedColor, normalColor, selectedStyle, normalStyle);
	}

	/**
	 * The normal paint fills only for style 1 and strokes otherwise; the selected paint strokes
	 * only for style 0 and fills otherwise.
	 */
	private void setupPaints(int selectedColor, int normalColor,
			int selectedStyle, int normalStyle) {
		switch (normalStyle) {
		case 1:
			normalPaint.setStyle(Paint.Style.FILL);
			break;
		default:
			normalPaint.setStyle(Paint.Style.STROKE);
			break;
		}
		normalPaint.setColor(normalColor);
		switch (selectedStyle) {
		case 0:
			selectedPaint.setStyle(Paint.Style.STROKE);
			break;
		default:
			selectedPaint.setStyle(Paint.Style.FILL);
			break;
		}
		selectedPaint.setColor(selectedColor);
	}

	public final void setPageInfo(int position, int itemCount) {
		if (itemCount > 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		selectedIndex = position;
		count = itemCount;
		// attachToView must run first, since the width is read from the attached view.
		viewWidth = attachedView.getWidth();
		invalidate();
	}

	public final void attachToView(View recycler) {
		attachedView = recycler;
		viewWidth = attachedView.getWidth();
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mode == 1) {
			double segmentWidth = 0D;
			if (count > 0) {
				// Each page owns width/count: with width 300 and 3 pages a segment is 100, and
				// selectedIndex 2 highlights x 100 to 200.
				segmentWidth = (double) viewWidth * 1.0D / (double) count;
			}
			canvas.drawRoundRect(new RectF(0, 0, viewWidth, getHeight()), 0, 0,
					normalPaint);
			float selectedPosition = viewWidth != 0 ? selectedIndex : 0f;
			canvas.drawRoundRect(new RectF((float) ((selectedPosition - 1.0f) * segmentWidth), 0,
					(float) (segmentWidth * selectedPosition), getHeight()), 0, 0, selectedPaint);
		} else {
			if (count > 0) {
				double gap = 3D * radius;
				double dotRadius = radius;
				// Centres the dot row: with width 200, radius 4 and 3 dots, the gap is 12 and the
				// step 20, so centres fall at 80, 100 and 120.
				double firstCenterX = ((double) viewWidth * 1.0D - 2D * radius * count
						- (double) (count - 1) * gap) / 2D + dotRadius;
				double centerY = (double) getHeight() * 1.0D / 2D;
				double step = gap + 2D * radius;
				int i = 0;
				while (i < count) {
					canvas.drawCircle((float) (firstCenterX + (double) i * step), (float) centerY,
							radius, normalPaint);
					i++;
				}
				// The selected dot is drawn over its plain dot at 1-based slot selectedIndex; 0 or
				// less draws none.
				if (selectedIndex > 0)
					canvas.drawCircle((float) (firstCenterX + (double) (selectedIndex - 1)
							* step), (float) centerY, radius, selectedPaint);
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != 0x40000000 && widthMode == 0x80000000) {
			measuredWidth = Math.min(measuredWidth, measuredWidth);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Unless the height is exact, the wanted height is one dot diameter plus vertical padding
		// plus one pixel; AT_MOST caps it at the offered size and UNSPECIFIED takes it as is.
		// Radius 4 with no padding gives 9.
		if (heightMode != 0x40000000) {
			int desiredHeight = (int) (2 * radius + getPaddingTop()
					+ getPaddingBottom() + 1);
			if (heightMode == 0x80000000) {
				measuredHeight = Math.min(desiredHeight, measuredHeight);
			} else {
				measuredHeight = desiredHeight;
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
