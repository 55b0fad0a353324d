/*
 * Base Activity for the app's screens. It inflates a shared title bar and bottom tab menu, sends
 * tab taps to the matching screens, and offers helpers for progress and alert dialogs. Static
 * fields carry state across every subclass instance: the application context, the current tab
 * index, answer counters, a shared Handler and a shared Timer. A Timer task posts GETANSWER to the
 * handler, which collects unread, unanswered question ids and requests them through
 * MyQuestionAction; onMyQuestionSuccess then raises the badge count and records the answered ids.
 * Each instance also serves as the listener for network errors, retries and auto-login, and
 * registers a receiver for the exit broadcast.
 */
package com.zaltavan.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.loadingImg.MsgLoadingImg;
import com.zaltavan.module.custom_center.Custom_CenterActivity;
import com.zaltavan.module.custom_center.IMyQuestionListener;
import com.zaltavan.module.custom_center.MsgMyQuestion;
import com.zaltavan.module.custom_center.MyQuestionAction;
import com.zaltavan.module.custom_center.WdzxItem;
import com.zaltavan.module.group.MsgGetGroupGuide;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.shop.getshopguide.MsgShopGetShopGuide;
import com.zaltavan.module.shop.index.IndexActivity;
import com.zaltavan.module.shop.shopgoodsfilter.MsgShopGoodsFilter;
import com.zaltavan.module.shop.shoplink.MsgShopLink;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDbItem;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.GetgDrugGuide.MsgGetDrugGuide;
import com.zaltavan.module.wenyao.msg.getTextLink.MsgTextLink;
import com.zaltavan.module.wenyao.msg.getallprovince.MsgAllProvince;
import com.zaltavan.module.wenyao.verifycode.MsgGetVerifyCode;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionDb;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionItem;
import com.zaltavan.net.ImageLoaderManage;
import com.zaltavan.net.MsgManager;
import com.zaltavan.net.MsgManagerAutoStart;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.plamhospital;
import com.zaltavan.statistics.Statistics;
import com.zaltavan.util.SharedPre;
import com.zaltavan.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityController extends Activity implements ISystemListener,IMyQuestionListener,IAutoLoginListener{
	
	/**
	 * Application context kept static so other code can reach it without an Activity. The first
	 * onCreate sets it and destroy clears it.
	 */
	public static Context mContext = null;
	
	/**
	 * Shared message manager; destroy tears it down only when this field is non-null.
	 */
	public static MsgManager msgManager = null;
	
	/**
	 * Tab ids stored in currentViewIndex and matched by the menu click handlers and setMenuBitmap;
	 * 0 means no tab is selected yet.
	 */
	public static final int INDEX_XUNYI = 1;
	public static final int INDEX_WENYAO = 2;
	public static final int INDEX_SHANGCHENG = 3;
	public static final int INDEX_GEREN = 4;
	public static final int INDEX_ZHANGHU = 5;
	
	/**
	 * Static, so the selected tab carries over from one controller instance to the next; each tab
	 * click compares against it so the tab already shown is not opened again.
	 */
	public static int currentViewIndex = 0;
	
	protected TextView main_title;
	protected Button cart_btn;
	protected TextView cart_count;
	protected View top_title;
	/**
	 * Inflated in onCreate without a parent; onStart highlights one of the five tab views through
	 * setMenuBitmap.
	 */
	protected View menu;
	protected View xunyi;
	protected View wenyao;
	protected View shangcheng;
	protected View geren;
	protected View zhanghu;
	protected Button wdzx_count;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	protected ExitListenerReceiver mReceiver;
	
	/**
	 * Created lazily by getMyQuestionDb and shared by all instances; destroy resets it to null so
	 * the next call reopens it.
	 */
	protected static MyQuestionDb myQuestionDb = null;
	/**
	 * Count of answers received so far; setMenuTipsCount shows it as the badge and hides the badge
	 * at 0.
	 */
	protected static int wdzx_answer_count = 0;
	/**
	 * Dash-separated ids of questions that already have answers, e.g. "12-40"; the GETANSWER case
	 * skips these ids and onMyQuestionSuccess appends to the list.
	 */
	protected static String answerIds = "";
	/**
	 * Dash-separated ids built fresh by each GETANSWER message for the request it sends.
	 */
	private String questionIds = "";
	
	/**
	 * What-code that the timer task sends to the handler; NEW_FRAME is not handled in this class.
	 */
	public static final int GETANSWER = 100;
	public static final int NEW_FRAME = 101;
	
	// no login 
	public static final int NO_LOGIN = 201;
	
	/**
	 * One Timer for the whole process: startTimer creates it if missing, and destroy cancels it
	 * and sets it to null.
	 */
	private static Timer timer = null;
	protected static Handler handler = null;
	/**
	 * This instance's own handler; onRestart puts it back into the static handler so GETANSWER
	 * reaches the screen being shown again.
	 */
	private Handler ownHandler = null;
	/**
	 * Tab that was current before the account tab was tapped, or -1 when there is nothing to
	 * restore; restoreViewIndex uses it when login is cancelled or fails, and on restart.
	 */
	private int indexBeforeZhanghu = -1;
	/**
	 * Runs on the Timer's background thread, so it only posts GETANSWER to the handler instead of
	 * touching the database or views itself.
	 */
	TimerTask task = new TimerTask(){
		@Override
		public void run() {
			Message message = new Message();
			message.what = GETANSWER;
			handler.sendMessage(message);
		}
	};
	
	
	/*
	 * 对话框
	 */
	public static final int EIXT_APP = 0;
	/**
	 * Ids passed to showDialog. Each is a different power of two and EIXT_APP is 0, so no two ids
	 * collide.
	 */
	protected static final int confirm2Dialog = 1 << 8;
	protected static final int errorDialog = 1 << 6;
	protected static final int confirm_one_Btn_Dialog = 1 << 3;
	protected static final int confirm_two_Btn_Dialog = 1 << 4;
	protected static final int confirm1Dialog = 1 << 9;
	
	/**
	 * Id of the managed dialog last shown through a helper, or -1; dismissDialog closes it and
	 * resets it.
	 */
	protected int curDialog = -1;
	/**
	 * Text and listeners live in fields because onCreateDialog builds each dialog only once, while
	 * onPrepareDialog copies these values into it on every show.
	 */
	private String titleMsg;
	private String errorMsg;
	private String tipsMsg;
	private ProgressDialog progressDialog;
	private DialogInterface.OnClickListener onClickListener;
	private DialogInterface.OnCancelListener waitOnCancelListener;
	private DialogInterface.OnClickListener onPositiveClickListener;
	private String waitMsg;
	/**
	 * 获得屏幕的显示参数
	 */
	public static int displayWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 获得Context的实例并保留，其他的地方可以直接调用
		 */
		if(mContext == null){
			mContext = getApplicationContext();
		}
		/**
		 * 获取手机屏幕的参数并记录下来
		 */
		
		if(displayWidth==0){
			// Measured only once per process, because the static width stays nonzero after the
			// first controller sets it.
			displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		}
		/////////////////////// 处理handler 消息 begin ////////////////////////////////////
		{
			// Each controller builds its own handler and makes it the shared one when created or
			// restarted, so GETANSWER works on the shown controller's questionIds.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case GETANSWER:// 去服务器根据问题的id获取问题的内容
						questionIds = "";
						// Collects unread questions whose id is not yet in answerIds. Padding both
						// strings with dashes turns the search into a whole-id match: with
						// answerIds "5-12" and item id 1, "-5-12-".indexOf("-1-") is -1, so id 1
						// is taken, while a plain search for "1" would have matched 12.
						ArrayList<MyQuestionItem> items = getMyQuestionDb().getAllQuestions();
						if(items != null){
							for(int i = 0;i < items.size(); i++){
								MyQuestionItem item = items.get(i);
								if(item.isReaded == 0 && ("-" + answerIds + "-").indexOf("-" + item.id + "-") == -1){
									if(questionIds.equals("")){
										questionIds += item.id;
									}
									else{
										questionIds += "-" + item.id;
									}
								}
							}
							//如果有的问题还没答案，发送HTTP请求得到答案
							if(!questionIds.equals(""))
								sendSearchAnswerMsg(questionIds);
						}
						break;
				}
				
				super.handleMessage(msg);
				}
			};
			ownHandler = handler;
		}
		///////////////////////// 处理handler 消息 end /////////////////////////
		if (menu == null) {
			LayoutInflater mInflate = getLayoutInflater();
			menu = mInflate.inflate(R.layout.bottom_menu, null);
			top_title = mInflate.inflate(R.layout.top_title, null);
			main_title = (TextView)top_title.findViewById(R.id.top_title_tv);
			cart_count = (TextView)top_title.findViewById(R.id.yaodian_cart_count);
			cart_btn = (Button)top_title.findViewById(R.id.yaodian_cart);
			cart_btn.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActivityController.this, CartListActivity.class);
					ActivityController.this.startActivity(intent);
				}
			});
			
			xunyi = menu.findViewById(R.id.bottom_xunyi);
			xunyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab already shown does nothing. Otherwise the index changes
					// before the target screen starts and this one finishes; CLEAR_TOP removes any
					// activities above an existing instance of the target.
					if (currentViewIndex != INDEX_XUNYI) {
						currentViewIndex = INDEX_XUNYI;
						Intent intent = new Intent(ActivityController.this,AskDoctorActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					    finish();
					    Statistics.statistics_pv_doctor();
					}
				}
			});
			wenyao = menu.findViewById(R.id.bottom_wenyao);
			wenyao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentViewIndex != INDEX_WENYAO) {
						currentViewIndex = INDEX_WENYAO;
						Intent intent = new Intent(ActivityController.this,MedicineMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					    finish();
					    Statistics.statistics_pv_drug();
					}
				}
			});
			shangcheng = menu.findViewById(R.id.bottom_shangcheng);
			shangcheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentViewIndex != INDEX_SHANGCHENG) {
						currentViewIndex = INDEX_SHANGCHENG;
						Intent intent = new Intent(ActivityController.this,IndexActivity.class);
					    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					    finish();
					    Statistics.statistics_pv_shop();
					}
				}
			});
			zhanghu = menu.findViewById(R.id.bottom_zhanghu);
			zhanghu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves the previous tab so it can be restored if the account screen is never
					// reached. A saved login uid opens the account screen directly. Failing that,
					// a saved password starts an auto-login, whose result arrives in
					// OnAutoLoginResult. Otherwise the login screen opens with action type 3.
					// Unlike the other tabs, this one does not finish the current screen.
					if (currentViewIndex != INDEX_ZHANGHU) {
						indexBeforeZhanghu = currentViewIndex;
						currentViewIndex = INDEX_ZHANGHU;
						
						if(!SharedPre.getZaltavanLoginUid(mContext).equals("")){
							Intent intent = new Intent(ActivityController.this,MyYaodianActivity.class);
							startActivity(intent);
						}
						else if(!SharedPre.getLoginPwd(mContext).equals("")){
							// Cancelling the wait dialog cancels the request and puts the tab
							// index back.
							final AutoLoginAction action = new AutoLoginAction(mContext,ActivityController.this);
							showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									action.cancelMessage();
									restoreViewIndex();
								}
								
							});
							action.execute();
						}
						else{
							Intent intent = new Intent(ActivityController.this,
									LoginActivity.class);
							intent.putExtra(LoginActivity.ACTIONTYPE, 3);
							startActivity(intent);
						}
					}
				}
			});
			geren = menu.findViewById(R.id.bottom_geren);
			geren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentViewIndex != INDEX_GEREN) {
						currentViewIndex = INDEX_GEREN;
						Intent intent = new Intent(ActivityController.this,Custom_CenterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					    finish();
					    Statistics.statistics_pv_more();
					}
				}
			});
		}
		mReceiver = RegListener();
	}
	
	/**
	 * Schedules task with no delay and a period of 600000 ms (10 × 60 × 1000). A TimerTask can be
	 * scheduled only once, so a second call on the same instance throws IllegalStateException.
	 */
	protected void startTimer(){
		if(timer == null){
			timer = new Timer();
		}
		// 10分钟 600000毫秒
		timer.schedule(task, 0, 10 *60 * 1000);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// The screen is returning to the front: it takes back the shared handler and undoes an
		// account-tab selection that never completed.
		handler = ownHandler;
		restoreViewIndex();
		super.onRestart();
	}

	private void restoreViewIndex() {
		if (indexBeforeZhanghu != -1) {
			currentViewIndex = indexBeforeZhanghu;
			indexBeforeZhanghu = -1;
		}
	}

	@Override
	protected void onStart() {
		// Only sets the selected background on the current tab; the other tabs keep their existing
		// backgrounds.
		setMenuBitmap(currentViewIndex);
		super.onStart();
	}
	
	protected MyQuestionDb getMyQuestionDb() {
		if(myQuestionDb == null){
			// Opened with the application context under the name "myquestion", so the store is not
			// tied to any single activity.
			myQuestionDb = new MyQuestionDb(mContext,"myquestion");
		}
		return myQuestionDb;
	}

	@Override
	protected void onResume() {
		// Refreshes both badges each time the screen returns to the foreground, since answers or
		// cart contents may have changed while it was hidden.
		setMenuTipsCount();
		updateCartCount();
		super.onResume();
	}
	/*
	 * 去服务器的到最后你的问题的答案
	 */
	private void sendSearchAnswerMsg(String questionId){

		// questionId may hold several ids joined by dashes, as built by GETANSWER; the action
		// reports back to this controller through onMyQuestionSuccess or the error callbacks.
		MyQuestionAction action = new MyQuestionAction(this);
		action.setQuestionId(questionId);
		action.execute();
	}

	public void setMenuTipsCount() {
		// Looks the badge up again on each call. A count of 0 hides it with GONE, so it takes no
		// space.
		wdzx_count = (Button) menu.findViewById(R.id.btn_zixun_count);
		if (wdzx_answer_count != 0)
			wdzx_count.setVisibility(View.VISIBLE);
		else
			wdzx_count.setVisibility(View.GONE);
		wdzx_count.setText(wdzx_answer_count + "");
	}
	
	@Override
	public void onMyQuestionSuccess(MsgMyQuestion msg) {
		// Each returned item adds 1 to the badge count, appends its id to answerIds so later polls
		// skip it, and updates its row in the question store. Example: answerIds "" with items 7
		// and 9 becomes "7-9" and the count rises by 2. The handler was created on the main thread
		// in onCreate, so posting to it runs the view update there.
		List<WdzxItem> items = msg.items;
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				wdzx_answer_count++;
				
				if(answerIds.equals("")){
					answerIds += items.get(i).id;
				}
				else{
					answerIds += "-" + items.get(i).id;
				}
				getMyQuestionDb().updateEntry(items.get(i).id, null, null, -1, 1);
			}
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					setMenuTipsCount();
				}
			});
		}
	}
	
	protected void updateCartCount(){
		// Refreshed only while the cart button is visible. An empty cart hides the number with
		// INVISIBLE, which keeps its space in the layout.
		if(cart_btn.getVisibility() == View.VISIBLE){
			int cnt = getCartCount();
			
			if(cnt > 0){	
				cart_count.setVisibility(View.VISIBLE);
				cart_count.setText(cnt+"");
			}else{
				cart_count.setVisibility(View.INVISIBLE);
				cart_count.setText("0");
			}
		}
	}
	
	/**
	 * Sums the counts in the open cart list adapter, if there is one, then adds database items
	 * whose date matches no adapter row, so a product held in both places is counted once.
	 * Example: adapter A(2), B(1) and database A(3), C(4) give 2+1+4 = 7. Without an adapter, all
	 * database counts are summed. Adapter counts that fail to parse are skipped.
	 */
	protected int getCartCount(){
		int cnt = 0;
		CartListActivity.CartListAdapter cartListAdapter = CartListActivity.getCartListAdapter();
		YaodianCartDb yaodianCartDb = new YaodianCartDb(ActivityController.this,"yaodiancart");
		ArrayList<YaodianCartDbItem> itemsDb = yaodianCartDb.getAllItems();
		if(cartListAdapter != null){
			for(int i = 0; i < cartListAdapter.getCount(); i++){
				try{
					cnt += Integer.parseInt(cartListAdapter.getItem(i).count);
				}catch(Exception e){}
			}
			//寻找数据库中与购物车列表中不同的产品
			for(int i = 0; i < itemsDb.size(); i++){
				int k;
				for(k = 0; k < cartListAdapter.getCount(); k++){
					if(itemsDb.get(i).date.equals(cartListAdapter.getItem(k).date)){
						break;
					}
				}
				//说明没找到，即对应的产品未加载购物车列表
				if(k == cartListAdapter.getCount()){
					cnt += Integer.parseInt(itemsDb.get(i).count);
				}
			}
		}
		else{
			for(int i = 0; i < itemsDb.size(); i++){
				cnt += Integer.parseInt(itemsDb.get(i).count);
			}
		}
		return cnt;
	}
	protected void setMenuBitmap(int which) {
		
		switch (which) {
		case INDEX_XUNYI:
			xunyi.setBackgroundResource(R.drawable.btn_bottom_select);
			break;
		case INDEX_WENYAO:
			wenyao.setBackgroundResource(R.drawable.btn_bottom_select);
			break;
		case INDEX_SHANGCHENG:
			shangcheng.setBackgroundResource(R.drawable.btn_bottom_select);
			break;
		case INDEX_GEREN:
			geren.setBackgroundResource(R.drawable.btn_bottom_select);
			break;
		case INDEX_ZHANGHU:
			zhanghu.setBackgroundResource(R.drawable.btn_bottom_select);
			break;
		default:
			break;
		}
	}

	public void setTitleText(int resid) {
		// Resolves the string resource, then delegates to the String overload.
		String title = getResources().getString(resid);
		setTitleText(title);
	}

	public void setTitleText(String title) {
		if(title != null){
			main_title.setText(title);
			if(cart_btn.getVisibility() == View.VISIBLE){
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Estimates the title width as text size times character count. If that exceeds
				// the screen width minus 92dp, the title is laid out to the left of the cart
				// button so the two do not overlap. A null title changes nothing.
				if(main_title.getTextSize() * title.length() > dm.widthPixels - Util.dip2px(mContext, 92)){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_title.getLayoutParams();
					params.addRule(RelativeLayout.LEFT_OF, R.id.yaodian_cart);
					main_title.setLayoutParams(params);
				}
			}
		}
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Results from started activities are ignored, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Returns false for any activity whose class name contains "LoginActivity", which keeps the
	 * options menu from showing there. It matches Activity's signature, so it overrides without
	 * the annotation.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		/* 去除点击登录页面时出现menu */
        ComponentName componentName = getComponentName();
        if(componentName != null){
            String className = componentName.getClassName();
            if(className != null && className.indexOf("LoginActivity") != -1){
                    return false;
            }
        }
        return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case EIXT_APP:
		case confirm2Dialog:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(" ")
			.setPositiveButton(getResources().getString(R.string.confirm), null)
			.setNegativeButton(getResources().getString(R.string.cancel), null).create();
			break;
		case errorDialog:
			dialog = new AlertDialog.Builder(this).setTitle(" ").setMessage(errorMsg)
			.setIcon(R.drawable.icon)
			.setPositiveButton(getResources().getString(R.string.confirm), null)
			.create();
			break;
		case confirm_one_Btn_Dialog:
			dialog = new AlertDialog.Builder(this).setTitle(" ").setMessage("")
			.setPositiveButton(getResources().getString(R.string.confirm), null).create();
			break;
		case confirm_two_Btn_Dialog:
			dialog = new AlertDialog.Builder(this).setMessage("")
			.setPositiveButton(getResources().getString(R.string.confirm), null)
			.setNegativeButton(R.string.cancel, null).create();
			break;
		case confirm1Dialog:
			dialog = new AlertDialog.Builder(this).setTitle(" ")
			.setIcon(R.drawable.icon)
			.setPositiveButton(getResources().getString(R.string.confirm), null)
			.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case EIXT_APP:
		case confirm2Dialog:
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				if(id == EIXT_APP){
					// For EIXT_APP the method installs its own listener and title, overwriting the
					// shared onClickListener and titleMsg fields.
					onClickListener = new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Exit path: release the shared managers, timer and context, broadcast
							// the exit action that every registered ExitListenerReceiver listens
							// for, then ask ActivityManager to restart the package.
							destroy();
							Intent intent = new Intent(
									getApplicationContext().getPackageName()
											+ "." + "ExitListenerReceiver");
							getApplicationContext().sendBroadcast(intent);
							
							ActivityManager activityMgr = 
								(ActivityManager) getSystemService(ACTIVITY_SERVICE);
							activityMgr.restartPackage(getPackageName());
						}
					};
					titleMsg = "确定退出应用？";
				}
				alertDialog.setTitle(titleMsg);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, null,
						onClickListener);
			}
			break;
		case confirm_one_Btn_Dialog:
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setTitle(titleMsg);
				alertDialog.setMessage(tipsMsg);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, null,
						onPositiveClickListener);
			}
			break;
		case confirm_two_Btn_Dialog:
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setMessage(tipsMsg);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, null,
						onPositiveClickListener);
				// The negative button's listener does nothing, so a tap on it only closes the
				// dialog.
				alertDialog.setButton2(null,
						new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
						}
					});
			}
			break;
		case errorDialog:
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.setTitle(titleMsg);
				alertDialog.setMessage(errorMsg);
				if(id == errorDialog){
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					onClickListener = null;
				}
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, null,
						onClickListener);
			}
		case confirm1Dialog:
			if (dialog instanceof AlertDialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.setTitle(titleMsg);
				if(id == errorDialog){
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
					onClickListener = null;
				}
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, null,
						onClickListener);
			}
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	/*
     * 带Button对话框
     */
	public void showConfirmOneBtn(String title, String message,
    		DialogInterface.OnClickListener onPositiveClickListener) {
    	// Closes whatever a helper is showing, stores the text and listener, then calls
    	// showDialog. That triggers onCreateDialog the first time and onPrepareDialog every time.
    	dismissDialog();
    	this.onPositiveClickListener = onPositiveClickListener;
    	titleMsg = title;
    	tipsMsg = message;
    	curDialog = confirm_one_Btn_Dialog;
    	showDialog(confirm_one_Btn_Dialog);
    }
	
	/*
	 * 单方框等待对话框
	 */
	public void showWait(String waitMsg,
			DialogInterface.OnCancelListener listener) {
		dismissDialog();
		// Not a managed dialog: it is created fresh on each call and tracked only through
		// progressDialog, which dismissDialog closes. The listener runs when the user cancels it,
		// for example with Back.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.isLoading));
		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}
	public void showWait(String waitMsg,
			DialogInterface.OnCancelListener listener,Context context) {
		dismissDialog();
		// Same as above, but the dialog belongs to the given context.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getResources().getString(R.string.isLoading));
		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}

	/*
	 * 更换等待对话框取消监听
	 */
	public void setWaitCancelListener(DialogInterface.OnCancelListener listener){
		// Replaces the cancel listener on the latest wait dialog, so showWait must have run first.
		progressDialog.setOnCancelListener(listener);
	}
	
	/*
     * 成功对话框
     */
    public void showConfirm1(String title,
    		DialogInterface.OnClickListener onClickListener) {
    	dismissDialog();
    	this.onClickListener = onClickListener;
    	// A null title falls back to the operate_success string.
    	if(title == null){
    		titleMsg = getResources().getString(R.string.operate_success);
    	}
    	else{
    		titleMsg = title;
    	}
    	curDialog = confirm1Dialog;
		showDialog(confirm1Dialog);
    }
	
    /*
     * 带确定和取消按钮的对话框
     */
    public void showConfirm2(String title,
    		DialogInterface.OnClickListener onClickListener) {
    	dismissDialog();
    	this.onClickListener = onClickListener;
    	if(title == null){
    		titleMsg = getResources().getString(R.string.operate_success);
    	}
    	else{
    		titleMsg = title;
    	}
    	curDialog = confirm2Dialog;
		showDialog(confirm2Dialog);
    }
    /*
     * 错误对话框
     */
    public void showError(String errorMsg,String title) {
    	dismissDialog();
    	titleMsg = title;
    	// A null message falls back to the loading_failure string; the title is used as given.
    	if(errorMsg == null){
    		this.errorMsg = getResources().getString(R.string.loading_failure);
    	}
    	else{
    		this.errorMsg = errorMsg;
    	}
    	curDialog = errorDialog;
		showDialog(errorDialog);
    }
    /*
     * 带Button对话框
     */
	public void showTwoButtonDialog(String message,
    		DialogInterface.OnClickListener onPositiveClickListener) {
    	dismissDialog();
    	this.onPositiveClickListener = onPositiveClickListener;
    	tipsMsg = message;
    	curDialog = confirm_two_Btn_Dialog;
    	showDialog(confirm_two_Btn_Dialog);
    }
	public void dismissDialog() {
		// Closes the wait dialog and the last managed dialog, and resets curDialog so a repeated
		// call does nothing. Every show helper calls this first, so one helper's dialog replaces
		// the previous one.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (curDialog != -1) {
			dismissDialog(curDialog);
			curDialog = -1;
		}
	}

    @Override
	public void onError(final String resMsg, final HttpMessage httpMsg) {

		// Shows an error dialog unless this activity is plamhospital or the failed message is one
		// of the listed types, whose failures stay silent. Posting to handler moves the dialog
		// onto the main thread.
		if (!(this instanceof plamhospital) && !(httpMsg instanceof MsgGetGroupGuide)
		&& !(httpMsg instanceof MsgShopGoodsFilter) && !(httpMsg instanceof MsgShopGetShopGuide)
	    && !(httpMsg instanceof MsgShopLink)&& !(httpMsg instanceof MsgTextLink)
	    && !(httpMsg instanceof MsgGetDrugGuide) && !(httpMsg instanceof MsgGetVerifyCode)
	    && !(httpMsg instanceof MsgLoadingImg) && !(httpMsg instanceof MsgAllProvince)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showError(resMsg, httpMsg.msgTitle);
				}
			});
		}
	}
	@Override
	public void onNeedLogin(String message) {
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public void onOtherResult(int resultCode, String message) {

	}

	@Override
	public void onSystemError(String systemCode) {
		// Turns the system code into text with Util.getSystemString and shows it as an error,
		// posted through handler.
		dismissDialog();
		handler.post(new Runnable(){
		  @Override
		  public void run() {
			  showError(Util.getSystemString(systemCode), "服务器错误");
		  }
		});
	}
	
	public void showNotification(String title, String from, String message,int iconId, Class<?> cls, String value){
		//获取NotificationManager实例   
		NotificationManager    notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		         Notification notif;
		         PendingIntent contentIntent;
		         //配置通知的标题和内容,添加intent   
		         Intent notificationIntent = new Intent(this, cls);
		         //点击该通知后要跳转的Activity
		         
		         
		         contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		        
		         notif = new Notification(iconId, title, System.currentTimeMillis());
		        
		         notif.flags |= Notification.FLAG_ONGOING_EVENT;
		         notif.flags |= Notification.FLAG_AUTO_CANCEL;
		        
		         notif.setLatestEventInfo(this, from, message, contentIntent);
		        
		         notificationManager.notify(iconId, notif);   
	}

	
	//注册广播
    public ExitListenerReceiver RegListener(){
    	ExitListenerReceiver exitre = new ExitListenerReceiver();  
    	IntentFilter intentfilter = new IntentFilter();
		// The action is the package name plus ".ExitListenerReceiver", the same string the exit
		// dialog broadcasts.
		intentfilter.addAction(getPackageName() + "." + "ExitListenerReceiver");
		registerReceiver(exitre, intentfilter);
		return exitre;
    }
    
    // 内部类注册广播
	protected class ExitListenerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			 ((Activity)context).finish();
		}
	}
	
	/**
	 * Releases process-wide state: message managers, the image loader thread, the timer, the
	 * question store and the context. mContext stays null until a later onCreate sets it again.
	 */
	public void destroy(){
		if(msgManager != null){
			MsgManager.destroy();
			msgManager = null;
		}
		MsgManagerAutoStart.destroy();
		if(ImageLoaderManage.get() != null){
			ImageLoaderManage.get().interruptThread();
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		myQuestionDb = null;
		mContext = null;
	}
	
	@Override
	public void onRetry(final AbstractAction action) {
		// Shows a retry dialog when this is not plamhospital, or while plamhospital.notTipedNetErr
		// is still set. The first network error gets the network-problem text and clears the flag,
		// so later ones get the update-failed text. Retry shows a wait dialog and runs the same
		// action again, and cancelling the wait cancels it.
		if (!(this instanceof plamhospital) || plamhospital.notTipedNetErr) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					String msgTxt;
					if (plamhospital.notTipedNetErr) {
						plamhospital.notTipedNetErr = false;
						msgTxt = "您的网路状态好像有问题，请重试";
						action.curMessage.msgTitle = "提示";
					} else {
						msgTxt = "更新失败，请稍后重试";
					}
					Dialog errDialog = new AlertDialog.Builder(ActivityController.this)
							.setTitle(action.curMessage.msgTitle).setMessage(msgTxt)
							.setIcon(R.drawable.icon)
							.setPositiveButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												action.cancelMessage();
											}
										});
										action.execute();
									}
							}).create();
					errDialog.show();
				}
			});
		}
	}
	
	@Override
	public void OnAutoLoginResult(final String result) {
		// An empty result means success and opens the account screen. Any other result restores
		// the previous tab and shows a confirm dialog whose OK opens the login screen; the exact
		// text "the password is wrong" is swapped for a local message, and other texts are shown
		// as they are.
		handler.post(new Runnable(){
			@Override
			public void run() {
				dismissDialog();
				if(result.equals("")){
						Intent jumpIntent = new Intent(ActivityController.this, MyYaodianActivity.class);
						startActivity(jumpIntent);
				}
				else{
					restoreViewIndex();
					showConfirm2(result.equals("the password is wrong") ? "密码不正确" : result, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(ActivityController.this, LoginActivity.class);
										startActivity(intent);
									}
								});
				}
			}
		});
	}
}
