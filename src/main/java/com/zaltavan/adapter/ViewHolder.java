/*
 * A generic holder for list rows. obtain either inflates a layout and tags its root with a new
 * holder, or returns the holder tagged on a recycled view. findView caches views by id in a
 * SparseArray so each id is looked up once per row, and the setters build on it. A convertView
 * passed to obtain must have come from obtain, because its tag is cast back.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.net.image.OssImageLoader;

public class ViewHolder {
    private final SparseArray<View> views;
    private View rootView;
    private Context context;
    public int screenWidth;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.views = new SparseArray<>();
        // screenWidth is always 0 in a fresh instance, so every new holder reads the display
        // width.
        if (screenWidth == 0)
            screenWidth = getScreenWidth(context);
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    @SuppressWarnings("deprecation")
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth is deprecated; it gives the display width in pixels.
        return wm.getDefaultDisplay().getWidth();
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null from findViewById is stored too, but get returns null for it again, so a missing
        // id is searched on each call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void loadImage(String url, ImageView view) {
        OssImageLoader.load(context, url, view);
    }

    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public void setOnClick(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setClickable(true);
        view.setOnClickListener(listener);
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public void setVisible(int viewId, boolean isVisible) {
        View view = findView(viewId);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
