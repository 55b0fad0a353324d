/*
 * ViewPager adapter over a list of prebuilt SeriesBigImageView pages, where each position always
 * maps to the same view object. The view is added when the page is instantiated, removed when it
 * is destroyed, and returned as its own key. Tapping a page starts its transformOut animation and
 * finishes the host once the view reports state 2, so context must be an Activity.
 */
package com.zaltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltavan.view.SeriesBigImageView;

import java.util.ArrayList;

public class SeriesImagePagerAdapter extends PagerAdapter {

    private ArrayList<SeriesBigImageView> pages;

    private Context context;

    public SeriesImagePagerAdapter(ArrayList<SeriesBigImageView> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inserted at index 0 of the container. The view itself is returned as the
        // key, and isViewFromObject matches it by identity.
        container.addView(pages.get(position), 0);
        pages.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transform listener is set before transformOut starts, so the finishing
                // callback is in place when the view reports its state.
                if (context != null && pages.size() != 0) {
                    pages.get(position).setOnTransformListener(new SeriesBigImageView.OnTransformListener() {
                        @Override
                        public void onTransform(int state) {
                            // close the host activity once the transform reports state 2
                            if (state == 2) {
                                ((Activity) context).finish();
                            }
                        }
                    });
                    pages.get(position).transformOut();
                }
            }
        });
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
