package com.zaltavan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.parser.BrandFilterHandler;
import com.zaltavan.parser.SecondaryFilterHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One group of the side filter panel (brands, dosage forms, an attribute): its title shows the
 * picked options, a tap on it opens or closes the options; a group whose options load on demand
 * asks its listener to load them the first time it opens.
 */
public class FilterSubView extends LinearLayout {

	public interface FilterSubListener {
		void onLoadSub(int resultId, int pid);
	}

	/** The picked options' filter values, comma separated. */
	public String selectedIds;
	/** The picked options' names, comma separated. */
	public String selectedText;
	private final TextView titleView;
	private final LinearLayout optionsLayout;
	private final List<SecondaryFilterHandler.FilterAttrItem> items = new ArrayList<SecondaryFilterHandler.FilterAttrItem>();
	private final BrandFilterHandler.FilterGroup group;
	private final FilterSubListener listener;
	private boolean loaded;

	public FilterSubView(Context context, BrandFilterHandler.FilterGroup group, FilterSubListener listener) {
		super(context);
		this.group = group;
		this.listener = listener;
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setText(group.name);
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(titleView);
		optionsLayout = new LinearLayout(context);
		optionsLayout.setOrientation(VERTICAL);
		optionsLayout.setVisibility(View.GONE);
		addView(optionsLayout);
		setItems(group.items);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public int getGroupId() {
		return group.id;
	}

	private void toggle() {
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
			return;
		}
		optionsLayout.setVisibility(View.VISIBLE);
		if (group.loadSub && !loaded && listener != null) {
			listener.onLoadSub(group.id, group.id);
		}
	}

	/** Shows the options (a later load replaces them) with the current picks checked. */
	public void setItems(List<SecondaryFilterHandler.FilterAttrItem> newItems) {
		loaded = newItems != null && !newItems.isEmpty();
		items.clear();
		optionsLayout.removeAllViews();
		if (newItems == null) {
			return;
		}
		items.addAll(newItems);
		for (final SecondaryFilterHandler.FilterAttrItem item : items) {
			final CheckBox box = new CheckBox(getContext());
			box.setText(item.name);
			box.setChecked(item.selected);
			box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.selected = box.isChecked();
					readSelection();
					refresh();
				}
			});
			optionsLayout.addView(box);
		}
		readSelection();
	}

	public void clearSelection() {
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			item.selected = false;
		}
		selectedIds = null;
		selectedText = null;
		applyChecks();
		refresh();
	}

	/** Checks the options whose filter values are in selectedIds. */
	public void applySelection() {
		List<String> picked = TextUtils.isEmpty(selectedIds) ? new ArrayList<String>() : Arrays.asList(selectedIds.split(","));
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			item.selected = picked.contains(String.valueOf(item.filter));
		}
		applyChecks();
	}

	/** Shows the picked names on the title (the group name when none). */
	public void refresh() {
		titleView.setText(TextUtils.isEmpty(selectedText) ? group.name : selectedText);
	}

	/** The picked options as attributes of the list request, comma separated. */
	public String getAttrString() {
		StringBuilder builder = new StringBuilder();
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			if (item.selected) {
				builder.append(builder.length() > 0 ? "," : "").append(item.toAttrString());
			}
		}
		return builder.toString();
	}

	private void applyChecks() {
		for (int i = 0; i < optionsLayout.getChildCount() && i < items.size(); i++) {
			((CheckBox) optionsLayout.getChildAt(i)).setChecked(items.get(i).selected);
		}
	}

	private void readSelection() {
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			if (item.selected) {
				ids.append(ids.length() > 0 ? "," : "").append(item.filter);
				names.append(names.length() > 0 ? "," : "").append(item.name);
			}
		}
		selectedIds = ids.length() > 0 ? ids.toString() : null;
		selectedText = names.length() > 0 ? names.toString() : null;
	}
}
