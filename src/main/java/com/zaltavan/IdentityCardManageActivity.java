/*
 * Shows the user's identity cards in a list, lets the user delete one after confirming, and opens
 * another screen to add one. onCreate builds the views and then asks AddressService for the cards.
 * The success callback stores them in ics, and showList wraps them in a new IdentityCardAdapter
 * whose listener routes delete clicks to deleteIdCard. deleteIdCard and the adapter listener share
 * the deleteIdentityNum field so the right row can be removed once the server confirms.
 * handleMessageById also handles list and delete replies that arrive as messages, and a successful
 * return from the add screen reloads the whole list.
 */
package com.zaltavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.adapter.IdentityCardAdapter;
import com.zaltavan.analysis.CounterBean;
import com.zaltavan.analysis.IdentityCardList;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.IdentityCardVO;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.IntentUtils;

import java.util.List;

/**
 * 身份证管理界面
 */
public class IdentityCardManageActivity extends MainActivity
{

	private ListView lv_idcard;
	private TextView tv_info;
	private TextView tv_no;
	/**
	 * Holds the last card list received from the server; showList builds a new adapter over it.
	 */
	private List<IdentityCardVO> ics;
	/**
	 * Holds the identity number of the card being deleted. It is set when the user confirms, and
	 * both delete success paths read it to remove that row from the adapter.
	 */
	private String deleteIdentityNum;

