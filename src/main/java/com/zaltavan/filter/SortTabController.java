package com.zaltavan.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zaltavan.parser.CategoryHandler;
import com.zaltavan.widget.tabview.ExpandTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sort bar of the older product list on its tab view: the first tab picks the order
 * (0 overall, 1 sales, 2 rating, 3 price up, 4 price down, 5 newest), the second the category.
 */
public class SortTabController {

	public interface SortTabCategoryListener {
		/** A sort order was picked. */
		void onSelected(int id);
	}

	public interface SortSelectListener {
		/** A category was picked (its id). */
		void onSelected(int id);
	}

	private static final List<String> SORT_NAMES = Arrays.asList("综合", "销量", "评价", "价格从低到高", "价格从高到低", "新品");

	private final ExpandTabView tabView;
	private final ArrayAdapter<String> categoryAdapter;
	private final List<CategoryHandler.SortCategory> categories = new ArrayList<CategoryHandler.SortCategory>();
	private SortTabCategoryListener sortListener;
	private SortSelectListener categoryListener;
	private String categoryName;
	private int listStyle;

	public SortTabController(ExpandTabView tabView, View dimView, LinearLayout filterLayout, int listStyle) {
		this.tabView = tabView;
		this.listStyle = listStyle;
		Context context = tabView.getContext();
		ListView sortList = new ListView(context);
		sortList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, SORT_NAMES));
		sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortTabController.this.tabView.setTitleAt(SORT_NAMES.get(position), 0);
				SortTabController.this.tabView.hidePopup();
				if (sortListener != null) {
					sortListener.onSelected(position);
				}
			}
		});
		ListView categoryList = new ListView(context);
		categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryHandler.SortCategory category = categories.get(position);
				categoryName = category.name;
				SortTabController.this.tabView.setTitleAt(category.name, 1);
				SortTabController.this.tabView.hidePopup();
				if (categoryListener != null) {
					categoryListener.onSelected(category.id);
				}
			}
		});
		tabView.setDimView(dimView);
		tabView.init(new ArrayList<String>(Arrays.asList(SORT_NAMES.get(0), "分类")),
				new ArrayList<View>(Arrays.<View>asList(sortList, categoryList)), LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public void setOnSortTabCategoryListener(SortTabCategoryListener sortListener) {
		this.sortListener = sortListener;
	}

	public void setOnSortSelectListener(SortSelectListener categoryListener) {
		this.categoryListener = categoryListener;
	}

	/** The name of the picked category (null until one is picked or given). */
	public String getCategoryName() {
		return categoryName;
	}

	/** One column or two: the list style the bar was made for, switched with the list. */
	public void switchListStyle() {
		listStyle = listStyle == 0 ? 1 : 0;
	}

	/** Offers the categories of the answer; the one with the selected id names the tab. */
	public void setCategories(CategoryHandler.SortCategoryData data, int selectedId) {
		categories.clear();
		categories.addAll(data.categories);
		categoryAdapter.clear();
		for (CategoryHandler.SortCategory category : categories) {
			categoryAdapter.add(category.name);
			if (category.id == selectedId) {
				categoryName = category.name;
				tabView.setTitleAt(category.name, 1);
			}
		}
	}
}
