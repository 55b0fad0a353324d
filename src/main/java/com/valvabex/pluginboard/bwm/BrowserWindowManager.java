/*
 * Shows a BrowserWindow as a full-screen overlay through the system WindowManager, loads a URL
 * into it and brings up the keyboard. createBrowerWindow builds the view, adds it to the window
 * manager, then loads the URL and requests input, in that order. The back key or a click on the
 * view removes the overlay again. Only the latest window is kept in mBW, so each call replaces the
 * reference.
 */
package com.valvabex.pluginboard.bwm;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class BrowserWindowManager {
    private WindowManager mWM;
    private Context mCtx;
    private BrowserWindow mBW;
    public BrowserWindowManager(Context context){
        mCtx = context;
        mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void createBrowerWindow(String url, int width, int height){
        // The overlay covers the whole screen from the top-left corner, uses a translucent status
        // bar and asks for the soft keyboard to stay visible. The web view inside keeps its own dp
        // size and sits centered on the dimmed area.
        WindowManager.LayoutParams params = new  WindowManager.LayoutParams();
        params.gravity=Gravity.LEFT | Gravity.TOP;
        params.x=0;
        params.y=0;
        params.format= PixelFormat.RGBA_8888;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

        mBW = new BrowserWindow(mCtx);
        mBW.createBrowser(mCtx, width, height);
        // The window is attached before loadUrl and showSoftInput, so the keyboard request targets
        // a view that is already in a window.
        mWM.addView(mBW, params);
        mBW.loadUrl(url);
        mBW.showSoftInput();
        // Back removes the overlay at once and consumes the key; other keys return false so they
        // are handled elsewhere.
        mBW.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    mWM.removeViewImmediate(mBW);
                    return true;
                }
                return false;
            }
        });
        // A click that reaches the container view itself also dismisses the overlay immediately.
        mBW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWM.removeViewImmediate(mBW);
            }
        });
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = null;
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }
}
