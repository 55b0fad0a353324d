/*
 * Reacts to a broadcast by checking which activity the application object records as current, then
 * either stores the broadcast's start time or opens the Double11Activity pop-up. Screens are
 * matched by substring of their simple class name, so for example NewHomeActivity also matches
 * HomeActivity. When SubjectActivity's static flag is set and a subject, H5 or shareable page is
 * in front, nothing happens. Only the listed home, subject, H5, category, promotion and shareable
 * screens launch the pop-up; any other screen leaves everything unchanged.
 */
package com.zaltavan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltavan.Double11Activity;
import com.zaltavan.H5Activity;
import com.zaltavan.HomeActivity;
import com.zaltavan.NewHomeActivity;
import com.zaltavan.ProductsActivity;
import com.zaltavan.Promotions;
import com.zaltavan.ShareableSubjectActvity;
import com.zaltavan.SubjectActivity;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.util.PreferenceStore;

/**
 * Description:双11广播接收器
 *
 */

public class Double11Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The value stays empty when no activity is recorded, so every contains() check below is
		// false and the broadcast is ignored.
		String activityNeeded = "";
		if(ZaltaVanApplication.getInstance().getCurrentActivity()!=null){
			activityNeeded  = ZaltaVanApplication.getInstance().getCurrentActivity().getClass()
					.getSimpleName();
		}

		if (SubjectActivity.subjectFlag && (activityNeeded.contains(SubjectActivity.class.getSimpleName()) ||
				activityNeeded.contains(H5Activity.class.getSimpleName()) ||
				activityNeeded.contains(ShareableSubjectActvity.class.getSimpleName()))) {
			return;
		}

		//已经在弹出的页面了，重置时间
		if(activityNeeded.contains(Double11Activity.class.getSimpleName())){

			// Unlike the launch branch, this stores the start time without checking that it is
			// empty.
			PreferenceStore.putPreference(context, "aready_pop_time", intent.getStringExtra("currentStartTime"));

		}else if (activityNeeded.contains(NewHomeActivity.class.getSimpleName()) ||//首页
				activityNeeded.contains(HomeActivity.class.getSimpleName()) ||//首页
				activityNeeded.contains(SubjectActivity.class.getSimpleName()) ||//专题
				activityNeeded.contains(H5Activity.class.getSimpleName()) ||//H5
				activityNeeded.contains(ProductsActivity.class.getSimpleName()) ||//分类
				activityNeeded.contains(Promotions.class.getSimpleName()) ||//促销
				activityNeeded.contains(ShareableSubjectActvity.class.getSimpleName())){//可分享页面
			// NEW_TASK is needed because a receiver's context is not an activity.
			Intent newIntent = new Intent(context, Double11Activity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent);
			// The start time is saved only after the launch and only when it is non-empty, e.g. a
			// broadcast without the extra still opens the pop-up but leaves the stored time
			// unchanged.
			if(!TextUtils.isEmpty(intent.getStringExtra("currentStartTime"))) {
				PreferenceStore.putPreference(context, "aready_pop_time", intent.getStringExtra("currentStartTime"));
			}
		}
	}
}
