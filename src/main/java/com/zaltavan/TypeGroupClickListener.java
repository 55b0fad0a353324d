package com.zaltavan;

import android.view.View;
import android.widget.ExpandableListView;

import com.zaltavan.bean.CategoryVO;

import java.util.Map;

/**
 * A group with categories under it opens or closes (the list's own handling); one without opens
 * its products.
 */
class TypeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final CategorySecondActivity activity;

    TypeGroupClickListener(CategorySecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.getExpandableListAdapter().getChildrenCount(groupPosition) > 0) {
            return false;
        }
        CategoryVO group = ((Map<String, CategoryVO>) parent.getExpandableListAdapter().getGroup(groupPosition)).get("g");
        activity.startActivity(ThirdCategoryItemClickListener.productListIntent(activity, group));
        return true;
    }
}
