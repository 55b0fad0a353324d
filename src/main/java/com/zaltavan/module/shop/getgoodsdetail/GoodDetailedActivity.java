/*
 * Shows a goods item's full description in a WebView. onCreate adds the shared menus and a title
 * bar, titles the screen with the goods name and renders goods_desc as HTML. onStart records view
 * index 2 before the parent's onStart runs.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaltavan.R;
import com.zaltavan.module.shop.ShopActivity;

public class GoodDetailedActivity extends ShopActivity { 
	private WebView description;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_goods_detailed);
        addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(shop_goods_menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		//标题
        LinearLayout temp = (LinearLayout) findViewById(R.id.shop_detailed_layout);
		// Index 0 places the title bar above the description, with its height taken from
		// view_65px.
		temp.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(goodDetail.goods_name);
		description = (WebView) findViewById(R.id.shop_detailed_description);
		// goods_desc is loaded as an HTML string in UTF-8. With about:blank as the base, relative
		// URLs inside it have no site to resolve against.
		description.loadDataWithBaseURL("about:blank",goodDetail.goods_desc,"text/html", "utf-8", null);
    }
    @Override
	protected void onStart() {
    	// Set before super.onStart() so the parent's onStart sees 2 for this screen.
    	shop_good_viewIndex = 2;
		super.onStart();
	}
}
