/*
 * A Gallery that moves its selection forward by one item every five seconds and can draw a row of
 * position dots over a background strip at its bottom. A Timer thread cannot touch views, so it
 * only sends message 1 to mHandler; the handler runs on the thread that built the view and calls
 * setSelection. Touch down cancels the timer, and touch up starts a new one. To show dots, call
 * setShowAttachment(true) before setCount, because setCount computes the row width from numWidth
 * and xOffset, which setShowAttachment loads.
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
import android.view.MotionEvent;
import android.widget.Gallery;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollGallery extends Gallery {

    private Bitmap selectedBitmap;
    private Bitmap otherBitmap;
    private Bitmap bg;
    private boolean isShowAttachment = false;
    private int count = 0;
    private int curIndex = 0;// 当前画廊显示第几位了
    private int xOffset = 10;
    private float top = 0f;
    private float left;
    private int width;
    private int numWidth;
    private Timer timer;
    private Context mContext;
    

    Paint paint = new Paint();

    public boolean isShowAttachment() {
        return isShowAttachment;
    }

    public void setShowAttachment(boolean isShowAttachment) {
        this.isShowAttachment = isShowAttachment;
        if (isShowAttachment) {
            Resources res = mContext.getResources();
            selectedBitmap = BitmapFactory.decodeResource(res,
                    R.drawable.dangqiandrugpicnum2);
            otherBitmap = BitmapFactory.decodeResource(res,
                    R.drawable.dangqiandrugpicnum1);
            bg = BitmapFactory.decodeResource(res,
                    R.drawable.galleryattachment_bg);
            // Stretches the strip to the display width while keeping its own height.
            bg = Util.zoomBitmap(bg, ActivityController.displayWidth, bg.getHeight());
            
            xOffset = res.getDimensionPixelSize(R.dimen.view_10px);
            // Dot width is set equal to the spacing, so each dot slot is two spacings wide.
            numWidth = xOffset;
        }
    }

    @Override
    public int getCount() {
        // Returns the dot count given to setCount.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // Example: spacing 10, dot width 10 and count 4 give a width of 80. On a 480-pixel
        // display, left is (480 − 80) / 2 = 200, which centres the row.
        width = (numWidth + xOffset) * count;
        left = (float) ((ActivityController.displayWidth - width) / 2.0);
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isShowAttachment || count == 0) {
            return;
        }
        // The strip is anchored to the bottom edge, and the next step centres the dots vertically
        // inside it.
        top = getHeight() - bg.getHeight();
        canvas.drawBitmap(bg, 0, top, paint);
        top = (float) (top + (bg.getHeight() - selectedBitmap.getHeight()) / 2.0);
        for (int i = 0; i < count; i++) {
            // Positions can exceed count, so modulo maps them onto a dot: with 4 dots, position 9
            // lights dot 1. Dot i is drawn at left + i × (numWidth + xOffset).
            if (i == getSelectedItemPosition() % count) {
                canvas.drawBitmap(selectedBitmap, left + numWidth * i + xOffset * i,
                        top, paint);
            } else {
                canvas.drawBitmap(otherBitmap, left + numWidth * i + xOffset * i,
                        top, paint);
            }
        }
    }

    public AutoScrollGallery(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        // The timer starts at construction and first fires after five seconds.
        init();

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            // 处理消息，处理更新界面等
            case 1:
                AutoScrollGallery.this
                        .setSelection(getSelectedItemPosition() + 1);
                break;
            default:
                break;
            }
        }
    };

    private void init() {
        // Each call creates a fresh Timer, so call stopTimer first, as onTouchEvent does, or two
        // timers will drive the gallery.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 5000, 5000);

    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes repeated calls do nothing.
            timer = null;
        }
    }

    /**
     * 手指触控时不轮播
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int actionId = event.getAction();
        // Only ACTION_UP restarts the rotation; other actions leave the timer as it is.
        if (actionId == MotionEvent.ACTION_DOWN) {
            stopTimer();
        } else if (actionId == MotionEvent.ACTION_UP) {
            init();
        }
        return super.onTouchEvent(event);
    }

}
