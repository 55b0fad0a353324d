/*
 * Base screen for a three-tab title bar that switches between the shop, yaodian and group service
 * activities. onCreate inflates the shared title view and wires its three buttons to onClick.
 * Subclasses add myservice_title to their own layout after calling super.onCreate. They set
 * currentMyServiceIndex in onStart before calling super.onStart, so setTitleBitmap highlights the
 * matching tab. Tapping another tab records the new index, starts that tab's activity and finishes
 * the current one.
 */
package com.zaltavan.module.myservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.myservice.group.GetMyTuanActivity;
import com.zaltavan.module.myservice.shop.MyShopActivity;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;

public class MyServiceActivity extends ActivityController implements View.OnClickListener{
	
	protected Button btn_shop ;
	protected ImageView img_shop;
	protected Button btn_wenyao ;
	protected ImageView img_wenyao;
	protected Button btn_group;
	protected ImageView img_group;
	protected View myservice_title;
	
	public static final int INDEX_SHOP = 1 ;
	public static final int INDEX_WENYAO = 2 ; 
	public static final int INDEX_GROUP = 3;
	/**
	 * Static, so every tab activity shares it across the finish-and-start switch; it picks both
	 * the highlighted tab and whether a tap navigates.
	 */
	public static int currentMyServiceIndex = INDEX_SHOP ;
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(myservice_title == null){
			myservice_title = LayoutInflater.from(this).inflate(R.layout.wenyao_title, null);
			// The title's common_drug, classify_drug and lib_drug buttons serve as the shop,
			// yaodian and group tabs, and onClick switches on these ids.
			btn_shop = (Button)myservice_title.findViewById(R.id.common_drug);
			btn_shop.setText("健康商城");
			btn_shop.setOnClickListener(this);
			
			btn_wenyao = (Button)myservice_title.findViewById(R.id.classify_drug);
			btn_wenyao.setOnClickListener(this);
			btn_wenyao.setText("药店");
				
			btn_group =  (Button)myservice_title.findViewById(R.id.lib_drug);
			btn_group.setOnClickListener(this);
			btn_group.setText("限时抢购");
			
			img_shop = (ImageView)myservice_title.findViewById(R.id.wenyaoCommonImg);
			img_wenyao = (ImageView)myservice_title.findViewById(R.id.wenyaoClassifyImg);
			img_group = (ImageView)myservice_title.findViewById(R.id.wenyaoLibImg);
		}
	}
	

	@Override
	protected void onStart() {
		setTitleBitmap();
		super.onStart();
	}//end method onStart	
	
	/**
	 * Styles only the selected tab with the focused background, opaque white text and the triangle
	 * marker; an index outside 1 to 3 changes nothing.
	 */
	protected void setTitleBitmap() {
		switch (currentMyServiceIndex) {
		case INDEX_SHOP:
			btn_shop.setBackgroundResource(R.drawable.wenyao_title_element_focused);
			btn_shop.setTextColor(0xffffffff);
			img_shop.setImageResource(R.drawable.title_select_triangle);
			break;
		case INDEX_WENYAO:
			btn_wenyao.setBackgroundResource(R.drawable.wenyao_title_element_focused);
			btn_wenyao.setTextColor(0xffffffff);
			img_wenyao.setImageResource(R.drawable.title_select_triangle);
			break;
		case INDEX_GROUP:
			btn_group.setBackgroundResource(R.drawable.wenyao_title_element_focused);
			btn_group.setTextColor(0xffffffff);
			img_group.setImageResource(R.drawable.title_select_triangle);
			break;
		default:
			break;
		}
	}//end method setTitleBitmap	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_drug:
			// Tapping the current tab does nothing; from group (3), tapping shop sets the index to
			// 1, opens MyShopActivity and finishes this screen.
			if( currentMyServiceIndex != INDEX_SHOP){	
				currentMyServiceIndex = INDEX_SHOP;
				Intent intent = new Intent(this, MyShopActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.classify_drug:
			if( currentMyServiceIndex != INDEX_WENYAO)
			{
				currentMyServiceIndex = INDEX_WENYAO;
				Intent intent = new Intent(this, MyYaodianActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.lib_drug:
			if( currentMyServiceIndex != INDEX_GROUP)
			{
				currentMyServiceIndex = INDEX_GROUP;
				Intent intent = new Intent(this, GetMyTuanActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
}
