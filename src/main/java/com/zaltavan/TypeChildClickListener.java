package com.zaltavan;

import android.view.View;
import android.widget.ExpandableListView;

import com.zaltavan.bean.CategoryVO;

import java.util.Map;

/**
 * A category in a group opens its products.
 */
class TypeChildClickListener implements ExpandableListView.OnChildClickListener {
    private final CategorySecondActivity activity;

    TypeChildClickListener(CategorySecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CategoryVO child = ((Map<String, CategoryVO>) parent.getExpandableListAdapter().getChild(groupPosition, childPosition)).get("c");
        activity.startActivity(ThirdCategoryItemClickListener.productListIntent(activity, child));
        return true;
    }
}
