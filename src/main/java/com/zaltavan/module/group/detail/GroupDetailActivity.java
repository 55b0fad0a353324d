/*
 * Shows the time-limited group deals as swipeable pages, one for each entry of
 * GroupListActivity.msgGroupList.groupLists, starting at the "pos" extra. Every page is inflated
 * once in onCreate and its widgets are kept in views. currPage is the shared index that the fling
 * handler, the one-second countdown, the detail button and the buy buttons all read.
 * getRemainderTime formats the countdown and also enables or disables the current page's buy
 * button. Buying needs a stored login uid; failing that, a stored password starts auto-login, and
 * with neither the login screen opens.
 */
package com.zaltavan.module.group.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.group.detailcontent.GroupContentActivity;
import com.zaltavan.module.group.grouplist.GroupListActivity;
import com.zaltavan.module.group.order.GroupOrderActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.util.ImageLoaderInfo2;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupDetailActivity extends ActivityController implements GestureDetector.OnGestureListener,IAutoLoginListener {
	/**
	 * dispatchTouchEvent feeds this detector, so it sees every touch in the window, including
	 * touches that land on child views.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private List<MsgGroupDetail> msgGroupDetails;
	ViewFlipper flipper;
	/**
	 * Indexes 0 and 1 are the in/out pair for moving to the next page; 2 and 3 are the pair for
	 * going back.
	 */
	Animation[] animations = new Animation[4];
	private int totalPage;
	private int currPage;
	final int FLIP_DISTANCE = 50;
	private Button detailBtn;
	private Views[] views;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_detail_main);
		LinearLayout background = (LinearLayout) this.findViewById(R.id.group_detail_main_layout);
		background.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		this.addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		currPage = getIntent().getIntExtra("pos", 0);
		totalPage = GroupListActivity.msgGroupList.groupLists.size();
		// Details are shared by reference with the list screen's static message, so that list must
		// be loaded before this activity starts. An entry whose detail is null stays null here.
		msgGroupDetails = new ArrayList<MsgGroupDetail>(totalPage);
		for(int i=0;i<totalPage;i++){
			msgGroupDetails.add(GroupListActivity.msgGroupList.groupLists.get(i).detail);
		}
		flipper = (ViewFlipper) findViewById(R.id.group_detail_main_flipper);
		views = new Views[totalPage];
		// views must already have totalPage slots, because instanceofLayout stores each page into
		// views[pos].
		for(int i=0;i<totalPage;i++){
			flipper.addView(instanceofLayout(this, i));
		}
		
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.group_detail_left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.group_detail_left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.group_detail_right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.group_detail_right_out);
		// The timer runs on its own thread, so each tick posts to handler before it touches any
		// view. The first tick comes after one second, then one every second.
		if(timerTask==null){
			timerTask = new TimerTask(){
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							setTitleText(getResources().getString(R.string.guouppay)+" "+(currPage+1)+"/"+totalPage);
							MsgGroupDetail msg = msgGroupDetails.get(currPage);
							if(msg!=null){
								views[currPage].time.setText(Html.fromHtml(getRemainderTime(msg.end_time)));
								views[currPage].time.refreshDrawableState();
							}
						}
					});
				}
			};
			timer = new Timer();
			timer.schedule(timerTask, 1000, 1000);
		}
		flipper.setDisplayedChild(currPage);
		
		detailBtn = (Button) findViewById(R.id.group_detail_detailbtn);
		detailBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(msgGroupDetails.get(currPage)!=null){
					Intent intent = new Intent(GroupDetailActivity.this, GroupContentActivity.class);
					intent.putExtra("content", msgGroupDetails.get(currPage).content);
					// canbuy mirrors the buy button's clickable state, which getRemainderTime
					// keeps in step with the countdown.
					intent.putExtra("canbuy", views[currPage].buyBtn.isClickable());
					intent.putExtra("gid", msgGroupDetails.get(currPage).id);
					startActivity(intent);
				}
			}
		});
	}
	private TimerTask timerTask;
	private Timer timer;
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerTask = null;
		super.onDestroy();
	}
	/**
	 * Inflates one deal page, wires its buy button, queues the fill from msgGroupDetails.get(pos)
	 * and records the widgets in views[pos].
	 */
	private View instanceofLayout(final Context mContext, final int pos) {
		final Views view = new Views();
		View layout = LayoutInflater.from(mContext).inflate(R.layout.group_detail, null);
		view.layout2 = (RelativeLayout) layout.findViewById(R.id.group_detail_layout2);
		view.title = (TextView) layout.findViewById(R.id.group_detail_title);
		view.bigImg = (ImageView) layout.findViewById(R.id.group_detail_bigimg);
		view.time = (TextView) layout.findViewById(R.id.group_detail_time);
		view.dealNun = (TextView) layout.findViewById(R.id.group_detail_dealnum);
		view.currentprice = (TextView) layout.findViewById(R.id.group_detail_currentprice);
		view.originprice = (TextView) layout.findViewById(R.id.group_detail_originprice);
		view.discount = (TextView) layout.findViewById(R.id.group_detail_discount);
		view.saveprice = (TextView) layout.findViewById(R.id.group_detail_saveprice);
		view.intro = (TextView) layout.findViewById(R.id.group_detail_intro);
		view.buyBtn = (Button) layout.findViewById(R.id.group_detail_buybtn);
		view.buyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A non-empty stored uid counts as logged in, and the order screen opens for the
				// page currently shown.
				if (!SharedPre.getZaltavanLoginUid(mContext).equals("")) {
					Intent intent = new Intent(GroupDetailActivity.this, GroupOrderActivity.class);
					intent.putExtra("gid", msgGroupDetails.get(currPage).id);
					startActivity(intent);
				}else {
					// With a stored password, auto-login runs behind a wait dialog. Cancelling the
					// dialog cancels the request, and the outcome arrives in OnAutoLoginResult.
					if (!SharedPre.getLoginPwd(mContext).equals("")) {
						final AutoLoginAction action = new AutoLoginAction(mContext, GroupDetailActivity.this);
						showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								action.cancelMessage();
							}
						});
						action.execute();
						
					} else {
						Intent loginIntent = new Intent(GroupDetailActivity.this, LoginActivity.class);
						startActivity(loginIntent);
					}
				}
			}
		});
		// onGroupDetailSuccess only posts the fill to handler. views[pos] is recorded right after,
		// for use by the timer, by flings and by getRemainderTime.
		onGroupDetailSuccess(view, msgGroupDetails.get(pos), pos);
		views[pos] = view;
		return layout;
	}
	
	/**
	 * Fills a page on the handler's thread. It dismisses any wait dialog, sets the texts from the
	 * detail at pos, then queues a background download of the big image.
	 */
	public void onGroupDetailSuccess(final Views view, final MsgGroupDetail msg, final int pos) {
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				view.layout2.setVisibility(View.VISIBLE);
				view.title.setText(msgGroupDetails.get(pos).name);
				
				view.time.setText(Html.fromHtml(getRemainderTime(msgGroupDetails.get(pos).end_time)));
				// Passing the value through fromHtml and then toString leaves plain text. Any
				// markup from the server is therefore dropped before the count is wrapped in red
				// bold.
				String deal = Html.fromHtml(msgGroupDetails.get(pos).deal_success_num).toString();
				// drop the trailing four-character suffix before re-wrapping the count
				if (deal.endsWith("人已购买")) {
					deal = deal.substring(0, deal.length() - 4);
				}
				deal = "<font color=#FF0000><b>" + deal + "</b></font>人抢购";
				view.dealNun.setText(Html.fromHtml(deal));
				view.currentprice.setText(Html.fromHtml("<font face=Impact>"
						+ msgGroupDetails.get(pos).current_price_format + "</font>"));
				view.originprice.setText(msgGroupDetails.get(pos).origin_price_format);
				view.discount.setText(msgGroupDetails.get(pos).discount);
				view.saveprice.setText(msgGroupDetails.get(pos).save_price_format);
				view.intro.setText(Html.fromHtml(msgGroupDetails.get(pos).intro));
				
				String bigimgUrl = msgGroupDetails.get(pos).bigimg;
				if (!msgGroupDetails.get(pos).bigimg.startsWith("http://")) {
					bigimgUrl = "http://tuan.store.example/" + msgGroupDetails.get(pos).bigimg;
				}
				ImageLoaderInfo2 info = new ImageLoaderInfo2(bigimgUrl, Util.group_path, new Handler(){
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							// The downloaded file is shown only if this page is within one of the
							// current page, the same three-page window that onFling keeps. For
							// example, with currPage 4, pages 3 to 5 qualify.
							if(pos>=currPage-1&&pos<=currPage+1){
								view.bigImg.setImageURI(Uri.parse(Util.group_path+"zaltavan_"+msgGroupDetails.get(pos).id+".png"));
							}
							break; 
						}
					}
				}, pos, 202, msgGroupDetails.get(pos).id, false);
				ImageLoaderManage.getInstance().addTask(info);
			}
		});
	}
	
	/**
	 * Counts the seconds left until end_time, a string of Unix seconds to which 28800 (3600*8) is
	 * added, and formats the days, hours, minutes and seconds as HTML.
	 */
	private String getRemainderTime(String endtime){
		String s;
		try{
			long teim = Long.parseLong(endtime)+3600*8 - new java.util.Date().getTime()/(long)1000;
			// Side effect: the current page's buy button is disabled once time is up and enabled
			// again while time remains.
			if(teim<=0){
				views[currPage].buyBtn.setClickable(false);
				views[currPage].buyBtn.setEnabled(false);
				s = "<font color=#FF0000><b>抢购已结束</b></font>";
			}else{
				views[currPage].buyBtn.setClickable(true);
				views[currPage].buyBtn.setEnabled(true);
				// Example: teim 90061 gives d 1, h (90061-86400)/3600 = 1, m (3661-3600)/60 = 1
				// and sec 1, shown as 1 day 01 h 01 min 01 s. Only hours, minutes and seconds are
				// zero-padded.
				int d = (int)(teim/86400);
				int h = (int) ((teim-86400*d)/3600);
				int m = (int) ((teim-86400*d-h*3600)/60);
				int sec = (int) (teim-86400*d-h*3600-m*60);
				s = "剩余"+"<font color=#FF0000><b>"+d+"</b></font>天"+
						"<font color=#FF0000><b>"+(h>9?h:("0"+h))+"</b></font>小时"+
						"<font color=#FF0000><b>"+(m>9?m:("0"+m))+"</b></font>分"+
						"<font color=#FF0000><b>"+(sec>9?sec:("0"+sec))+"</b></font>秒";
			}
		}catch(Exception e){
			// A missing or non-numeric end_time, such as the empty default, ends up here and is
			// shown the same as an ended deal.
			views[currPage].buyBtn.setClickable(false);
			views[currPage].buyBtn.setEnabled(false);
			s = "<font color=#FF0000><b>抢购已结束</b></font>";
		}
		return s;
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only mostly horizontal flings count. A negative x velocity (finger moving left) moves
		// forward and a positive one goes back, with both ends clamped; with 5 pages, a left fling
		// on the last page does nothing.
		if (Math.abs(velocityX) > Math.abs(velocityY)){
			if (velocityX < 0) {
				if(currPage<totalPage-1){
					currPage++;
					flipper.setInAnimation(animations[0]);
					flipper.setOutAnimation(animations[1]);
					flipper.showNext();
				}
			} else if (velocityX > 0) {
				if(currPage>0){
					currPage--;
					flipper.setInAnimation(animations[2]);
					flipper.setOutAnimation(animations[3]);
					flipper.showPrevious();
				}
			}
			// After any horizontal fling, images are reloaded from cache for currPage-1 to
			// currPage+1 and cleared on all other pages, which bounds memory. An OutOfMemoryError
			// while decoding is swallowed after a gc request.
			try{
				System.gc();
				for(int i=0;i<totalPage;i++){
					if(i>=currPage-1&&i<=currPage+1){
						views[i].bigImg.setImageURI(Uri.parse(Util.group_path+"zaltavan_"+msgGroupDetails.get(i).id+".png"));
					}else{
						views[i].bigImg.setImageURI(null);
					}
				}
			}catch(OutOfMemoryError e){
				System.gc();
			}
		}
		return false;
	}
	
	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * The gesture callbacks here return false, so events normally continue to super and the
	 * buttons on each page still receive taps.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (detector.onTouchEvent(ev))
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}
	/**
	 * Holds the widgets of one page. Its private fields are reachable from the activity because it
	 * is an inner class.
	 */
	public class Views{
		private RelativeLayout layout2;
		private TextView title;
		private TextView time;
		private TextView dealNun;
		private TextView currentprice;
		private TextView originprice;
		private TextView discount;
		private TextView saveprice;
		private TextView intro;
		private Button buyBtn;
		private ImageView bigImg;
	}
	
	@Override
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				if (result.equals("")) {
					Intent intent = new Intent(GroupDetailActivity.this, GroupOrderActivity.class);
					intent.putExtra("gid", msgGroupDetails.get(currPage).id);
					startActivity(intent);
				} else {
					showConfirm2(result, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent loginIntent = new Intent(GroupDetailActivity.this, LoginActivity.class);
							startActivity(loginIntent);
						}
					});
				}
			}
		});
	}
}
