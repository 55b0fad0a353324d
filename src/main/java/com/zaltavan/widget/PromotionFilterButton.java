package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zaltavan.parser.SecondaryFilterHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A multiple-choice filter button (promotions, brands, dosage forms, attributes): its panel lists
 * the options as check boxes with a reset and a confirm button.
 */
public class PromotionFilterButton extends FilterButton {

	public interface OnFilterButtonListener {
		void onItemClick(int position, String title);

		void onReset();

		void onConfirm();
	}

	private final List<SecondaryFilterHandler.FilterAttrItem> items = new ArrayList<SecondaryFilterHandler.FilterAttrItem>();
	private OnFilterButtonListener listener;
	private String parentName;
	private int parentId;

	public PromotionFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFilterButtonListener(OnFilterButtonListener listener) {
		this.listener = listener;
	}

	public void setItems(List<SecondaryFilterHandler.FilterAttrItem> newItems) {
		items.clear();
		if (newItems != null) {
			items.addAll(newItems);
		}
		updateSelectedText();
		refreshState();
	}

	public void setData(SecondaryFilterHandler.SecondaryFilterData data) {
		setItems(data == null ? null : data.promotions);
	}

	/** Adds the merchants as options after the attributes; merchantSelected picks them all. */
	public void setMerchants(List<SecondaryFilterHandler.FilterAttrItem> merchants, boolean merchantSelected) {
		if (merchants == null) {
			return;
		}
		for (SecondaryFilterHandler.FilterAttrItem merchant : merchants) {
			merchant.selected = merchant.selected || merchantSelected;
			items.add(merchant);
		}
		updateSelectedText();
		refreshState();
	}

	public void setParent(String parentName, int parentId) {
		this.parentName = parentName;
		this.parentId = parentId;
	}

	public int getParentId() {
		return parentId;
	}

	/** The picked options' filter values, comma separated ("" when none). */
	public String getRetData() {
		return getRetSyncStr();
	}

	public String getRetSyncStr() {
		StringBuilder builder = new StringBuilder();
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			if (item.selected) {
				builder.append(builder.length() > 0 ? "," : "").append(item.filter);
			}
		}
		return builder.toString();
	}

	/** The picked options as attributes of the list request, comma separated. */
	public String getRetAttrStr() {
		StringBuilder builder = new StringBuilder();
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			if (item.selected) {
				builder.append(builder.length() > 0 ? "," : "").append(item.toAttrString());
			}
		}
		return builder.toString();
	}

	/** Picks the options whose filter values are given; null picks none. */
	public void setSelectedItems(String[] filters) {
		List<String> picked = filters == null ? new ArrayList<String>() : Arrays.asList(filters);
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			item.selected = picked.contains(String.valueOf(item.filter));
		}
		updateSelectedText();
		refreshState();
	}

	@Override
	protected void clearSelection() {
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			item.selected = false;
		}
	}

	private void updateSelectedText() {
		StringBuilder builder = new StringBuilder();
		for (SecondaryFilterHandler.FilterAttrItem item : items) {
			if (item.selected) {
				builder.append(builder.length() > 0 ? "," : "").append(item.name);
			}
		}
		selectedText = builder.length() > 0 ? builder.toString() : null;
	}

	@Override
	protected View createPanel() {
		Context context = getContext();
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			final SecondaryFilterHandler.FilterAttrItem item = items.get(i);
			final int position = i;
			final CheckBox box = new CheckBox(context);
			box.setText(item.name);
			box.setChecked(item.selected);
			box.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.selected = box.isChecked();
					if (listener != null) {
						listener.onItemClick(position, item.name);
					}
				}
			});
			list.addView(box);
		}
		scroll.addView(list);
		panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		Button resetButton = new Button(context);
		resetButton.setText("重置");
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSelection();
				selectedText = null;
				show();
				if (listener != null) {
					listener.onReset();
				}
			}
		});
		Button confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSelectedText();
				if (listener != null) {
					listener.onConfirm();
				} else {
					dismiss();
				}
			}
		});
		buttons.addView(resetButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(buttons);
		return panel;
	}
}
