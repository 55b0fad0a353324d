// Stand-in for LoadSir (com.kingja.loadsir, not served by Maven Central): the layout that takes the
// place of the registered view and shows one state at a time.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Context context;
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> preCallback;
    private Class<? extends Callback> curCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        successView.setVisibility(View.INVISIBLE);
        addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        curCallback = SuccessCallback.class;
    }

    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    public void setupCallback(Callback callback) {
        callback.setCallback(null, context, onReloadListener);
        addCallback(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return curCallback;
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        if (SuccessCallback.class.isAssignableFrom(callbackClass)) {
            callbackClass = SuccessCallback.class;
        }
        Callback target = callbacks.get(callbackClass);
        if (target == null) {
            throw new IllegalArgumentException(callbackClass.getSimpleName() + " was not added to LoadSir");
        }
        if (callbackClass == preCallback && callbackClass == curCallback) {
            return;
        }
        SuccessCallback success = (SuccessCallback) callbacks.get(SuccessCallback.class);
        // The content stays in the layout; the other state views come and go above it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (success == null || child != success.getRootView()) {
                removeViewAt(i);
            }
        }
        if (curCallback != null && callbacks.get(curCallback) != null) {
            callbacks.get(curCallback).onDetach();
        }
        if (target == success) {
            success.show();
        } else {
            if (success != null) {
                success.hide();
            }
            View view = target.getRootView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            target.onAttach(context, view);
        }
        preCallback = curCallback;
        curCallback = callbackClass;
    }
}
