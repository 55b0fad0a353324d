/*
 * Shows one shop item's detail: it is fetched by id or by URL from the launching intent, then
 * setData fills the image gallery, name, struck-through market price, shop price and discount. Buy
 * and collect taps go through a login check. With a stored uid, the order check or collect request
 * is sent at once. With only a stored password, an auto-login runs first and isCheckOrder tells
 * OnAutoLoginResult which request to resume; with neither, the login screen opens. A successful
 * order check hands its order info to BuyActivity, and network callbacks post their view work
 * through handler.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oauth.sina.AuthorizeActivity;
import com.xauth.sina.SendSinaBlog;
import com.zaltavan.R;
import com.zaltavan.module.shop.GalleryAdapter;
import com.zaltavan.module.shop.ShopActivity;
import com.zaltavan.module.shop.buy.BuyActivity;
import com.zaltavan.module.shop.collect.AddCollectAction;
import com.zaltavan.module.shop.collect.IShopAddCollectListener;
import com.zaltavan.module.shop.collect.MsgAddCollect;
import com.zaltavan.module.shop.order.CheckOrderAction;
import com.zaltavan.module.shop.order.IShopCheckOrderListener;
import com.zaltavan.module.shop.order.MsgCheckOrder;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.login.autoLogin.AutoLoginAction;
import com.zaltavan.module.usermanage.login.autoLogin.IAutoLoginListener;
import com.zaltavan.util.DialogHelper;
import com.zaltavan.util.SharedPre;
import com.zaltavan.widget.GalleryAttachmentView;

public class GoodOverviewActivity extends ShopActivity implements IShopGetGoodsDetailListener, View.OnClickListener,
		IShopAddCollectListener, IShopCheckOrderListener,IAutoLoginListener {

	/**
	 * Intent extra keys: GOODID carries an item id, URL a detail address, and TITLE the title text
	 * shown before data arrives.
	 */
	public static final String GOODID = "goodid";
	public static final String URL = "url";
	public static final String TITLE = "title";
	private String gid;
	private String url;
	private TextView shop_detailed_title;
	private TextView zaltavanPrice;
	private TextView martprice;
	private TextView detailed_discount_rate;
	/**
	 * Quantity to order; it starts at 1, the minus button never takes it below 1 and the plus
	 * button has no upper bound. sendCheckOrder sends it as text.
	 */
	private int count = 1;
	private TextView buyCount_tv;
	/**
	 * Login name copied from SharedPre just before each order-check or collect request; it stays
	 * empty until then.
	 */
	private String email = "";
	private Gallery gallery;
	private GalleryAdapter gallery_adapter;
	private GalleryAttachmentView galleryNum;
	private Dialog dialog;
	
	/**
	 * Share choices; the dialog's confirm handler compares the chosen entry's text with the first
	 * entry, so any other choice goes to the Sina authorize screen.
	 */
	private String[] array = {"短信分享","新浪微博分享"};
	/**
	 * Index last picked in the share dialog; it starts at 0, so confirming without touching a row
	 * takes the first (SMS) option.
	 */
	private int which1 = 0;
	
	/**
	 * Set before an auto-login starts, so that OnAutoLoginResult knows whether to resume the order
	 * check (true) or the collect request (false).
	 */
	private boolean isCheckOrder = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		gid = getIntent().getStringExtra(GOODID);
		url = getIntent().getStringExtra(URL);
		// 有商品id的情况
		if (gid != null) {
			// Clearing the inherited goodDetail keeps the else branch below from rendering an old
			// item while the request runs; cancelling the wait dialog cancels the request.
			goodDetail = null;
			final GetGoodsDetailAction action = new GetGoodsDetailAction(this, gid, "");
			showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		}

		// url有内容时按url获取商品详情
		if (url != null) {
			goodDetail = null;
			final GetGoodsDetailAction action = new GetGoodsDetailAction(this, "", url);
			showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
			action.execute();
		}else if (goodDetail != null){
			setData();
		}

	}

	private void initView()
	{
		setContentView(R.layout.shop_detailed);
		// The shared menu bars from ShopActivity are layered over the inflated layout, and the
		// title bar is inserted at index 0 of the detail layout with a fixed height from
		// view_65px.
		addContentView(menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addContentView(shop_goods_menu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.shop_detail_layout);
		background.addView(top_title, 0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		
		String title = getIntent().getStringExtra(TITLE);
		setTitleText(title);
		
		shop_detailed_title = (TextView) findViewById(R.id.shop_detailed_title);
		martprice = (TextView) findViewById(R.id.shop_detailed_martprice);
		detailed_discount_rate = (TextView) findViewById(R.id.shop_detailed_discount_rate);
		
		// Placeholder prices stay until setData replaces them; the market price is struck through
		// over its whole length, as in setData.
		SpannableString ss = new SpannableString("￥----");
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		martprice.setText(ss);
		
		zaltavanPrice = (TextView) findViewById(R.id.shop_detailed_yiwangprice);
		SpannableString priceText = new SpannableString("1号医网价：￥----");
		zaltavanPrice.setText(priceText);
		
		gallery_adapter =new GalleryAdapter(this,1);
		
		galleryNum=(GalleryAttachmentView)findViewById(R.id.gallery_goods_pic_num);
		galleryNum.buildDrawingCache();
		
		gallery=(Gallery)findViewById(R.id.shop_detailed_gallery);
		gallery.setAdapter(gallery_adapter);
		// Keeps the page indicator in step with the gallery: selecting item n sets the indicator's
		// current index to n.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
				galleryNum.setCurIndex(index);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
			
		// All five buttons route to onClick, which tells them apart by view id.
		buyCount_tv = (TextView) findViewById(R.id.shop_detailed_buy_count);
		buyCount_tv.setText("" + count);
		Button buy_btn = (Button) findViewById(R.id.shop_detailed_buybtn);
		buy_btn.setOnClickListener(this);
		Button share_btn = (Button) findViewById(R.id.shop_detailed_sharebtn);
		share_btn.setOnClickListener(this);
		Button buy_add_btn = (Button) findViewById(R.id.shop_detailed_buy_add);
		buy_add_btn.setOnClickListener(this);
		Button buy_reduce_btn = (Button) findViewById(R.id.shop_detailed_buy_reduce);
		buy_reduce_btn.setOnClickListener(this);
		Button add_collect_btn = (Button)findViewById(R.id.shop_detailed_add_collect);
		add_collect_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		// These inherited indexes are assigned before super.onStart() runs.
		currentViewIndex = 3;
		shop_good_viewIndex = 1;
		super.onStart();
	}
	
	private void setData()
	{
		// Only the single goods_img is added, so the indicator count is fixed at 1;
		// downLoadImg(false) and notifyDataSetChanged then let the gallery load and redraw it.
		galleryNum.setCount(1);
		gallery_adapter.addItem(goodDetail.goods_img, null);
		gallery_adapter.downLoadImg(false);
		gallery_adapter.notifyDataSetChanged();
		setTitleText(goodDetail.goods_name);
		shop_detailed_title.setText(goodDetail.goods_name);
		
		// For example, a market_price of 58 becomes a struck-through ￥58, and a discount_rate of
		// 8.5 shows as 8.5折.
		SpannableString ss = new SpannableString("￥" + goodDetail.market_price);
		ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		martprice.setText(ss);
		
		SpannableString priceText = new SpannableString("1号医网价：￥" + goodDetail.shop_price);
		zaltavanPrice.setText(priceText);
		
		detailed_discount_rate.setText(goodDetail.discount_rate + "折");
		
		// The title is forced onto one line before the product name is set as the title a second
		// time.
		main_title.setSingleLine();
		
		setTitleText(goodDetail.goods_name);
	}

	@Override
	public void onGetGoodsDetailSuccess(MsgShopGetGoodsDetail msg) {
		dismissDialog();
		// goodDetail is stored at once, but setData is posted through handler so the view updates
		// run on the handler's thread rather than the callback's.
		goodDetail = msg.goodDetail;
		handler.post(new Runnable() {
			public void run() {

				setData();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_detailed_buy_reduce:
			// The guard keeps the quantity at 1 or more: at 1, a minus tap changes nothing.
			if (count > 1) {
				--count;
				buyCount_tv.setText("" + count);
			}
			break;
		case R.id.shop_detailed_buy_add:
			++count;
			buyCount_tv.setText("" + count);
			break;
		case R.id.shop_detailed_buybtn:
		    
			// A non-empty stored uid counts as logged in. Otherwise a stored password allows an
			// auto-login that later resumes this order check; with neither, the login screen opens
			// and the tap is not replayed.
			if(!SharedPre.getZaltavanLoginUid(mContext).equals("")){
				email = SharedPre.getLoginName(mContext);
				sendCheckOrder();
			}else {
				if(!SharedPre.getLoginPwd(mContext).equals("")){
					isCheckOrder = true;
					final AutoLoginAction action = new AutoLoginAction(mContext,this);
					showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.shop_detailed_sharebtn:
			// The dialog is built once and reused, so which1 keeps the last choice between
			// openings.
			if (dialog == null){
				dialog = DialogHelper.getSingleChoiceDialog(GoodOverviewActivity.this, R.drawable.ic_dialog_menu_generic,  "分享",
						array, new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Selecting a row only records its index; the share itself happens
								// in the second listener.
								GoodOverviewActivity.this.which1 = which;
							}
	
						}, new DialogInterface.OnClickListener() {
	
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The choice comes from the recorded which1, not from this
								// listener's which argument; both paths build the same message
								// from goods_name and shop_price.
								if (array[which1].equals("短信分享"))
								{
									// An smsto: URI with no number lets the messaging app ask for
									// the recipient, and the text is passed as sms_body.
									Uri uri = Uri.parse("smsto:");
									Intent it = new Intent(Intent.ACTION_SENDTO, uri);
									String strContent =
											  "我在平安1号医网“掌上医院”看到了"+goodDetail.goods_name+"只需"+goodDetail.shop_price+"元。详情400-000-0000";
									it.putExtra("sms_body", strContent); 
									startActivity(it);
								}
								else{
									// The Sina path passes the same text to AuthorizeActivity
									// under the share extra.
									Intent share = new Intent(GoodOverviewActivity.this,AuthorizeActivity.class);
									String strContent =
											  "我在平安1号医网“掌上医院”看到了"+goodDetail.goods_name+"只需"+goodDetail.shop_price+"元。详情400-000-0000";
									share.putExtra("share",strContent);
									startActivity(share);
								}
							}
						});
			}
			dialog.show();
			break;
		case R.id.shop_detailed_add_collect:
			// Same login routing as buying, but isCheckOrder is false, so a successful auto-login
			// resumes the collect request instead.
			if(!SharedPre.getZaltavanLoginUid(mContext).equals("")){
				email = SharedPre.getLoginName(mContext);
				sendAddCollectMsg();
	    	}else {
	    		if(!SharedPre.getLoginPwd(mContext).equals("")){
					isCheckOrder = false;
					final AutoLoginAction action = new AutoLoginAction(mContext,this);
					showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							action.cancelMessage();
						}
					});
					action.execute();
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
	    	}
			break;
		}

	}

	/**
	 * Shows a wait dialog, calls SendSinaBlog.send on a background thread, then dismisses the wait
	 * and shows the returned string in a confirm dialog.
	 */
	class DownloadFilesTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			showWait("请等待...",null);
			super.onPreExecute();
		}
		
		protected void onProgressUpdate(Integer... progress)
		{
			
		}

		protected void onPostExecute(String result)
		{
			
			dismissDialog();
			showConfirm1(result, null);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			SendSinaBlog send = new SendSinaBlog();
			return send.send("user@mail.example", "PASSWORD", "hello,world123111");
		}
		
	}
	
	@Override
	public void onAddCollectSuccess(MsgAddCollect msg) {

		final MsgAddCollect mmsg = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Only a result of exactly OK shows the success confirmation; any other value
				// shows nothing here.
				if (mmsg.result.equals("OK")){
					showConfirmOneBtn("收藏", "收藏成功", null);
				}
			}
		});
	}
	
	private void sendAddCollectMsg(){
		// Reads goodDetail.goods_id, so it must run after the detail has loaded, and email must
		// already hold the login name; cancelling the wait dialog cancels the request.
		final AddCollectAction loginaction = new AddCollectAction(GoodOverviewActivity.this,goodDetail.goods_id, email);

		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				loginaction.cancelMessage();
			}
		});
		loginaction.execute();

	}
	
	
	private void sendCheckOrder()
	{
		
		// The quantity is sent as its decimal text, so a count of 3 becomes "3"; like
		// sendAddCollectMsg, this reads goodDetail and the email the caller has set.
		final CheckOrderAction loginaction = new CheckOrderAction(GoodOverviewActivity.this,goodDetail.goods_id, email,count+"",
				"","","","");

		showWait("", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				loginaction.cancelMessage();
			}
		});
		loginaction.execute();

	}

	@Override
	public void onCheckOrderSuccess(MsgCheckOrder msg) {
		dismissDialog();
		Intent intent = new Intent(this, BuyActivity.class);
		// The order info from the check is passed to BuyActivity under its ORDER key.
		intent.putExtra(BuyActivity.ORDER, msg.orderInfo);
		startActivity(intent);
	}

	@Override
	public void OnAutoLoginResult(final String result) {
		handler.post(new Runnable() {
			public void run() {
				dismissDialog();
				// An empty result string means the auto-login succeeded: email is refreshed from
				// the stored login name and the request that started the login is sent. Any other
				// string is shown as an error whose confirm button opens the login screen.
				if (result.equals("")){
					if(isCheckOrder){
						email = SharedPre.getLoginName(mContext);
						sendCheckOrder();
					}else {
						email = SharedPre.getLoginName(mContext);
						sendAddCollectMsg();
					}
				} else {
					showConfirm2(result, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(GoodOverviewActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					});
				}

			}
		});
	}

}
