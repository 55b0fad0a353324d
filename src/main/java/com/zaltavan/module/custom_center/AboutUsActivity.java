/*
 * Screen that shows the about layout with the shared menu and top title bar, and takes its title
 * from the "title" intent extra.
 */
package com.zaltavan.module.custom_center;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

public class AboutUsActivity extends ActivityController{
	public static final String TITLE = "title";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before content is added, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout l = (LinearLayout) findViewById(R.id.c_c_about_back);
		// The title bar goes in at index 0, so it sits above the layout's own children; its height
		// comes from the view_65px dimension.
		l.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		
		String title = getIntent().getStringExtra(TITLE);
		// The extra may be absent, and then null is passed on.
		setTitleText(title);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
