/*
 * Shows a drug's HTML description in a WebView under a three-tab bar, a title bar and a menu.
 * onCreate puts the inherited title view at the top of the page, shows the inherited cart button
 * and sets the title from the "title" extra. It then adds the tab bar and the inherited menu to
 * the window, marks tv2 as the selected tab, and loads the description from DrugInfoActivity's
 * static msgProductDescription. onClick restyles the tabs so the tapped one is selected. The first
 * tab then closes the screen, the third shows a CSMyDialog, and the cart view opens
 * ReceiverActivity.
 */
package com.zaltavan.module.wenyao.drugdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.receiver.ReceiverActivity;
import com.zaltavan.widget.CSMyDialog;

public class DrugInfoDetailActivity extends ActivityController implements
		OnClickListener {

	/**
	 * Root of the page layout; the title view is inserted at index 0.
	 */
	private LinearLayout base;
	/**
	 * The three tabs of detail_bar; a selected tab is 16sp with the select background, the others
	 * are 14sp and transparent.
	 */
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	/**
	 * Inflated with a null parent, so it can be attached later with addContentView.
	 */
	private View detail_bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wenyao_drug_info_page);
		detail_bar = LayoutInflater.from(this).inflate(
				R.layout.wenyao_medicine_details_bar2, null);
		base = (LinearLayout) findViewById(R.id.wenyao_drug_info_page_base);
		// Index 0 keeps the title above the page content, with its height taken from the view_65px
		// dimension.
		base.addView(top_title, 0,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(
								R.dimen.view_65px)));
		cart_btn.setVisibility(View.VISIBLE);
		setTitleText(getIntent().getStringExtra("title"));
		// addContentView attaches the bar and menu to the window's content root beside the page
		// layout, not inside base.
		addContentView(detail_bar, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addContentView(menu, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		base = (LinearLayout) findViewById(R.id.wenyao_drug_info_page_base);
		tv1 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv1);
		tv1.setOnClickListener(this);
		tv2 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv2);
		tv2.setOnClickListener(this);
		tv3 = (TextView) detail_bar
				.findViewById(R.id.wenyao_medicine_details_bar_tv3);
		tv3.setOnClickListener(this);

		// Initial state: tv2 is selected and tv1 and tv3 are unselected.
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv2.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		WebView web = (WebView) findViewById(R.id.wenyao_drug_info_page_wv);

		// Reads a static field set by DrugInfoActivity; if that field is not filled, nothing is
		// loaded.
		if (DrugInfoActivity.msgProductDescription != null) {
			web.loadDataWithBaseURL(
					"about:blank",
					DrugInfoActivity.msgProductDescription.productVO.description,
					"text/html", "utf-8", null);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens ReceiverActivity; this screen stays on the back stack.
		case R.id.yaodian_cart: {
			Intent intent = new Intent(DrugInfoDetailActivity.this,
					ReceiverActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.wenyao_medicine_details_bar_tv1: {
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv1.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);

			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Alpha 0 makes the background fully transparent, which clears any earlier selection
			// highlight.
			tv2.setBackgroundColor(Color.argb(0, 0, 0, 0));

			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv3.setBackgroundColor(Color.argb(0, 0, 0, 0));
			// The restyling is done, but the activity then closes and returns to the previous
			// screen.
			finish();
		}
			break;
		// Only restyles, and the page stays open.
		case R.id.wenyao_medicine_details_bar_tv2: {
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv2.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);

			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv1.setBackgroundColor(Color.argb(0, 0, 0, 0));

			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv3.setBackgroundColor(Color.argb(0, 0, 0, 0));

		}
			break;
		case R.id.wenyao_medicine_details_bar_tv3: {
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv3.setBackgroundResource(R.drawable.wenyao_draginfo_detail_bar_select_bg);

			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv1.setBackgroundColor(Color.argb(0, 0, 0, 0));

			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv2.setBackgroundColor(Color.argb(0, 0, 0, 0));
			
			// Shown after the restyle, with 0 as the second constructor argument.
			CSMyDialog dialog=new CSMyDialog(DrugInfoDetailActivity.this,0);
			dialog.show();
		}
			break;
		default:
			break;
		}
	}
}
