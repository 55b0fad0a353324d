/*
 * EditText that, in mode 1, draws a dashed line under its text; any other mode, including the
 * default 0, draws plainly.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
	private int mode;
	private Paint borderPaint = new Paint();

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(-0x1000000);
		borderPaint.setStrokeWidth(2f);
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (mode) {
		case 1:
			// One 3px dash is drawn per 6px of text width, starting at x 1.5 and 7px above the
			// bottom; 30px of text gives 5 dashes ending at 28.5.
			for (int i = 0; i < (int) (getPaint().measureText(getText()
					.toString()) / 6); i++) {
				canvas.drawLine(i * 3 * 2 + 1.5F, getHeight() - 7, i * 3 * 2
						+ 3 + 1.5F, getHeight() - 7, borderPaint);
			}
			break;
		}
	}
}
