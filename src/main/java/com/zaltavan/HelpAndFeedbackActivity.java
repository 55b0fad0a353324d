package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.LoginUtils;

public class HelpAndFeedbackActivity extends SubjectActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useCustomLayout=true;
		findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login instead, and this handler does not open the
				// feedback page afterwards.
				if(LoginUtils.isLogin()){
					AnalyticsUtil.onEvent(new String[]{"ucenter_advise"});
					Intent intent=IntentUtils.buildIntent(HelpAndFeedbackActivity.this, R.string.host_feed_back);
					startActivity(intent);
				}else{
					Intent intent = IntentUtils.buildIntent(HelpAndFeedbackActivity.this, R.string.host_login);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.subject_help;
	}
}
