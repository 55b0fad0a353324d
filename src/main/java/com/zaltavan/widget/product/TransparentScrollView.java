/*
 * A ScrollView that fades a title bar in as the page scrolls past a top layout, and gives vertical
 * drags back to its grandparent once the content is scrolled to the bottom. onScrollChanged first
 * records whether the bottom is reached, then derives an opacity from how far the scroll has gone
 * through the top layout. It applies that opacity to the title bar, divider and text, and the
 * inverse opacity to the two round image borders. dispatchTouchEvent keeps the grandparent from
 * intercepting, and onTouchEvent lifts that only for an upward drag at the bottom. The setters may
 * be called in any order, and each view is optional.
 */
package com.zaltavan.widget.product;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltavan.view.RoundImageView;

public class TransparentScrollView extends ScrollView {
    private int lastScrollY;
    public float lastTouchY;
    /**
     * Written by onScrollChanged and read by onTouchEvent on ACTION_MOVE.
     */
    private boolean atBottom = false;

    private View productTitleView = null;	//顶部标题栏
    private RoundImageView imageBackView;
    private RoundImageView imageMenuView;
    private View viewLine;
    private TextView textView;
    private View topLayout = null;

    public TransparentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }
        // This runs for every event, so each gesture starts owned by this view; it asks the
        // grandparent, not the direct parent.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);//must to add this line
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        lastScrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
        // At the bottom when offset plus visible height reaches the content range: range 2000,
        // height 800 and t 1200 give 2000, so true.
        if ((t + this.getHeight()) >= this.computeVerticalScrollRange()) {
            atBottom = true;
        } else {
            atBottom = false;
        }

        // With no top layout only atBottom is tracked, and no colours change.
        if (topLayout == null)return;

        int height = topLayout.getHeight();           //获取对应高度

        int scrollY = this.getScrollY();              //获取scrollView滑动居离xy值
        if(scrollY < 0)return;

        int scrollHeight = height - scrollY;
        // Colours change only while scrollY lies between 0 and the top layout's height.
        if(scrollY > height)return;

        // The fade finishes when the top layout's lower edge meets the title bar. With a 600 top
        // layout and a 100 title bar this gives 500; scrollY 250 gives alp 0.5 and alpha 127.
        int topViewHeight = height - (productTitleView == null ? 0 : productTitleView.getHeight());
        //那么顶部的透明度改变（全透明-白色几倍的变化）
        float alp = (float) scrollY / topViewHeight;

        // Between 500 and 600 in that example alp exceeds 1, so it is held at full opacity.
        if(alp > 1){
            alp = 1;
        }
        if(alp < 0){
            alp = 0;
        }
        if(productTitleView != null){
            productTitleView.setBackgroundColor(Color.argb((int) (alp * 255),255, 255, 255));
        }

        if(viewLine != null){
            viewLine.setBackgroundColor(Color.argb((int) (alp * 255), 182, 182, 182));
        }

        if(textView != null){
            textView.setTextColor(Color.argb((int) (alp * 255), 1, 147, 232));
        }

        // Inverse of alp: scrollY 0 gives 1 and full borders; scrollY 250 of 500 gives 0.5.
        float aohpa = (float) (topViewHeight - scrollY) / (float) topViewHeight;
        if (aohpa > 1) {
            aohpa = 1;
        } else if (aohpa < 0) {
            aohpa = 0;
        }

        // Border colours change only when both images are set.
        if((imageBackView != null) && (imageMenuView != null)){
            imageBackView.setmBorderOutsideColor(Color.argb((int) (aohpa * 255),230, 230, 230));
            imageMenuView.setmBorderOutsideColor(Color.argb((int) (aohpa * 255),230, 230, 230));
            imageBackView.invalidate();
            imageMenuView.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);

                lastTouchY = ev.getY();//this line for recording the touch Y coordinate
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = ev.getY() - lastTouchY;
                int view2Height = getChildAt(0).getMeasuredHeight();
                // A negative diff means the finger moved up since ACTION_DOWN; at the bottom the
                // parent may then take the drag.
                if (diff < 0 && atBottom) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);///this line lets the parent intercept the touch event again
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each new gesture starts blocked again.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setProductTitleView(View productTitleView) {
        this.productTitleView = productTitleView;
    }

    public void setImageBackView(RoundImageView imageBackView) {
        this.imageBackView = imageBackView;
    }

    public void setImageMenuView(RoundImageView imageMenuView) {
        this.imageMenuView = imageMenuView;
    }

    public void setViewLine(View viewLine) {
        this.viewLine = viewLine;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setTopLayout(View topLayout) {
        this.topLayout = topLayout;
    }
}
