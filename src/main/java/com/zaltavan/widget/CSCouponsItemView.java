/*
 * A list row for one coupon: it inflates couponsitem into itself and hands its check box and its
 * amount and number text views to callers to fill.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;

public class CSCouponsItemView extends LinearLayout {

	private View main;
	
	private CheckBox rb;
	
	private TextView amount;
	
	private TextView number;
	
	public CSCouponsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CSCouponsItemView(Context context) {
		super(context);
		
		// Only this constructor inflates the layout, so the getters return null for views built
		// from XML attributes.
		initView(context);
	}

	private void initView(Context context)
	{
		main = LayoutInflater.from(context).inflate(R.layout.couponsitem, this);
		
		// 选择框
		rb = (CheckBox) main.findViewById(R.id.coupons_rb);
		
		// 抵用卷金额
		amount = (TextView) main.findViewById(R.id.coupons_amount);
		
		// 抵用劵编号
		number = (TextView) main.findViewById(R.id.coupons_number);
	}
	
	public CheckBox getCheckBox(){
		return rb;
	}
	
	public TextView getAmountTextView(){
		return amount;
	}
	
	public TextView getNumberTextView(){
		return number;
	}

}
