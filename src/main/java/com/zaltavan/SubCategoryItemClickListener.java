package com.zaltavan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltavan.bean.CategoryVO;

/**
 * A sub-category with categories under it opens the third level (the path from the category
 * tree's root: the shown category, then the row); one without opens its products.
 */
class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
    private final Category2Activity activity;

    SubCategoryItemClickListener(Category2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryVO subCategory = (CategoryVO) parent.getItemAtPosition(position);
        if (subCategory.childers == null || subCategory.childers.isEmpty()) {
            activity.startActivity(ThirdCategoryItemClickListener.productListIntent(activity, subCategory));
            return;
        }
        Intent intent = new Intent(activity, Category3Activity.class);
        intent.putExtra("category_vo", activity.categoryVo);
        intent.putExtra("category_index", new int[]{activity.categoryIndex, position});
        activity.startActivity(intent);
    }
}
