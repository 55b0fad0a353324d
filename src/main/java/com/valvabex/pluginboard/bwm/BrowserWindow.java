/*
 * Hosts one CordovaWebView, sized in dp, inside a centered LinearLayout with a translucent
 * background. The web view is created lazily. Callers must call createBrowser before loadUrl, and
 * showSoftInput targets that same web view, so the order is createBrowser, then loadUrl and
 * showSoftInput.
 */
package com.valvabex.pluginboard.bwm;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.valvabex.cordova.CordovaWebView;

class BrowserWindow extends LinearLayout {
    private CordovaWebView mWebView;

    /**
     * All three constructors apply the same centering and background, so the window looks the same
     * whether it is built in code or from XML attributes.
     */
    public BrowserWindow(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    public BrowserWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    public BrowserWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#55000000"));
    }

    /**
     * Only the first call builds the web view; later calls do nothing because mWebView is already
     * set, so a new size is ignored. Width and height are in dp: for example, 300 dp at density
     * 2.0 gives 600 px.
     */
    public void createBrowser(Context ctx, int width, int height) {
        if (mWebView == null) {
            mWebView = new CordovaWebView(ctx) {
                @Override
                public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                    // Sets the caps-characters input type on outAttrs before the super call fills
                    // in the rest of the editor info for the focused field.
                    outAttrs.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                    return super.onCreateInputConnection(outAttrs);
                }
            };

            LayoutParams params = new LayoutParams(toPixelFromDIP(width), toPixelFromDIP(height));
            addView(mWebView, params);
        }
    }

    public void loadUrl(String url) {
        if (mWebView == null) {
            throw new RuntimeException("must call createBrowser first");
        } else {
            mWebView.loadUrl(url);
        }
    }

    public void showSoftInput() {
        // Reaches the input method service through the view's own context and asks for the
        // keyboard for the web view that createBrowser made.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mWebView, 0);
    }

    /**
     * Converts dp to pixels with the current display density; the cast truncates, so 100.5 px
     * becomes 100.
     */
    private int toPixelFromDIP(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
