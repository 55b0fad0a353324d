package com.zaltavan.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lib.yiwang.view.PinnedGroupAdapter;
import com.lib.yiwang.view.QQListView;
import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;

import java.util.List;
import java.util.Map;

/**
 * Second-level categories as groups with their children; each row shows the name of the category
 * found under the row's key, and the list pins the header of the group at the top.
 */
public class TypeExpandableAdapter extends BaseExpandableListAdapter implements PinnedGroupAdapter {

	private final LayoutInflater inflater;
	private final QQListView listView;
	private final List<? extends Map<String, CategoryVO>> groups;
	private final String[] groupFrom;
	private final int[] groupTo;
	private final List<? extends List<? extends Map<String, CategoryVO>>> children;
	private final String[] childFrom;
	private final int[] childTo;
	private final SparseIntArray groupStates = new SparseIntArray();

	public TypeExpandableAdapter(Context context, QQListView listView,
			List<? extends Map<String, CategoryVO>> groups, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, CategoryVO>>> children, String[] childFrom, int[] childTo) {
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.groups = groups;
		this.groupFrom = groupFrom;
		this.groupTo = groupTo;
		this.children = children;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.type_second_group_item, parent, false);
		bind(view, groups.get(groupPosition), groupFrom, groupTo);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.type_second_child_item, parent, false);
		bind(view, children.get(groupPosition).get(childPosition), childFrom, childTo);
		return view;
	}

	private void bind(View view, Map<String, CategoryVO> data, String[] from, int[] to) {
		for (int i = 0; i < from.length && i < to.length; i++) {
			View target = view.findViewById(to[i]);
			CategoryVO category = data.get(from[i]);
			if (target instanceof TextView) {
				((TextView) target).setText(category == null ? "" : category.name);
			}
		}
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		}
		if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		}
		return 1;
	}

	@Override
	public void bindHeader(View header, int groupPosition, int childPosition) {
		bind(header, groups.get(groupPosition), groupFrom, groupTo);
	}

	@Override
	public int getGroupState(int groupPosition) {
		return groupStates.get(groupPosition, 0);
	}

	@Override
	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
	}
}
