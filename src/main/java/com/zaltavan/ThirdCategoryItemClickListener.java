package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltavan.bean.CategoryVO;
import com.zaltavan.util.IntentUtils;

/**
 * A third-level category opens the product list of that category.
 */
class ThirdCategoryItemClickListener implements AdapterView.OnItemClickListener {
    private final Category3Activity activity;

    ThirdCategoryItemClickListener(Category3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(productListIntent(activity, (CategoryVO) parent.getItemAtPosition(position)));
    }

    /** The product list of a category, titled with its name. */
    static Intent productListIntent(Context context, CategoryVO category) {
        Intent intent = IntentUtils.buildIntent(context, R.string.host_product_list);
        intent.putExtra("title", category.name);
        intent.putExtra("condition", "catalogId=" + category.id);
        return intent;
    }
}
