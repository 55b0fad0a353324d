/*
 * Binds each DepartmentBean into a grid item: OssImageLoader loads the picture at imageUrl into
 * the item's ImageView, and the name is set as the item's text. The context is kept in context3
 * for that image call.
 */
package com.zaltavan.home.deparment.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.adapter.BaseListAdapter2;
import com.zaltavan.adapter.ViewHolder;
import com.zaltavan.home.deparment.DepartmentBean;
import com.zaltavan.net.image.OssImageLoader;

import java.util.List;

public class DepartmentAdapter extends BaseListAdapter2<DepartmentBean> {
    public DepartmentAdapter(Context context, List<DepartmentBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context3 = context;
    }
    Context context3;

    @Override
    public void bindView(ViewHolder viewHolder, DepartmentBean item) {
        ImageView imageView = (ImageView) viewHolder.findView(R.id.department_item_im_id);
        OssImageLoader.load(context3,item.imageUrl,imageView);
        viewHolder.setText2(R.id.department_item_tv_id, item.name);
    }

}
