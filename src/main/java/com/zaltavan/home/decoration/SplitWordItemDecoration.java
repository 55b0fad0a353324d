package com.zaltavan.home.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.util.DensityUtil;

/**
 * The gap between the products of a split word row (horizontal): a space after each but the last.
 */
public class SplitWordItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public SplitWordItemDecoration(Context context) {
		space = DensityUtil.dp2px(context, 10);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		RecyclerView.Adapter adapter = parent.getAdapter();
		if (adapter != null && position < adapter.getItemCount() - 1) {
			outRect.right = space;
		}
	}
}
