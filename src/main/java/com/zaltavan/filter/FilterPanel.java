package com.zaltavan.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaltavan.R;
import com.zaltavan.listener.FilterChangeListener;
import com.zaltavan.parser.BrandFilterHandler;
import com.zaltavan.view.FilterSubView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The side filter panel of the older product list (the sliding menu): self-run only, a price
 * range, the brands, the dosage forms and the attribute groups. Confirm hands the picked filters,
 * as the list request takes them, to its listener.
 */
public class FilterPanel {

	public String brandText;
	public CheckBox selfSellerBox;
	public EditText startPriceEdit;
	public EditText endPriceEdit;
	public FilterSubView brandSelectView;
	public FilterSubView dosageSubView;
	/** The attribute groups by their id. */
	public Map<String, FilterSubView> attrSubViews = new HashMap<String, FilterSubView>();
	private final ViewGroup groupsLayout;
	private final FilterSubView.FilterSubListener subListener;
	private FilterChangeListener onFilterChangeListener;
	private int categoryId = -1;
	private String selectKey;

	public FilterPanel(View root, BrandFilterHandler.BrandFilterData data, FilterSubView.FilterSubListener subListener,
			String brandText) {
		this.subListener = subListener;
		this.brandText = brandText;
		selfSellerBox = (CheckBox) root.findViewById(R.id.filter_self_seller);
		startPriceEdit = (EditText) root.findViewById(R.id.filter_price_start);
		endPriceEdit = (EditText) root.findViewById(R.id.filter_price_end);
		groupsLayout = (ViewGroup) root.findViewById(R.id.filter_groups);
		brandSelectView = addGroup(data.brands, "品牌");
		brandSelectView.selectedText = brandText;
		brandSelectView.refresh();
		dosageSubView = addGroup(data.dosages, "剂型");
		for (BrandFilterHandler.FilterGroup group : data.attrGroups) {
			attrSubViews.put(String.valueOf(group.id), addGroup(group, group.name));
		}
		root.findViewById(R.id.filter_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetViews();
				resetData();
			}
		});
		root.findViewById(R.id.filter_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFilterChangeListener != null) {
					onFilterChangeListener.onFilterChanged(getFilterParams());
				}
			}
		});
	}

	private FilterSubView addGroup(BrandFilterHandler.FilterGroup group, String name) {
		if (group == null) {
			group = new BrandFilterHandler.FilterGroup();
			group.name = name;
		}
		FilterSubView subView = new FilterSubView(groupsLayout.getContext(), group, subListener);
		groupsLayout.addView(subView);
		return subView;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setOnFilterChangeListener(FilterChangeListener onFilterChangeListener) {
		this.onFilterChangeListener = onFilterChangeListener;
	}

	public void setSelectKey(String selectKey) {
		this.selectKey = selectKey;
	}

	/** Unchecks everything and empties the price range. */
	public void resetViews() {
		selfSellerBox.setChecked(false);
		startPriceEdit.setText("");
		endPriceEdit.setText("");
		brandSelectView.clearSelection();
		dosageSubView.clearSelection();
		for (FilterSubView subView : attrSubViews.values()) {
			subView.clearSelection();
		}
	}

	public void resetData() {
		brandText = null;
	}

	/** Keeps the brand names picked in the panel for the brand button. */
	public void onMenuClosed() {
		brandText = brandSelectView.selectedText;
	}

	public boolean isSelfSeller() {
		return selfSellerBox.isChecked();
	}

	public String getStartPrice() {
		return startPriceEdit.getText().toString().trim();
	}

	public String getEndPrice() {
		return endPriceEdit.getText().toString().trim();
	}

	/** The picked filters under the names the list request takes. */
	public List<NameValuePair> getFilterParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("isSelfSeller", isSelfSeller() ? "1" : "0"));
		params.add(new BasicNameValuePair("pricestart", getStartPrice()));
		params.add(new BasicNameValuePair("pricesend", getEndPrice()));
		if (!TextUtils.isEmpty(brandSelectView.selectedIds)) {
			params.add(new BasicNameValuePair("brandfilter", brandSelectView.selectedIds));
		}
		StringBuilder attrs = new StringBuilder(dosageSubView.getAttrString());
		for (FilterSubView subView : attrSubViews.values()) {
			String attr = subView.getAttrString();
			if (attr.length() > 0) {
				attrs.append(attrs.length() > 0 ? "," : "").append(attr);
			}
		}
		if (attrs.length() > 0) {
			params.add(new BasicNameValuePair("attrfilter", attrs.toString()));
		}
		if (categoryId != -1) {
			params.add(new BasicNameValuePair("catalogId", String.valueOf(categoryId)));
		}
		if (!TextUtils.isEmpty(selectKey)) {
			params.add(new BasicNameValuePair("filterSelectKey", selectKey));
		}
		return params;
	}

	/** Fills the group that a later load answered, with the given picks. */
	public void updateSubFilter(BrandFilterHandler.BrandFilterData data, String selectedIds, String selectedText) {
		FilterSubView subView = updateSubFilter(data);
		if (subView != null) {
			subView.selectedIds = selectedIds;
			subView.selectedText = selectedText;
			subView.applySelection();
			subView.refresh();
		}
	}

	public FilterSubView updateSubFilter(BrandFilterHandler.BrandFilterData data) {
		FilterSubView subView = findGroup(data.parentId);
		if (subView == null || data.attrGroups.isEmpty()) {
			return subView;
		}
		subView.setItems(data.attrGroups.get(0).items);
		return subView;
	}

	private FilterSubView findGroup(int groupId) {
		if (brandSelectView.getGroupId() == groupId) {
			return brandSelectView;
		}
		if (dosageSubView.getGroupId() == groupId) {
			return dosageSubView;
		}
		return attrSubViews.get(String.valueOf(groupId));
	}
}
