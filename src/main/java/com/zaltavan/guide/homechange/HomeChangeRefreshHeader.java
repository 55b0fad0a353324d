/*
 * Draws the pull-to-refresh header for the home page and plugs it into SmartRefreshLayout as a
 * RefreshHeader. Construction inflates one layout and caches its background, container, loading
 * icon and status text views. The refresh layout then drives the header: state changes swap the
 * status text, onStartAnimator starts a repeating animation on the icon, and onFinish stops it.
 * Callers can restyle the header at any time after construction through setStyle, which changes
 * the background image and picks one of two colour schemes.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.zaltavan.guide.ColorIds;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.library.log.ImageLoader2;

public class HomeChangeRefreshHeader extends LinearLayout implements RefreshHeader {

    public HomeChangeRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public HomeChangeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeChangeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private FrameLayout mContainer;
    private ImageView mLoadingImg;
    private TextView mRefreshStatusTxt;
    private RotateYAnimation animation;


    /**
     * Every constructor calls this, so the cached view fields are never null once the object
     * exists. The layout is inflated without attaching so it can be added with explicit
     * match-parent size and bottom gravity.
     */
    private void initView(Context context) {
        animation = new RotateYAnimation();
        // The animation repeats until onFinish clears it, and the same instance is reused for
        // every refresh.
        animation.setRepeatCount(Animation.INFINITE);
        setGravity(Gravity.BOTTOM);
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.M, this, false);
        mBg = rootView.findViewById(ViewIds.r);
        mContainer = rootView.findViewById(ViewIds.P);
        mLoadingImg = rootView.findViewById(ViewIds.k1);
        mRefreshStatusTxt = rootView.findViewById(ViewIds.R1);
        LinearLayout.LayoutParams superParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        superParams.gravity = Gravity.BOTTOM;
        addView(rootView, superParams);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return HomeChangeRefreshHeader.this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header in place behind the content, which uncovers it as the user
        // pulls down.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mLoadingImg.startAnimation(animation);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returning 0 lets the refresh layout close the header at once, with no extra delay after
        // the animation stops.
        mLoadingImg.clearAnimation();
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only four states set text. Any other state, such as finishing, keeps whatever text was
        // shown last.
        switch (newState) {
            default:
                break;
            case None:
            case PullDownToRefresh:
                mRefreshStatusTxt.setText("下拉刷新");
                break;
            case Refreshing:
                mRefreshStatusTxt.setText("正在加载...");
                break;
            case ReleaseToRefresh:
                mRefreshStatusTxt.setText("松开立即刷新");
                break;
        }
    }


    ImageView mBg;

    /**
     * A null or empty URL leaves the current background image untouched. Style 1 selects white
     * text and the v and b resources; every other value, including 0 or negative numbers, falls
     * back to the grey text and the z and a resources.
     */
    public void setStyle(String imgUrl, int style) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.load(imgUrl, mBg);
        }
        if (style == 1) {
            mRefreshStatusTxt.setTextColor(Color.parseColor("#ffffff"));
            mLoadingImg.setBackgroundResource(DrawableIds.v);
            mContainer.setBackgroundResource(ColorIds.b);
        } else {
            mRefreshStatusTxt.setTextColor(Color.parseColor("#ff686b85"));
            mLoadingImg.setBackgroundResource(DrawableIds.z);
            mContainer.setBackgroundResource(ColorIds.a);
        }
    }
}
