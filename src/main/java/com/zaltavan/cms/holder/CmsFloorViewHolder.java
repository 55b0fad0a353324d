package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.api.vo.ContentBeanVO;
import com.zaltavan.api.vo.ResourceLocationsBeanVO;
import com.zaltavan.cms.model.HomeItem;

/**
 * A CMS floor of the older home feed: the floor's name and one entry a resource location (the
 * title of its first frame).
 */
public class CmsFloorViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    protected TextView titleView;
    protected LinearLayout itemsView;

    public CmsFloorViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void createView(View view) {
        titleView = (TextView) view.findViewById(R.id.cms_floor_title);
        itemsView = (LinearLayout) view.findViewById(R.id.cms_floor_items);
    }

    public void bind(HomeItem item) {
        titleView.setText(item.floor.name);
        itemsView.removeAllViews();
        if (item.floor.getResourceLocations() == null) {
            return;
        }
        for (ResourceLocationsBeanVO location : item.floor.getResourceLocations()) {
            if (location.getFrames() == null || location.getFrames().isEmpty()) {
                continue;
            }
            ContentBeanVO content = location.getFrames().get(0).getContent();
            if (content == null) {
                continue;
            }
            TextView entry = new TextView(context);
            entry.setText(content.getTitle());
            itemsView.addView(entry);
        }
    }
}
