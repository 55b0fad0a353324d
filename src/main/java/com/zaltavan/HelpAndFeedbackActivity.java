/*
 * Adds a help entry to the subject page. Tapping tv_help opens the feedback page for a logged-in
 * user and the login page otherwise, and feedbackEnabled is switched on once the base setup has
 * run.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.IntentUtils;

public class HelpAndFeedbackActivity extends SubjectActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedbackEnabled=true;
		findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the logged-in path records the ucenter_advise event.
				if(isLogin()){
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
	protected int getBodyLayoutId() {
		return R.layout.subject_help;
	}
}
