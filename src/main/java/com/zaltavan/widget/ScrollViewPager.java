/*
 * Extends ViewPager so that swipe paging can be switched off at runtime through
 * setEnableTouchScroll. While it is off, every touch is intercepted so child views receive none,
 * and onTouchEvent then declines it, so no paging happens either.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {

  private boolean touchScrollEnabled = true;

  public ScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    if (touchScrollEnabled) {
      try {
        return super.onInterceptTouchEvent(event);
      } catch (IllegalArgumentException ex) {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (touchScrollEnabled) {
      return super.onTouchEvent(event);
    }
    return false;
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
  }

  public void setEnableTouchScroll(boolean isEnable) {
    touchScrollEnabled = isEnable;
  }

}
