/*
 * Personal-center screen that shows nine fixed menu rows, each with a count. A tapped row leads to
 * another screen, a web page, an auto-login attempt or an update check. onCreate builds the list,
 * the adapter and the cart database. onStart fills the question count (index 3) and the cart goods
 * count (index 0) into counts, then rebuilds the rows through setListview, so counts must be set
 * before setListview runs. Results of UpdateAction and AutoLoginAction come back through
 * onUpdateSucess and OnAutoLoginResult, which close the wait dialog shown at click time and start
 * the next screen through handler.
 */
package com.zaltavan.module.custom_center;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.custom_center.fborder.FborderActivity;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.shop.detailed.ShoppingCartDb;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.module.usermanage.logout.IWenyaoLogoutListener;
import com.zaltavan.module.usermanage.logout.MsgWenyaoLogout;
import com.zaltavan.module.xunyi.askdoctor.HealthHotPointActivity;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionItem;
import com.zaltavan.module.xunyi.healthsearch.HealthSearchActivity;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class Custom_CenterActivity extends ActivityController implements
        IUpdateListener, View.OnClickListener, IWenyaoLogoutListener,IAutoLoginListener {
	
	/**
	 * Row labels in display order. Click handling matches rows by this label text, and counts uses
	 * the same index order, so editing or reordering a string changes which branch a row takes.
	 */
	String[] menuItems = { "我的账户", "天天健康提示", "健康e搜", "我的咨询", "使用帮助",
			"软件分享", "意见反馈", "关于我们", "检查更新",
	};
	
	/**
	 * One badge count per menu row, indexed like menuItems. Only index 0 (cart goods) and index 3
	 * (saved questions) are ever assigned; the other seven stay 0.
	 */
	int[] counts = new int[9];
	
	String titleMsg;
	
	/**
	 * Label of the last tapped row. OnAutoLoginResult reuses it as the TITLE extra after the
	 * asynchronous login finishes.
	 */
	private String target;
	
	private ShoppingCartDb cartDb;
	
	@Override
	protected void onStart() {
		currentViewIndex = 4;
		
		//统计问题数量
		ArrayList<MyQuestionItem> items = getMyQuestionDb().getAllQuestions();
		// A null question list is counted as zero questions.
		if (items != null) {
			counts[3] = items.size();
		} else {
			counts[3] = 0;
		}
		
		// cartDb is created in onCreate, which runs before onStart, so it is set by this point.
		int goodsCnt = cartDb.getCntOfGoods();
		counts[0] = goodsCnt;
		// Rows are rebuilt each time the screen starts, so counts changed in other screens appear
		// when the user returns.
		setListview();
		super.onStart();
	}
	
	private ListView itemList;
	private itemAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉程序标题栏
		setContentView(R.layout.customer_center);
		addContentView(menu, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		itemList = (ListView) findViewById(R.id.c_c_main_lv);
		// A cache color hint of 0 (transparent) lets the layout background show through while the
		// list scrolls.
		itemList.setCacheColorHint(0);
		adapter = new itemAdapter(this);
		// onStart reads goods counts from this database.
		cartDb = new ShoppingCartDb(Custom_CenterActivity.this, "shopping_cart");
		// The adapter stays empty until onStart calls setListview.
		itemList.setAdapter(adapter);
		
		// 列表项点击事件处理
		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击de我的账户项
				if (adapter.getItem(position).name.equals(menuItems[0])) {
					// The label is stored before branching because the auto-login path only
					// finishes later in OnAutoLoginResult, which needs it.
					target = menuItems[position];
					// An empty stored uid means not logged in. With a uid, the account screen
					// opens directly. With only a saved password, auto-login runs behind a
					// cancellable wait dialog. With neither, LoginActivity opens.
					if(!SharedPre.getZaltavanLoginUid(mContext).equals("")){
						Intent intent = new Intent(Custom_CenterActivity.this, MyYaodianActivity.class);
						intent.putExtra(TITLE, target);
						startActivity(intent);
					}else if(!SharedPre.getLoginPwd(mContext).equals("")){
						final AutoLoginAction action = new AutoLoginAction(mContext,Custom_CenterActivity.this);
						showWait("正在获取数据，请等待...",
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialogInterface) {
										// Cancelling the wait dialog cancels the pending
										// auto-login request.
										action.cancelMessage();
									}
								});
						
						// 执行自动登录请求...
						action.execute();
					}else{
						Intent intent = new Intent(Custom_CenterActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} else if (adapter.getItem(position).name.equals(menuItems[1])) {
					target = menuItems[position];
					
					//健康资讯头条
					Intent itent = new Intent(Custom_CenterActivity.this,
							HealthHotPointActivity.class);
					itent.putExtra(TITLE, target);
					startActivity(itent);
				} else if (adapter.getItem(position).name.equals(menuItems[2])) {
					target = menuItems[position];
					//健康搜索
					Intent intent = new Intent(Custom_CenterActivity.this,
							HealthSearchActivity.class);
					intent.putExtra(TITLE, target);
					startActivity(intent);
				} else if (adapter.getItem(position).name.equals(menuItems[6])) {
					target = menuItems[position];
					//意见反馈
					Intent intent = new Intent(Custom_CenterActivity.this,
							FborderActivity.class);
					intent.putExtra(TITLE, target);
					startActivity(intent);
				} else if (adapter.getItem(position).name.equals(menuItems[3])) {
					target = menuItems[position];
					
					Intent intent = new Intent(Custom_CenterActivity.this,
							WdzxActivity.class);
					intent.putExtra(TITLE, target);
					startActivity(intent);
					
				} else if (adapter.getItem(position).name.equals(menuItems[4])) {
					//使用帮助
					Intent intent = new Intent(Custom_CenterActivity.this,
							HelpActivity.class);
					// The help row sends no TITLE extra and does not update target.
					startActivity(intent);
				}else if (adapter.getItem(position).name.equals(menuItems[7])) {
					target = menuItems[position];
					Intent intent = new Intent(Custom_CenterActivity.this,AboutUsActivity.class);
					intent.putExtra(TITLE, target);
					startActivity(intent);
				}else if (adapter.getItem(position).name.equals(menuItems[8])) {
					// 检查更新事件
					update();
				}else if (adapter.getItem(position).name.equals(menuItems[5])) {
					// 软件分享事件
					target = menuItems[position];
					
					Intent myIntent = new Intent();
					myIntent.setAction(Intent.ACTION_VIEW);
					// The share row opens a fixed web address in whatever app handles ACTION_VIEW
					// for it.
					Uri content_url = Uri.parse("http://m.healthshop.example/share.html");
					myIntent.setData(content_url);
					startActivity(myIntent);
					
				}
			}
		});
		
	}
	
	/**
	 * Clears the adapter and re-adds one Item per label, carrying counts[i] and the arrow
	 * drawable. counts must have at least menuItems.length entries (both are 9).
	 */
	private void setListview() {
		
		if (adapter != null) {
			adapter.clear();
		}
		
		for (int i = 0; i < menuItems.length; i++) {
			Item item = new Item();
			item.more = R.drawable.more;
			item.name = menuItems[i];
			item.count = counts[i];
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Back is consumed and shows dialog 0 instead of closing the activity; other keys get default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 内部处理返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Created on the first update check and reused for later ones.
	 */
	private UpdateAction action;
	
	String URL;
	private String curVerion;
	private String TargetVersion;
	private String packageName;
	
	/**
	 * Intent extra keys read by the screens started from here.
	 */
	public static final String TITLE = "title";
	public static final String CURVERSION = "curversion";
	public static final String TARGETVERSION = "targetversion";
	public static final String TARGETURL = "targeturl";
	
	
	/**
	 * Reads the installed versionName and packageName, then closes the wait dialog. Through
	 * handler it then copies the target version and download address from msg.item and opens
	 * UpdateActivity with both versions, the package name and the URL.
	 */
	public void onUpdateSucess(final MsgUpdate msg) {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		curVerion = info.versionName;
		packageName = info.packageName;
		
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {
				
				TargetVersion = msg.item.Version;
				URL = msg.item.Address;
				// The title comes from the menuItems[7] label, not from the tapped row.
				target = menuItems[7];
				Intent itent = new Intent(Custom_CenterActivity.this, UpdateActivity.class);
				itent.putExtra(TITLE, target);
				itent.putExtra(CURVERSION, curVerion);
				itent.putExtra(TARGETVERSION, TargetVersion);
				itent.putExtra("packagename", packageName);
				itent.putExtra(TARGETURL, URL);
				startActivity(itent);
				
			}
		});
	}
	
	/**
	 * While UpdateActivity reports a download in progress, only a toast is shown. Otherwise a
	 * cancellable wait dialog appears and the check runs, with the result arriving in
	 * onUpdateSucess.
	 */
	private void update() {
		if (UpdateActivity.isDownloding) {
			Toast toast = new Toast(this);
			toast.makeText(this, "正在下载，请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (action == null) {
				action = new UpdateAction(this);
			}
			showWait("正在获取数据，请等待...",
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							action.cancelMessage();
						}
					});
			action.execute();
		}
		
	}
	
	
	public void onClick(View v) {
		int id = v.getId();
	}
	
	public void OnWenyaoLogoutSucess(MsgWenyaoLogout msg) {
		dismissDialog();
		handler.post(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * An empty result string means login succeeded and opens the account screen titled with
	 * target. Any other string is shown in a confirm dialog whose button opens LoginActivity.
	 */
	@Override
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				if(result.equals("")){
					Intent intent = new Intent(Custom_CenterActivity.this, MyYaodianActivity.class);
					intent.putExtra(TITLE, target);
					startActivity(intent);
				}else{
					showConfirm2(result, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Custom_CenterActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					});
				}
				
			}
		});
	}
	
	
}
