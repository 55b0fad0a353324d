package com.zaltavan.home.banner.slider;

import android.content.Context;
import android.view.View;

/**
 * One slide of the banner: an image address and what a tap on it does. getView builds the view
 * the pager shows.
 */
public abstract class SliderView {

    protected final Context context;
    private String imageUrl;
    private OnSliderClickListener onSliderClickListener;

    protected SliderView(Context context) {
        this.context = context;
    }

    public SliderView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public abstract View getView();

    /** Wires the tap on the slide's view to the listener. */
    protected void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(SliderView.this);
                }
            }
        });
    }

    public interface OnSliderClickListener {
        void onSliderClick(SliderView slider);
    }
}
