package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltavan.MainActivity;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.cms.model.HomeItem;

import java.util.ArrayList;

/**
 * The symptom floor of the older home feed: its name and the symptom categories.
 */
public class CmsZhenzhuangpuViewHolder extends CmsFloorViewHolder {

    public CmsZhenzhuangpuViewHolder(Context context, MainActivity activity, View itemView) {
        super(context, itemView);
    }

    public void bind(ArrayList<CategoryVO> categories, HomeItem item, int position) {
        titleView.setText(item.floor.name);
        itemsView.removeAllViews();
        for (CategoryVO category : categories) {
            TextView entry = new TextView(context);
            entry.setText(category.name);
            itemsView.addView(entry);
        }
    }
}
