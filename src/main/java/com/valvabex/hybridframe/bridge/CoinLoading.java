/*
 * Draws a round loading indicator: four gray circles, centred on the corners of a square around
 * the middle and clipped to a disc, fade in and out one after another. A HandlerThread reposts a
 * Runnable every 50 ms that requests a redraw, and each onDraw derives the four alphas from the
 * current time. Nothing is drawn until onMeasure has filled the lace position arrays.
 */
package com.valvabex.hybridframe.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

public class CoinLoading extends View {
	
	Paint backGroundP;
	
	Paint laceP;
	
	int origin_x;
	int origin_y;
	
	int radius;
	int laceRadius;
	
	Context context;
	HandlerThread mThread;
	Handler mHandler;
	
	int mathLaceColorValueX;
	int mathLaceColorValueY;
	
	
	int[] lace_x_list;
	int[] lace_y_list;
	int[] lace_color_list;
	Path mEmptyPath;
	Path mCirclePath;
	
	
	final static int mathTime = 600;
	final static int lapTime = mathTime*2;
	
	long baseTime;
	
	long baseTime0;
	long baseTime1;
	long baseTime2;
	long baseTime3;
	
	public CoinLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CoinLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CoinLoading(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(getMeasuredHeight() > getMeasuredWidth()){
			radius = getMeasuredWidth()/2;
		}else{
			radius = getMeasuredHeight()/2;
		}
		
		// The division runs first: radius 52 gives 52/5*7 = 70. With radius 50 and laceRadius 70,
		// each centre lies about 99 px from the middle, so a lace only covers the disc beyond
		// about 29 px toward its own corner.
		laceRadius = radius/5*7;
		
		origin_x = getMeasuredWidth()/2;
		origin_y = getMeasuredHeight()/2;
		
		lace_x_list = new int[]{
			origin_x - laceRadius,
			origin_x + laceRadius, 
			origin_x + laceRadius, 
			origin_x - laceRadius
		};
		
		lace_y_list = new int[]{
			origin_y - laceRadius,
			origin_y - laceRadius, 
			origin_y + laceRadius, 
			origin_y + laceRadius
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init already started a thread, so a new one is built here only after
		// onDetachedFromWindow has quit the old looper and cleared mHandler.
		if (mHandler == null) {
			mThread = new HandlerThread(CoinLoading.class.getSimpleName());
			mThread.start();

			mHandler = new Handler(mThread.getLooper());
		}
		mHandler.post(run);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(run);
		// Clearing mHandler also stops run from reposting itself, because run checks mHandler
		// before posting.
		mHandler.getLooper().quit();
		mHandler = null;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (mHandler != null) {
			if (visibility == View.VISIBLE) {
				mHandler.postDelayed(run, 50);
			} else {
				mHandler.removeCallbacks(run);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void init(){
		if(Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		mThread = new HandlerThread(CoinLoading.class.getSimpleName());
		mThread.start();

		mHandler = new Handler(mThread.getLooper());
		
		mathLaceColorValueX = 306000;
		mathLaceColorValueY = 300;
		
		laceP = new Paint();
		laceP.setColor(Color.GRAY);
		
		mEmptyPath = new Path();
		mCirclePath = new Path();
		
		lace_color_list = new int[4];
		// Starting one lap in the past keeps every elapsed time in mathLaceColor non-negative. The
		// offsets of 120, 480, 840 and 1200 ms are 360 ms apart, so the laces reach full
		// transparency in turn.
		baseTime = System.currentTimeMillis() - lapTime;
		
		baseTime0 = baseTime + lapTime/10;
		baseTime1 = baseTime + lapTime*4/10;
		baseTime2 = baseTime + lapTime*7/10;
		baseTime3 = baseTime + lapTime*10/10;
		
	}

	private int runTime = 0;
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		canvas.save();
		
		drawBackground(canvas);
		
		clipRound(canvas);
		
		drawLace(canvas);
		
		canvas.restore();
	}
	
	private void clipRound(Canvas canvas){
		mEmptyPath.reset();
		
		canvas.clipPath(mEmptyPath);
		
		mCirclePath.reset();
		mCirclePath.addCircle(origin_x, origin_y, radius, Path.Direction.CCW);
		// REPLACE discards the empty clip set above, which leaves exactly the disc of the measured
		// radius as the clip.
		canvas.clipPath(mCirclePath, Region.Op.REPLACE);
	}

	private void drawBackground(Canvas canvas) {
	}
	

	private void drawLace(Canvas canvas) {
		if(lace_x_list == null || lace_y_list == null){
			return;
		}
		
		mathLaceColor();
		
		changePaint(laceP, 0);
		canvas.drawCircle(lace_x_list[0], lace_y_list[0], laceRadius, laceP);
		
		changePaint(laceP, 1);
		canvas.drawCircle(lace_x_list[1], lace_y_list[1], laceRadius, laceP);
		
		changePaint(laceP, 2);
		canvas.drawCircle(lace_x_list[2], lace_y_list[2], laceRadius, laceP);
		
		changePaint(laceP, 3);
		canvas.drawCircle(lace_x_list[3], lace_y_list[3], laceRadius, laceP);
		
	}

	// each lace's alpha follows a parabola over one lap, shifted by its own base time
	private void mathLaceColor() {
		
		// Elapsed time modulo 1200, minus 600, is divided by 37.5 and squared. At 300 ms into a
		// lap this gives (300-600)/37.5 = -8, so the alpha is 64; at 600 ms the alpha is 0.
		lace_color_list[0]=(int) Math.pow(((System.currentTimeMillis()-baseTime0)%lapTime-mathTime)/37.5, 2);
		lace_color_list[1]=(int) Math.pow(((System.currentTimeMillis()-baseTime1)%lapTime-mathTime)/37.5, 2);
		lace_color_list[2]=(int) Math.pow(((System.currentTimeMillis()-baseTime2)%lapTime-mathTime)/37.5, 2);
		lace_color_list[3]=(int) Math.pow(((System.currentTimeMillis()-baseTime3)%lapTime-mathTime)/37.5, 2);
		
	}
	
	private void changePaint(Paint paint, int i){
		paint.setAlpha(lace_color_list[i]);
	}
	
	Runnable run = new Runnable() {

		public void run() {
			// This runs on the handler thread, so postInvalidate hands the redraw to the UI
			// thread; reposting every 50 ms gives about 20 redraws per second.
			postInvalidate();
			if(mHandler != null){
				mHandler.postDelayed(this, 50);
			}
		}
	};

}
