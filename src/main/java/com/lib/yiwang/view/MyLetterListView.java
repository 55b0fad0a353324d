/*
 * Vertical index bar of '#' and A to Z. The view's height is split into equal cells, a touch maps
 * to a cell, and each change of cell reports that letter to a LetterListener and highlights it
 * until the finger lifts.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltavan.util.DensityUtil;

public class MyLetterListView extends View {
	private Context context;
	LetterListener listener;
	String[] letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;

	public MyLetterListView(Context context) {
		super(context);
		this.context = context;
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public final void setListener(LetterListener listener) {
		this.listener = listener;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			int i = selectedIndex;
			LetterListener listener = this.listener;
			// Scales y to a cell index: height 540 and y 100 give 100/540*27, truncated to 5, the
			// letter E. Index 0 ('#') and indexes past the end are never reported, and the same
			// cell is reported only once in a row.
			int k = (int) (event.getY() / getHeight() * letters.length);

			if (i != k && listener != null && k > 0
					&& k < letters.length) {
				listener.onLetterSelected(letters[k]);
				selectedIndex = k;
				invalidate();
			}
			break;
		// Uses the same mapping as ACTION_DOWN, so dragging reports each new cell.
		case MotionEvent.ACTION_MOVE:
			int j = selectedIndex;
			LetterListener listener1 = this.listener;
			int l = (int) (event.getY() / getHeight() * letters.length);

			if (j != l && listener1 != null && l > 0
					&& l < letters.length) {
				listener1.onLetterSelected(letters[l]);
				selectedIndex = l;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Returns true without calling super, so onTouchEvent and touch listeners never see these
		// events.
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}
		int i = getHeight();
		int m = getWidth();
		// Integer cell height; each letter's baseline sits at the bottom of its cell, k*j+k.
		int k = i / letters.length;

		for (int j = 0; j < letters.length; j++) {
			paint.setColor(Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			int textSize;
			// Text shrinks by 4dp when cells exceed 20px and by 2dp for 16 to 19px, else by 1dp; a
			// cell of exactly 20px falls into the last branch.
			if (k > 20) {
				textSize = k - DensityUtil.dp2px(context, 4F);
			} else if (k < 20 && k > 15)
				textSize = k - DensityUtil.dp2px(context, 2F);
			else
				textSize = k - DensityUtil.dp2px(context, 1F);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			if (j == selectedIndex) {
				paint.setColor(-1);
				paint.setFakeBoldText(true);
			}
			float x = m / 2 - paint.measureText(letters[j]) / 2F;
			canvas.drawText(letters[j], x, k * j + k, paint);
			// Reset clears the highlight colour and fake bold before the next letter.
			paint.reset();
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