	// --------------------------------------------------------------------------------------------
	// 【初始化展示区】
	// --------------------------------------------------------------------------------------------
	/************************************************************
	 * findViewById
	 ***********************************************************/
	private void initViews()
	{
		setTitle(R.string.my_zaltavan_item_idcard_m);
		setBackTitle(R.string.back); // 先设置为"返回"。
		setTitleRight(-1, R.string.my_zaltavan_item_idcard_add, 0); // 再设置为"添加身份证"
		lv_idcard = (ListView) this.findViewById(R.id.lv_idcard);
		ImageView titleIcon = (ImageView) findViewById(R.id.title_menu_icon);
		titleIcon.setVisibility(View.GONE);
		tv_info = (TextView) this.findViewById(R.id.info_tv);
		tv_no = (TextView) this.findViewById(R.id.no_idcardinfo_tv);
		findViewById(R.id.title_menu_layout).setVisibility(View.GONE);
		LinearLayout titleRight = (LinearLayout) findViewById(R.id.title_right_layout);
		// Tapping the right side of the title bar opens the card operation screen;
		// onActivityResult matches request code 9527 to refresh the list.
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtils.buildIntent(IdentityCardManageActivity.this, R.string.host_idcard_operation);
				startActivityForResult(intent, 9527);
			}
		});

	}

	
	// --------------------------------------------------------------------------------------------
	// 【接口交互区】
	// --------------------------------------------------------------------------------------------
	/************************************************************
	 * 向服务器请求证件列表
	 ***********************************************************/
	public void loadIdCards() {
		showProcessDialog();
		AddressService addressService = new AddressService();
		// Each callback calls dismissLoading before acting on the reply.
		addressService.getIdentityCards(new ApiListener<List<IdentityCardVO>>() {
			@Override
			public void onSuccess(@NonNull List<IdentityCardVO> data) {
				dismissLoading();
				// The new list replaces any earlier one, and showList then rebuilds the adapter
				// instead of updating the old one.
				ics = data;
				showList();
			}

			@Override
			public void onError(String code, String message, @NonNull Throwable error) {
				dismissLoading();
				// On error the current list stays as it was and only the server message is shown.
				showToastMessage(message);
			}
		});
	}
	// --------------------------------------------------------------------------------------------
	// 【公共功能区】
	// --------------------------------------------------------------------------------------------
	/************************************************************
	 * onActivityResult
	 ***********************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the add request triggers a full reload; any other result code
		// leaves the list untouched.
		if (requestCode == 9527 && resultCode == Activity.RESULT_OK) {
			loadIdCards();
		}
	}

	/************************************************************
	 * onCreate
	 ***********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 开放给非登陆用户使用,提示登陆,跳转登陆界面
		if (!isNetworkAvailable()) {
			// Without a network connection the screen shows a fixed message, calls gotoPage and
			// finishes before any views are set up.
			this.showToastMessage("\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55");
			this.gotoPage(R.string.host_idcard_manage, null);
			this.finish();
			return;
		}
		initViews(); // 初始化界面。
		// Runs after initViews, since its callbacks write into lv_idcard, tv_info and tv_no, which
		// are found there.
		loadIdCards(); // 向服务器请求数据。
	}
	
	/** 适配器 */
	private IdentityCardAdapter adapter;

	/** 删除接口回调监听 */
	private IdentityCardAdapter.IdentityCardListener adapterListener = new IdentityCardAdapter.IdentityCardListener() {
		@Override
		public void onDeleteClick(final IdentityCardVO identityVO) {
			 showConfirmDialog("\u60a8\u786e\u8ba4\u8981\u5220\u9664\u8be5\u8bc1\u4ef6\u4fe1\u606f\u5417?", new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // Stored before the request so the success callback, which receives only an
					 // untyped object, knows which row to remove.
					 deleteIdentityNum = identityVO.identityNum;
					 deleteIdCard(identityVO.identityNum, identityVO.id);
					 // The confirm dialog closes right away while the delete request runs.
					 dismissDialog();
				 }
			 });
		}

		@Override
		public void onEmpty() {
			// When the adapter reports that it has no cards, the list is swapped for the
			// empty-state text.
			tv_info.setText(R.string.my_zaltavan_item_idcard_haiwaigou_tip1);
			lv_idcard.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
		}
	};

	/** 新版删除接口 */
	private void deleteIdCard(String identityNum, String id) {
		showProcessDialog();
		AddressService service = new AddressService();
		service.deleteIdentityCard(identityNum, id, new ApiListener<Object>() {
			@Override
			public void onError(String code, String message, @NonNull Throwable error) {
				showToastMessage(message);
				dismissLoading();
			}

			@Override
			public void onSuccess(@NonNull Object data) {
				dismissLoading();
				// Removes the row by identity number rather than by position, using the value
				// saved when the delete was confirmed.
				adapter.removeByIdentityNum(deleteIdentityNum);
				showToastMessage("\u5220\u9664\u6210\u529f");
			}
		});
	}

	
	/************************************************************
	 * getBodyLayoutId，设置主显示区域
	 ***********************************************************/
	@Override
	protected int getBodyLayoutId()
	{
		return R.layout.activity_idcard_manage;
	}
	/**
	 * Always attaches a fresh adapter, so any adapter from an earlier load is replaced.
	 */
	private void showList()
	{
		dismissLoading();
		tv_info.setText(R.string.my_zaltavan_item_idcard_haiwaigou_tip);
		tv_no.setVisibility(View.GONE);
		adapter = new IdentityCardAdapter(this, ics);
		adapter.setListener(adapterListener);
		lv_idcard.setAdapter(adapter);
		lv_idcard.setVisibility(View.VISIBLE);
	}

	@Override
	protected void handleMessageById(Message msg) {
		super.handleMessageById(msg);
		// Handles replies delivered as messages: what 100 carries a card-list ApiResult, and what
		// 101 carries a delete ApiResult.
		switch (msg.what) {
		case 100:
			if (msg.obj != null) {
				ApiResult data = (ApiResult) msg.obj;
				if (data.success && data.data != null) {
					IdentityCardList idL = (IdentityCardList) data.data;
					// total is used as a status code: 1 shows the returned cards, 3 shows the
					// empty-state text, and 2, 10 and 20 each show a fixed toast. Any other value
					// only closes the loading state.
					if (idL.total == 1) {
						ics = idL.identityCards;
						showList();
					} else if (idL.total == 2) {
						showToastMessage("\u767b\u5f55\u5931\u6548");
					} else if (idL.total == 3) {
						tv_info.setText(R.string.my_zaltavan_item_idcard_haiwaigou_tip1);
						tv_no.setVisibility(View.VISIBLE);
					} else if (idL.total == 10) {
						showToastMessage("\u53c2\u6570\u6821\u9a8c\u5931\u8d25");
					} else if (idL.total == 20) {
						showToastMessage("\u7cfb\u7edf\u9519\u8bef");
					}
				} else {
					showToastMessage(data.message);
					// 需要登录。
					if (data.data != null
							&& data.data instanceof Integer
							&& ((Integer) data.data).intValue() == -1) {
						gotoPage(R.string.host_login, null);
					}
				}
			} else {
				showToastMessage("\u7f51\u7edc\u5f02\u5e38!");
			}
			// Runs for every outcome of this case, including a null message object.
			this.dismissLoading();
			break; // 身份证列表查询
		case 101:
			if (null != msg.obj) {
				ApiResult message = (ApiResult) msg.obj;
				if (message.success && message.data != null) {
					CounterBean cb = (CounterBean) message.data;
					// A value of 1 removes the row saved in deleteIdentityNum and reports success;
					// 2, 3, 10 and 20 each show a fixed toast.
					if (cb.value == 1) {
						adapter.removeByIdentityNum(deleteIdentityNum);
						showToastMessage("\u5220\u9664\u6210\u529f");
					} else if (cb.value == 2) {
						showToastMessage("\u767b\u5f55\u5931\u6548");
					} else if (cb.value == 3) {
						showToastMessage("\u5220\u9664\u5931\u8d25");
					} else if (cb.value == 10) {
						showToastMessage("\u53c2\u6570\u6821\u9a8c\u5931\u8d25");
					} else if (cb.value == 20) {
						showToastMessage("\u7cfb\u7edf\u9519\u8bef");
					}
				} else {
					showToastMessage(message.message);
					// 需要登录。
					if (message.data != null
							&& ((Integer) message.data).intValue() == -1) {
						gotoPage(R.string.host_login, null);
					}
				}
			} else {
				showToastMessage("\u7f51\u7edc\u5f02\u5e38!");
			}
			this.dismissLoading();
			break; // 身份证删除接口查询，以前的删除接口。
		}
	}

}
