package com.zaltavan.module.custom_center;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

/**
 *  帮助子界面
 */
public class HelpDetailActivity extends ActivityController {
	
	private WebView wv;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉程序标题栏
		setContentView(R.layout.help_detail);
		addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	LinearLayout background = (LinearLayout)findViewById(R.id.helpDetailLayout);
    	background.addView(top_title, 0,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
    	setTitleText(R.string.helpTitle);
		url = getIntent().getStringExtra(HelpActivity.URL);
		wv = (WebView)findViewById(R.id.webview);
		// A null or empty address leaves the WebView unloaded and blank.
		if(url!=null&&!url.equals("")){
			wv.loadUrl(url);
		}
    }
}
