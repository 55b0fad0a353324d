/*
 * Base activity for three drug-consultation screens that share a title bar with three tab buttons.
 * onCreate inflates that bar and wires each button to this class's click handler. setTitleBitmap
 * highlights the tab matching currentWenYaoIndex. onClick switches screens by starting the
 * matching activity and finishing this one. Because the index is static, it is shared by every
 * subclass instance and outlives the finished screen, so the next screen can read which tab is
 * active.
 */
package com.zaltavan.module.wenyao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.classify.ClassifyActivity;
import com.zaltavan.module.wenyao.common.CommonActivity;
import com.zaltavan.module.wenyao.lib.DrugLibActivity;

/**
 * RootActivity for WenyaoActivity<br>
 */
public class WenYaoActivityController extends ActivityController implements OnClickListener{
	public static final int INDEX_COMMON = 1;
	public static final int INDEX_CLASSIFY = 2;
	public static final int INDEX_LIB = 3;
	
	/**
	 * Starts at INDEX_COMMON, so until another tab is chosen, tapping the common tab does nothing
	 * because the index already matches.
	 */
	public static int currentWenYaoIndex=INDEX_COMMON;
    
    protected Button btn_common;
    protected Button btn_classify;
    protected Button btn_lib;
	protected ImageView img_Common;
	protected ImageView img_Classify;
	protected ImageView img_Lib;
    protected View wenyao_title;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The field is null on a fresh instance, so the bar is inflated and wired once per
        // activity; it is inflated with no parent, so attaching it is left to the caller.
        if (wenyao_title == null) {
            wenyao_title = LayoutInflater.from(this).inflate(R.layout.wenyao_title, null);
            btn_common = (Button)wenyao_title.findViewById(R.id.common_drug);
            btn_common.setOnClickListener(this);
            btn_classify = (Button)wenyao_title.findViewById(R.id.classify_drug);
            btn_classify.setOnClickListener(this);
            btn_lib = (Button)wenyao_title.findViewById(R.id.lib_drug);
            btn_lib.setOnClickListener(this);
            img_Common = (ImageView)wenyao_title.findViewById(R.id.wenyaoCommonImg);
            img_Classify = (ImageView)wenyao_title.findViewById(R.id.wenyaoClassifyImg);
            img_Lib = (ImageView)wenyao_title.findViewById(R.id.wenyaoLibImg);
        }
	}
	
	/**
	 * Sets the focused look only on the current tab and never resets the other two, which keep
	 * whatever look the layout gives them. It must run after onCreate, because the buttons are
	 * null before. An index outside 1 to 3 changes nothing.
	 */
	protected void setTitleBitmap(){
		switch (currentWenYaoIndex) {
		case INDEX_COMMON:
    		btn_common.setBackgroundResource(R.drawable.wenyao_title_element_focused);
            btn_common.setTextColor(0xFFFFFFFF);
            img_Common.setImageResource(R.drawable.title_select_triangle);
			break;
		case INDEX_CLASSIFY:
    		btn_classify.setBackgroundResource(R.drawable.wenyao_title_element_focused);
            btn_classify.setTextColor(0xFFFFFFFF);
            img_Classify.setImageResource(R.drawable.title_select_triangle);
			break;
		case INDEX_LIB:
    		btn_lib.setBackgroundResource(R.drawable.wenyao_title_element_focused);
            btn_lib.setTextColor(0xFFFFFFFF);
            img_Lib.setImageResource(R.drawable.title_select_triangle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.common_drug:
			// Tapping the already active tab is ignored, so the same screen is not restarted. The
			// index is updated before starting the new screen so that screen sees its own tab as
			// current.
			if(currentWenYaoIndex!=INDEX_COMMON){
				currentWenYaoIndex=INDEX_COMMON;
				Intent intent = new Intent(this, CommonActivity.class);
				startActivity(intent);
			    // Finishing here makes a tab switch replace this screen instead of stacking
			    // another activity on top of it.
			    finish();
			}
			break;
		case R.id.classify_drug:
			if(currentWenYaoIndex!=INDEX_CLASSIFY){
				currentWenYaoIndex=INDEX_CLASSIFY;
				Intent intent = new Intent(this, ClassifyActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.lib_drug:
			if(currentWenYaoIndex!=INDEX_LIB){
				currentWenYaoIndex=INDEX_LIB;
				Intent intent = new Intent(this, DrugLibActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
}
