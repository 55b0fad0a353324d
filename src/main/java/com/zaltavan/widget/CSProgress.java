/*
 * Draws a startup progress bar that advances on timer ticks until it fills, then calls the
 * listener's jump(). The TimerTask only posts message 1, so all state changes happen in the
 * handler. The bar creeps to 90% of the width and holds there until setCanEnd is called or the
 * wait times out, then finishes with a larger step.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zaltavan.IIntentListener;
import com.zaltavan.R;
import com.zaltavan.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动进度的控件
 */
public class CSProgress extends View {
	private Timer timer;
	private IIntentListener listener;
	private int curPos = 1;
	private int progress = 2;
	Paint paint = new Paint();
	private Bitmap bg;
	private Bitmap cursor;
	private int width;
	private double decile;
	private int period = 200;
	private boolean isWaiting = false;
	private boolean canEnd = false;
	private int count = 5;
	private int outTimeCount = 0;

	public CSProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		bg = BitmapFactory.decodeResource(res, R.drawable.loading_00);
		cursor = BitmapFactory.decodeResource(res, R.drawable.loadbg);
		width = bg.getWidth();
		decile = width / 100.0;
		// This step reaches 90% in about 20 seconds at count ticks per second; with width 500 and
		// count 5, 500*0.9/20/5 = 4.5, which truncates to 4 px every 200 ms.
		progress = (int) (width * 0.9 / 20.0 / count);
		period = 1000 / count;
		startTimer();

	}

	public void setIntentHandler(IIntentListener lis) {
		listener = lis;
	}

	protected void startTimer() {
		if (timer == null)
			timer = new Timer();
		timer.schedule(task, 0, period);
	}

	public void setCanEnd(boolean canEnd) {
		this.canEnd = canEnd;
		period = 50;
		// Each tick now adds 4% of the width, so the rest of the bar fills in a few ticks; the
		// posted message applies the first step at once.
		progress = (int) (decile * 4);
		handler.sendEmptyMessage(1);

	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isWaiting) {
				outTimeCount++;
			}

			// With period 200, 300 waiting ticks take about 60 seconds.
			if (outTimeCount > 300) {// 最大等待时间，即1分钟外，即使是没有收到结束的回调，也要进入应用
				canEnd = true;
			}

			if (!canEnd && isWaiting) {
				CSProgress.this.invalidate();
			} else {
				curPos = curPos + progress;
				// Crossing 90% sets isWaiting once; after that curPos is frozen until canEnd
				// becomes true.
				if (!isWaiting && curPos > decile * 90) {
					isWaiting = true;
					invalidate();
				} else {
					// destroy() sets timer to null, so jump() runs only once even if more messages
					// arrive; the listener must be set by this point.
					if (curPos >= width && timer != null) {
						destroy();
						listener.jump();
					}
					invalidate();
				}
			}
		}

	};

	private void destroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, 0, 0, paint);
		// The background is drawn first, then the cursor bitmap resized by Util.zoomBitmap to
		// curPos wide and its own height, so the filled part grows left to right.
		canvas.drawBitmap(Util.zoomBitmap(cursor, curPos, cursor.getHeight()),
				0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
