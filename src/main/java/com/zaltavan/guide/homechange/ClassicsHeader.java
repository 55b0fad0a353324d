/*
 * Pull-to-refresh header for the SmartRefresh layout that shows a single status text. initView
 * inflates the header layout and pins it to the bottom of this LinearLayout. onStateChanged sets
 * the prompt for pulling, releasing and refreshing, and onFinish sets a success or failure
 * message. The other callbacks have empty bodies.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.zaltavan.R;

/**
 * 经典下拉刷新头部
 *
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;

    public ClassicsHeader(Context context) {
		this(context, null);
	}
    
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
    	setGravity(Gravity.BOTTOM);
		// attachToRoot is false so the view can be added below with explicit MATCH_PARENT params
		// and bottom gravity.
		View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_homgchange_refresh_header, this, false);
		mHeaderText = (TextView) headerView.findViewById(R.id.refresh_status);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		addView(headerView, params);
	}

    @Override
    @NonNull
    public View getView() {
        return this;
    }
    
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With FixedBehind, the header stays fixed behind the content while the content is dragged
        // over it.
        return SpinnerStyle.FixedBehind;
    }

	@Override
	public void setPrimaryColors(int... colors) {

	}

	@Override
	public int onFinish(@NonNull RefreshLayout layout,boolean success) {
		if (success)
			mHeaderText.setText("刷新完成");
		else
			mHeaderText.setText("刷新失败");
		// The library waits this many milliseconds before closing the header, so the finish text
		// stays visible for half a second.
		return 500;
	}
    
	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}
    
	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

	@Override
	public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {}

	@Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {}


	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		// None falls through to the pull prompt, which resets the text once the header has closed.
		// States not listed here, such as the finish state, keep the text that onFinish set.
		switch (newState) {
			case None:
			case PullDownToRefresh:
				mHeaderText.setText("下拉开始刷新");
				break;
			case Refreshing:
				mHeaderText.setText("正在刷新");
				break;
			case ReleaseToRefresh:
				mHeaderText.setText("释放立即刷新");
				break;
			default:
				break;
		}
	}

}
