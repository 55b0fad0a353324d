/*
 * Lets JavaScript control parts of the hosting screen. It can toggle tab bar visibility and the
 * loading indicator when the current activity is an RnHostView, and it can also set the status bar
 * mode and show custom toasts. Calls made while any other activity, or none, is current are
 * ignored.
 */
package com.zaltavan.yywreactnative.module;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.jaeger.library.StatusBarUtil;
import com.zaltavan.yywreactnative.RnHostView;
import com.zaltavan.yywreactnative.RnLayoutIds;
import com.zaltavan.yywreactnative.RnViewIds;

import javax.annotation.Nonnull;

public class UIModule extends ReactContextBaseJavaModule {

    public static final  String NAME = "YWRNBridgeUIManager";

    public UIModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getBaseContext();
    }

    /**
     * Base context from the constructor. toast inflates its layout with it, so no activity is
     * needed for that call.
     */
    private Context mContext;

    @ReactMethod
    public void hideRNTabbar(boolean isHide){
        // instanceof is false for null, so this one check covers both a missing activity and a
        // screen that is not a host.
        if(this.getCurrentActivity() instanceof RnHostView){
            RnHostView rnView = (RnHostView)getCurrentActivity();
            rnView.setTabBarHidden(isHide);
        }
    }

    @ReactMethod
    public void rnShowLoading(boolean isShowLoading){
        if(this.getCurrentActivity() instanceof RnHostView){
            RnHostView rnView = (RnHostView)getCurrentActivity();
            if(isShowLoading){
                rnView.showLoading();
            }else{
                rnView.hideLoading();
            }
        }
    }

    @ReactMethod
    public void setStatusBarLight(ReadableMap map){
        final boolean isLight = map.getBoolean("isLight");
        final Activity act = this.getCurrentActivity();
        if(act == null) return;
        // Status bar changes touch the window, so they are posted to the UI thread. The Runnable
        // uses the act captured above, which is final so the closure can read it.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLight){
                    StatusBarUtil.setDarkMode(act);
                }else{
                    StatusBarUtil.setLightMode(act);
                }
            }
        });
    }

    @ReactMethod
    public void toast(String text){
        // Inflates the host layout just to reuse its toast text view, then ToastUtils shows the whole
        // layout as a custom toast.
        LayoutInflater inflate_dialog = LayoutInflater.from(this.mContext);
        View layout = inflate_dialog.inflate(RnLayoutIds.hostLayout, null);
        TextView tv = (TextView) layout.findViewById(RnViewIds.toastText);
        // Centring the text horizontally overrides whatever gravity the layout sets.
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(text);
        // Each call inflates a fresh layout, so no view is shared between toasts.
        ToastUtils.make().show(layout);
    }


    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }
}
