package com.lib.yiwang.view;

import android.view.View;

/**
 * What a {@link QQListView} asks its adapter about the pinned group header.
 */
public interface PinnedGroupAdapter {

	/** 0 hides the header, 1 pins it at the top, 2 lets the next group push it up. */
	int getHeaderState(int groupPosition, int childPosition);

	/** Fills the header with the group's data. */
	void bindHeader(View header, int groupPosition, int childPosition);

	/** 1 for an expanded group, 0 for a collapsed one. */
	int getGroupState(int groupPosition);

	void setGroupState(int groupPosition, int state);
}
