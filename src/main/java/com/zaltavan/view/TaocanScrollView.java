/*
 * Fills a horizontal scroller with one card for each related combo offer in a product detail
 * result. Cards are placed in the scroller's first child, a LinearLayout. Each card shows the
 * count and unit price of the offer's first combo product, plus its total and saving. Tapping a
 * card reports a click event and asks the hosting NewProductActivity to open the combo page at
 * that card's position.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaocanScrollView extends HorizontalScrollView {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The list last bound; onItemClick passes it whole to openComboPage together with the tapped
	 * index.
	 */
	public ArrayList<ProductDetailVO> items;
	public TaocanScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        inflater = LayoutInflater.from(context);
	}

	/**
	 * 数据
	 */
	public void setData(ProductDetailInfo result) {
	    // The layout must give this scroller a LinearLayout as its first child. Existing cards are
	    // not removed, so each call appends a further set.
	    LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
	    // Returning here leaves items and any existing cards unchanged.
	    if (result.recommendations == null || result.recommendations.relatedList == null) {
	        return;
	    }
	    items = result.recommendations.relatedList;
	    int size = result.recommendations.relatedList.size();
	    for (int i = 0; i < size; i++) {
	        ProductDetailVO item = result.recommendations.relatedList.get(i);
	        View view = inflater.inflate(R.layout.taocan_lcz_item, linearLayout, false);
	        bindItem(result, view, item, i);
	        linearLayout.addView(view);
	    }
	}
	/**
	 * Count and unit price come from the first entry of item.comboProducts, which must be
	 * non-empty. Total and saving come from item itself.
	 */
	private void bindItem(ProductDetailInfo result, View view, final ProductDetailVO item, final int index) {
		final TextView tv_lcz_count = (TextView) view.findViewById(R.id.tv_lcz_count);
        final TextView tv_lcz_price = (TextView) view.findViewById(R.id.tv_lcz_price);
        final TextView tv_lcz_total = (TextView) view.findViewById(R.id.tv_lcz_total);
        final TextView tv_lcz_save = (TextView) view.findViewById(R.id.tv_lcz_save);
        
		//套餐购买对象
    	final ProductDetailVO tc = item.comboProducts.get(0);
    	//单价
        final double tcdDetailPrice = tc.tcdDetailPrice;
        //数量
        final int tcdDetailCount = tc.tcdDetailCount;
        //省多少钱
        final double tcSaveHowMuchMoney = item.tcSaveHowMuchMoney;
        //合计总钱
        final double tcPriceNewPrice = item.tcPriceNewPrice;
        tv_lcz_count.setText(tcdDetailCount + "件");
        tv_lcz_price.setText("单价" + MiscUtils.formatYuan(tcdDetailPrice));
        tv_lcz_total.setText("合计：" + MiscUtils.formatYuan(tcPriceNewPrice));
        // A negative saving hides the label; otherwise the label shows
        // the amount saved.
        if (MiscUtils.compareDouble(tcSaveHowMuchMoney, 0) < 0) {
        	tv_lcz_save.setVisibility(View.GONE);
        } else {
        	tv_lcz_save.setText("省" + MiscUtils.formatYuan(tcSaveHowMuchMoney) + "元");
        	tv_lcz_save.setVisibility(View.VISIBLE);
        }
        // Each card's lambda captures its own position, which later selects the entry in items.
        view.setOnClickListener(v -> onItemClick(index, v));
	}

	private void onItemClick(int locationIndex, View v) {
		// Taps do nothing unless the context is a NewProductActivity, and isDoubleClick drops
		// rapid repeat taps.
		if (context instanceof NewProductActivity) {
			if (((NewProductActivity) context).isDoubleClick()) {
				return;
			}
			HashMap<String, String> userpro = new HashMap<>();
			// The report carries a fixed item id and position "0" whatever card was tapped; the
			// real position goes only to openComboPage.
			userpro.put("itemId", "I0081");
			userpro.put("itemPosition", "0");
			ReportUtils.reportWithLocationDefaults( userpro);
			((NewProductActivity) context).openComboPage(items, ((NewProductActivity) context).stockByLhyy, locationIndex,true);
		}
	}
}
