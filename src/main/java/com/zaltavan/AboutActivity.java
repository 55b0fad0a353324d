/*
 * About screen that sizes its images from the screen width and shows the app version and the
 * installed H5 module versions; onCreate sets screenWidth before calling setImageViewWidth, since
 * every height is a fixed fraction of it.
 */
package com.zaltavan;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.h5.H5ModuleManager;

import java.util.Map;

public class AboutActivity extends MainActivity {
	public int screenWidth ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonTitle("关于我们");
		setBackTitle(R.string.back);
		this.findViewById(R.id.title_menu_layout).setVisibility(View.GONE);
		
		ImageView coverImg = (ImageView) this.findViewById(R.id.iv_about_me_1);
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth  = metric.widthPixels;  // 屏幕宽度(像素)
		// The cover's parent must be a RelativeLayout and the other images' parents LinearLayouts,
		// or these casts throw.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)coverImg.getLayoutParams();
		// Adding 0.5 before the int cast rounds to the nearest pixel: a 1080-pixel width gives
		// 1080 × 0.456 + 0.5 = 492.98, so 492.
		params1.height = (int)(screenWidth * 0.456 + 0.50) ;
		
		setImageViewWidth(findViewById(R.id.iv_about_me_2));
		setImageViewWidth(findViewById(R.id.iv_about_me_3));
		setImageViewWidth(findViewById(R.id.iv_about_me_4));
		setImageViewWidth(findViewById(R.id.iv_about_me_5));
		setImageViewWidth(findViewById(R.id.iv_about_me_6));
		setImageViewWidth(findViewById(R.id.iv_about_me_7));
		setImageViewWidth(findViewById(R.id.iv_about_me_8));
		setImageViewWidth(findViewById(R.id.iv_about_me_9));
		setImageViewWidth(findViewById(R.id.iv_about_me_10));
		setImageViewWidth(findViewById(R.id.iv_about_me_11));

        TextView versionTV = (TextView) findViewById(R.id.tv_app_version);
        versionTV.setText("6.1.5");

        TextView h5VersionTV = (TextView)findViewById(R.id.tv_h5_version);
        Map<String, Integer> h5Versions = H5ModuleManager.getInstance(this).getInstalledVersions();
        // Versions read as cart-pay-personalcenter-login; a module missing from the map shows as
        // null in its slot.
        h5VersionTV.setText(h5Versions.get("cart") +"-" + h5Versions.get("pay") + "-" + h5Versions.get("personalcenter") + "-" + h5Versions.get("login"));

	}
	public void setImageViewWidth(View view){
		LinearLayout.LayoutParams coverImgParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		// For example 1080 × 0.8253 + 0.5 = 891.82, cast to 891.
		coverImgParams.height = (int)(screenWidth * 0.8253 + 0.50) ;
	}
	
	@Override
	public int getBodyLayoutId() {
		return R.layout.about;
	}

}
