/*
 * Binds third-level category cells in a detail grid, each showing a name and an icon. A tap either
 * opens ZiNengZhaoYaoActivity with the name, or routes to the product list for the category id and
 * sends a tracking event. CategoryGridBinder creates one adapter per section and sets its section
 * and floor positions, which every tracked tap then reports.
 */
package com.zaltavan.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.zaltavan.R;
import com.zaltavan.ZiNengZhaoYaoActivity;
import com.zaltavan.adapter.BaseListAdapter2;
import com.zaltavan.adapter.ViewHolder;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.net.image.OssImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sankuai.waimai.router.common.DefaultUriRequest;

public class CategoryItemAdapter extends BaseListAdapter2<CategoryVO> {

	/**
	 * Kept for the click listener, which starts activities after bindView has returned.
	 */
	private Context context2;
	/**
	 * Set through setPositions; both stay 0 until then.
	 */
	private int sectionPosition;
	private int floorPosition;

    /**
     * 分类详情中3级分类adapter
     */
	public CategoryItemAdapter(Context context, List<CategoryVO> categories, int layoutResourceId) {
		super(context, categories, layoutResourceId);
		context2 = context;
	}

	@Override
	public void bindView(ViewHolder holder, final CategoryVO item) {
		holder.setText2(R.id.category_detail_item_desc, item.name);
		ImageView icon = (ImageView) holder.findView(R.id.category_detail_item_icon);
		OssImageLoader.load(context2, item.icon, icon);

		holder.setOnClick(R.id.category_detail_root_view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到自能找药页
			    if (item.gotoType==1) {
			        Intent intent = new Intent(context2, ZiNengZhaoYaoActivity.class);
			        intent.putExtra("extra_word", item.name);
			        context2.startActivity(intent);
			    } else {  // 跳转到二级搜索页
		            // The fast-click guard applies only to the product-list route; the gotoType 1
		            // branch opens its activity on every tap.
		            if (ServiceBridge.isFastClick()) {
		                return;
		            }
		            DefaultUriRequest builder = new DefaultUriRequest(context2, "yyw:///productlist");
		  		    builder.putExtra("categoryid", String.valueOf(item.id));
		  		    builder.putExtra("title", item.name);
		  		    builder.putExtra("keyword", item.name);
		  		    builder.putExtra("req_scene", "category");
		  		    builder.start();
		        
    				// Position stays 0 for a null or empty list; indexOf gives the first equal
    				// entry, or -1 if the item is not in the list.
    				int pos = 0;
    				if (CategoryItemAdapter.this.items != null && CategoryItemAdapter.this.items.size() > 0) {
    					pos = CategoryItemAdapter.this.items.indexOf(item);
    				}
    				HashMap<String, String> eventMap = new HashMap<String, String>();
    				eventMap.put("floorId", "F0001");
    				eventMap.put("floorPosition", floorPosition + "");
    				eventMap.put("sectionId", "S0002");
    				eventMap.put("sectionPosition", sectionPosition + "");
    				eventMap.put("itemId", "I3117");
    				eventMap.put("itemPosition", pos + "");
    				if (!StringUtils.isEmpty(item.name)) {
    					eventMap.put("itemTitle", item.name);
    				}
    				if (!StringUtils.isEmpty(item.content)) {
    					eventMap.put("itemContent", item.content);
    				}
    				ServiceBridge.trackEventMap(eventMap);
			    }
			}
		});
	}

	/**
	 * Stores the section index and floor position that click tracking reports for every cell of
	 * this adapter.
	 */
	public void setPositions(CategoryVO item, int sectionPosition, int floorPosition) {
		this.sectionPosition = sectionPosition;
		this.floorPosition = floorPosition;
	}
}
