package com.zaltavan.home.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavan.home.banner.animation.DefaultSliderAnimation;
import com.zaltavan.home.banner.slider.SliderView;
import com.zaltavan.home.banner.trick.InfinitePagerAdapter;
import com.zaltavan.home.banner.trick.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of slides that pages on its own: an endless pager of the added slides with dots under
 * it. startAutoCycle turns the pages every duration milliseconds until stopAutoCycle.
 */
public class SliderLayout extends RelativeLayout {

    public enum Transformer {
        Default, Stack
    }

    public enum PresetIndicators {
        Center_Bottom, Right_Bottom, Left_Bottom
    }

    public final InfiniteViewPager viewPager;
    public final PagerIndicator indicator;

    private final List<SliderView> sliders = new ArrayList<>();
    private final SlidesAdapter slidesAdapter = new SlidesAdapter();
    private final InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter(slidesAdapter);
    private final Handler cycleHandler = new Handler(Looper.getMainLooper());
    private DefaultSliderAnimation customAnimation;
    private long duration = 4000L;
    private boolean cycling;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (pagerAdapter.getRepeatCount() > 0) {
                viewPager.nextPage();
            }
            if (cycling) {
                cycleHandler.postDelayed(this, duration);
            }
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new InfiniteViewPager(context, null);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPresetIndicator(PresetIndicators.Center_Bottom);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setItemAsSelected(position);
                if (customAnimation != null) {
                    customAnimation.onNextItemAppear(viewPager.findViewWithTag(position));
                }
            }
        });
    }

    public void addSlider(SliderView slider) {
        sliders.add(slider);
        slidesAdapter.notifyDataSetChanged();
        // The endless pager gets its adapter with the first slide.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        indicator.setItemCount(sliders.size());
    }

    public void removeAllSliders() {
        sliders.clear();
        slidesAdapter.notifyDataSetChanged();
        if (viewPager.getAdapter() != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        indicator.setItemCount(0);
    }

    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Stack) {
            viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // The next slide stays in place while the current one slides away over it.
                    page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
                }
            });
        } else {
            viewPager.setPageTransformer(false, null);
        }
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        if (presetIndicator == PresetIndicators.Right_Bottom) {
            params.addRule(ALIGN_PARENT_RIGHT);
        } else if (presetIndicator == PresetIndicators.Left_Bottom) {
            params.addRule(ALIGN_PARENT_LEFT);
        } else {
            params.addRule(CENTER_HORIZONTAL);
        }
        indicator.setLayoutParams(params);
    }

    public void setCustomAnimation(DefaultSliderAnimation animation) {
        this.customAnimation = animation;
    }

    /** Time each slide stays on show while cycling. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    public void startAutoCycle() {
        startAutoCycle(duration, duration, true);
    }

    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        stopAutoCycle();
        this.duration = duration;
        cycling = true;
        indicator.setActivated(true);
        cycleHandler.postDelayed(nextSlide, delay);
    }

    public void stopAutoCycle() {
        cycling = false;
        indicator.setActivated(false);
        cycleHandler.removeCallbacks(nextSlide);
    }

    private class SlidesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
