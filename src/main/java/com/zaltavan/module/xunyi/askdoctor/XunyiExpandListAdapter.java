/*
 * Expandable list adapter over an in-memory list of XunyiListGroup, each holding its XunyiChild
 * rows. Groups are appended with addGroup, and a group's position decides its layout: group 0 is a
 * plain guide header, other groups show an icon, name and expand arrow, and child rows are built
 * only in groups 1 and 2. Expand and collapse events also write isExpand into the group model.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;

public class XunyiExpandListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private ArrayList<XunyiListGroup> groups;

	public XunyiExpandListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		groups = new ArrayList<XunyiListGroup>();
	}

	/**
	 * Throws IndexOutOfBoundsException for positions outside the lists, and NullPointerException
	 * if the group's children list is null.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false: after the data
	 * changes, the same id can mean another row.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	class ChildViewHolder {
		ImageView childIcon;	/* child项的icon */
		ImageView childMore;	/* child项的more */
		TextView childTitle;	/* child项的名称 */
		TextView answerCntView;	/* 回答数量 */
	}

	/**
	 * 显示子项视图
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Every call inflates a fresh view and sets a new holder as its tag. Group 1 shows only
		// the title and leaves the more image as the layout gives it. Any group other than 1 or 2
		// returns the passed convertView unchanged.
		if (groupPosition == 1) {
			convertView = mLayoutInflater.inflate(
					R.layout.xunyi_catogery_child, null);

			ChildViewHolder childHolder = new ChildViewHolder();

			childHolder.childTitle = (TextView) convertView
					.findViewById(R.id.catogeryChildItemText);
			childHolder.childMore = (ImageView) convertView
					.findViewById(R.id.categoryMore);
			
			convertView.setTag(childHolder);
			
			XunyiChild child = groups.get(groupPosition).children
			.get(childPosition);
	
			// A null entry in the children list yields a null view instead of a row.
			if (child == null) {
				return null;
			}
	
			childHolder.childTitle.setText(child.childTitle);
			
		}else if(groupPosition == 2){
			convertView = mLayoutInflater.inflate(
					R.layout.xunyi_child, null);
	
			ChildViewHolder childHolder = new ChildViewHolder();
	
			childHolder.childIcon = (ImageView) convertView
					.findViewById(R.id.childItemicon);
			childHolder.childTitle = (TextView) convertView
					.findViewById(R.id.childItemText);
			childHolder.answerCntView = (TextView) convertView
				.findViewById(R.id.childItemAnswerCnt);
	
			convertView.setTag(childHolder);
			XunyiChild child = groups.get(groupPosition).children
					.get(childPosition);
	
			if (child == null) {
				return null;
			}
	
			childHolder.childIcon.setImageResource(child.childIcon);
			childHolder.childTitle.setText(child.childTitle);
			// cntOfAnswer is a String, so "5" shows as "5回答".
			childHolder.answerCntView.setText(child.cntOfAnswer+"回答");
		}
		
		return convertView;
	}

	/**
	 * With no groups this returns 0 without indexing. Otherwise a null children list counts as 0,
	 * and a group with three children gives 3.
	 */
	public int getChildrenCount(int groupPosition) {
		if(groups.size() > 0)
			return groups.get(groupPosition).children == null ? 0 : groups
					.get(groupPosition).children.size();
		
		return 0;
	}

	public XunyiListGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	class GroupViewHolder {
		ImageView iconImage;
		TextView groupTitleView;
		ImageView moreImage;
		TextView groupContent;
	}

	/**
	 * 显示组头视图
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 // The guide layout for group 0 shows only the group name, with no icon and no arrow
		 // change on expand.
		 if(groupPosition == 0){
			 convertView = mLayoutInflater.inflate(R.layout.groupguide_groupview, null);
			 
			 GroupViewHolder groupholder= new GroupViewHolder();

			 groupholder.groupContent = (TextView)convertView.findViewById(R.id.groupguide_groupview_content);
			 
			 convertView.setTag(groupholder);
			 
			 groupholder.groupContent.setText(groups.get(groupPosition).groupName);
			
		}else{
		convertView = mLayoutInflater.inflate(R.layout.xunyi_group, null);
		
		GroupViewHolder groupholder= new GroupViewHolder();
		
		groupholder.iconImage = (ImageView)convertView.findViewById(R.id.groupItemicon);
		groupholder.groupTitleView = (TextView)convertView.findViewById(R.id.groupItemText);
		groupholder.moreImage = (ImageView)convertView.findViewById(R.id.groupItemMore);
		
		convertView.setTag(groupholder);

		groupholder.iconImage.setImageResource(groups.get(groupPosition).groupIcon);
		groupholder.groupTitleView.setText(groups.get(groupPosition).groupName);
		
		// A collapsed group shows the group_expand_true drawable, and an expanded one shows
		// group_expand_false.
		if (isExpanded == false)
			groupholder.moreImage.setImageResource(R.drawable.group_expand_true);
		else
			groupholder.moreImage.setImageResource(R.drawable.group_expand_false);
		}
	return convertView;
	}

	/**
	 * The expand state is kept on the group model as well as in the list widget.
	 */
	public void onGroupExpanded(int groupPosition) {
		groups.get(groupPosition).isExpand = true;
		super.onGroupExpanded(groupPosition);
	}

	public void onGroupCollapsed(int groupPosition) {
		groups.get(groupPosition).isExpand = false;
		super.onGroupCollapsed(groupPosition);
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Appends without notifyDataSetChanged, so callers that add groups after the adapter is
	 * attached must notify the list themselves.
	 */
	public void addGroup(XunyiListGroup group) {
		groups.add(group);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
