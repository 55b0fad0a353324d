/*
 * Shows the user's saved receiving addresses and, depending on the launching intent, lets the user
 * either pick one to return to the caller or edit and manage them. onResume calls reloadAddresses,
 * which clears the shared addresses list and calls loadPage. The Rx result goes to showAddresses,
 * which appends, sorts defaults first and rebuilds the adapter through setupAdapter. Row taps and
 * the adapter's action callbacks both read addresses by position, so those positions hold only
 * while the adapter matches the list's current contents. Deleting and setting a default go through
 * AddressService callbacks and end in another reload. The mode field decides whether a tap returns
 * the address, opens the edit page, or does nothing.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.adapter.AddressAdapter;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;

import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 */
@RouterUri(exported = true, path = {"addressmanager"})
public class AddressListActivity extends MainActivity {
	private static final String TAG = AddressListActivity.class.getSimpleName();

	// Backing list shared with every adapter built in setupAdapter; both load paths append to it,
	// so it must be cleared first or entries would repeat.
	private List<AddressVO> addresses = new ArrayList<AddressVO>();
	// Filled from the "address_data" extra only when a request type was given, and handed to each
	// new adapter.
	private AddressVO addressData;//加载时选中的
	// Last tapped or returned address; openEditPage reads it, so it must be set before that call.
	private AddressVO checkedAddress;
	private AddressAdapter addressAdapter;
	// Stays -1 when no "request_type" extra is given, which puts onCreate into EDIT mode; 1 means
	// the caller expects an address back.
	private int requestType = -1;
	// Read from "goto_type" and only forwarded in the province-mismatch dialog bundle.
	private int gotoType = 0;

	@Override
	public int getBodyLayoutId() {
		return R.layout.user_receiver;
	}

	@ViewInject(R.id.order_sendadd_listview)
	private ListView addressListView;

	@ViewInject(R.id.address_null_linear)
	private View addressNullLayout;

	@ViewInject(R.id.add_address_btn)
	private TextView addAddressButton;

	@ViewInject(R.id.loading_indicator)
	private View loadingView;

	@ViewInject(R.id.add_address_container)
	private View addAddressContainer;

	// Starts as CHOOSE; onCreate, toggleEditMode and updateTopButton change it, and setupAdapter
	// pushes it into each new adapter.
	private AddressMode mode = AddressMode.CHOOSE;


	@Override
	protected boolean shouldShowTitleMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Leaves early after navigating to host_address_list and finishing, so the title, the
		// extras and the add-button wiring below are skipped.
		if (!isNetworkAvailable()) {
			showToastMessage("您还没有登录，请先登录");
			gotoPage(R.string.host_address_list, null);
			finish();
			return;
		}
		setTitle(R.string.receive_address_title);
		setBackTitle(R.string.back);
		requestType = getIntent().getIntExtra("request_type", -1);
		gotoType = getIntent().getIntExtra("goto_type", 0);
		// Without a request type the screen is management-only; otherwise the incoming address is
		// read, and a failed cast only leaves addressData null.
		if (requestType == -1) {
			mode = AddressMode.EDIT;
		} else {
			Serializable data = getIntent().getSerializableExtra("address_data");
			if (data != null) {
				try {
					addressData = (AddressVO) data;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		addAddressButton.setOnClickListener(addClickListener);
	}

	// Reloads on every resume, including the first one after onCreate, so coming back from the add
	// or edit page shows fresh data.
	@Override
	protected void onResume() {
		reloadAddresses();
		super.onResume();
	}

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Adding is capped at 20 entries: with 19 saved the add page opens, with 20 a toast is
			// shown instead.
			if (addresses != null && addresses.size() < 20) {
				launchAddressModify();
			} else {
				showToast(R.string.address_is_max_num);
			}
		}
	};

	// Handles clicks on controls inside a row; the clicked view's id picks the action and position
	// indexes the shared addresses list.
	private AddressAdapter.AddressActionListener itemClickListener = new AddressAdapter.AddressActionListener() {
		@Override
		public void onAddressAction(int position, View view) {
			int id = view.getId();
			switch (id) {
				case R.id.address_item_delete_img:
					Logger.infoTagged(TAG, "delete click");
					// Kept in a field because the confirm callback runs later and deleteAddress
					// reads it from there.
					addressToDelete = addresses.get(position);
					showConfirmDialog("确认删除地址?", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteAddress();
							dismissDialog();
						}
					});
					break;
				case R.id.address_item_click:
					checkedAddress = addresses.get(position);
					if (checkedAddress == null){
						return;
					}
					if (mode == AddressMode.EDIT){
						openEditPage();
					}else if (mode == AddressMode.CHOOSE){
						// A result is returned only when the caller asked for one (requestType 1).
						// An address whose province equals AppConfig's province id goes back with
						// RESULT_OK and finishes; any other opens dialog 936 with its province id,
						// name, gotoType and id.
						if(requestType == 1) {
							if(AppConfig.getProvinceId().equals(checkedAddress.province)){
								Intent data = getIntent();
								data.putExtra("address_data", checkedAddress);
								setResult(RESULT_OK, data);
								finish();
							}else{
								Bundle dialogData = new Bundle();
								dialogData.putString("cp_id", checkedAddress.province);
								dialogData.putString("cp_name", checkedAddress.provinceName);
								dialogData.putInt("type",gotoType);
								dialogData.putLong("addressId",checkedAddress.id);
								showDialog(936, dialogData);
							}
						}
					}
					break;
				// Checking the box marks that entry as default locally, rebuilds the adapter so
				// the list shows it at once, then sends the change to the server; unchecking is
				// reverted, and with no network the box is reverted and a toast shown.
				case R.id.address_item_default:
					CheckBox checkBox = (CheckBox)view;
					boolean value = checkBox.isChecked();
					if(DeviceInfo.getInstance().isNetworkAvailable()) {
						if(value){
							defaultAddress = addresses.get(position);
							updateDefaultFlags();
							setupAdapter();
							updateDefaultAddress();
						} else {
							checkBox.setChecked(!value);
						}
					} else {
						checkBox.setChecked(!value);
						showToast(R.string.net_null);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. When choosing for a caller, an address in "result_data"
		// goes through the same province check as a row tap, but that dialog bundle holds only the
		// province id and name; a null intent or missing extra falls back to a reload.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && requestType == 1) {
				checkedAddress = null;
				try{
					checkedAddress = (AddressVO) data.getSerializableExtra("result_data");
				}catch(Exception e){
					// no address returned
				}
				if (checkedAddress != null) {
					if (AppConfig.getProvinceId().equals(checkedAddress.province)) {
						Intent resultIntent = getIntent();
						resultIntent.putExtra("address_data", checkedAddress);
						setResult(RESULT_OK, resultIntent);
						finish();
					} else {
						Bundle dialogData = new Bundle();
						dialogData.putString("cp_id", checkedAddress.province);
						dialogData.putString("cp_name", checkedAddress.provinceName);
						showDialog(936, dialogData);
					}
				}else{
					reloadAddresses();
				}
			} else if (resultCode == RESULT_OK) {
				reloadAddresses();
			}
		}
	}

	// Resets to page 1 and empties the list before loading, since both load paths append rather
	// than replace.
	private void reloadAddresses(){
		currentPage = 1;
		addresses.clear();
		loadPage(currentPage);
	}

	//响应消息
	@Override
	public void handleMessageById(Message msg) {
		// Branch 123322 casts obj to a delete ApiResult and 21432 to an address-list ApiResult; a
		// null obj in either gives the network-error toast.
		switch (msg.what) {
			case 123322:
				dismissLoading();
				if (msg.obj != null) {
					ApiResult deleteResult = (ApiResult) msg.obj;
					if (deleteResult.success) {
						showToastMessage("刪除成功");
						reloadAddresses();
					} else {
						showToastMessage(deleteResult.message);
					}
				} else {
					showToastMessage("网络异常!");
				}
				break;
			case 21432:
				if (msg.obj != null) {
					ApiResult addrResult = (ApiResult) msg.obj;
					Bundle data = msg.getData();
					// When handleExpiredLogin returns true for a result with data, it has taken
					// over, and nothing else is done for this message.
					if (addrResult.data != null && handleExpiredLogin(addrResult, R.string.host_address_list, data)) {
						return;
					}
					if (addrResult.success && addrResult.data != null) {
						ArrayList list = (ArrayList) addrResult.data;
						if (list.size() > 0) {
							addressNullLayout.setVisibility(View.GONE);
							addressListView.setVisibility(View.VISIBLE);
							addAddressContainer.setVisibility(View.VISIBLE);
							addresses.addAll(list);
							sortAddresses();
							setupAdapter();
						} else {
							addAddressContainer.setVisibility(View.GONE);
							addressNullLayout.setVisibility(View.VISIBLE);
							addressListView.setVisibility(View.GONE);
							findViewById(R.id.btn_add_address).setOnClickListener(addClickListener);
						}
					} else {
						showToastMessage(addrResult.message);
						// On failure, data equal to -1 also opens the login page after the message
						// toast.
						if (addrResult.data != null && ((Integer) addrResult.data).intValue() == -1) {
							gotoPage(R.string.host_login, null);
						}
					}
				} else {
					showToastMessage("网络异常!");
				}
				// Runs after every outcome of this branch, so the loading view fades and the title
				// button matches the new adapter.
				hideLoading();
				updateTopButton();
				break;
			default:
				break;
		}
	}


	// Set by the delete action and by the default checkbox, and read later by deleteAddress and
	// updateDefaultAddress.
	private AddressVO addressToDelete;
	private AddressVO defaultAddress;
	// Sends the id as a string plus the province; only a response of "1" counts as success and
	// reloads, while any other response or an error only closes the progress dialog.
	private void deleteAddress() {
		showProcessDialog();
		AddressService addressService = new AddressService();
		addressService.deleteAddress(""+addressToDelete.id, addressToDelete.province, new ApiListener<String>() {
			@Override
			public void onSuccess(@NonNull String s) {
				dismissProcessDialog();
				if ("1".equals(s)) {
					showToastMessage("刪除成功");
					reloadAddresses();
				}
			}

			@Override
			public void onError(String errType, String message, @NonNull Throwable throwable) {
				dismissProcessDialog();
			}
		});
	}

	// Fades the loading view out over 300 ms and hides it only when the animation ends, so it
	// stays laid out while fading.
	public void hideLoading() {
		AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
		anim.setDuration(300L);
		anim.setAnimationListener(new AlphaAnimation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				loadingView.setVisibility(View.GONE);
			}
		});
		loadingView.startAnimation(anim);
	}

	// A non-empty result fills the list; a null or empty one shows the empty layout and wires its
	// own add button to the same 20-entry check.
	private void showAddresses(List addressList) throws Throwable{
		if (addressList != null && addressList.size() != 0) {
			addressNullLayout.setVisibility(View.GONE);
			addressListView.setVisibility(View.VISIBLE);
			addAddressContainer.setVisibility(View.VISIBLE);
			addresses.addAll(addressList);
			sortAddresses();
			setupAdapter();
		} else {
			addAddressContainer.setVisibility(View.GONE);
			addressNullLayout.setVisibility(View.VISIBLE);
			addressListView.setVisibility(View.GONE);
			findViewById(R.id.btn_add_address).setOnClickListener(addClickListener);
		}
	}

	// Orders by isDefault descending, so 1 comes before 0. Collections.sort is stable, so entries
	// with equal flags keep their server order; for example, flags [0,1,0] become [1,0,0].
	private void sortAddresses(){
		Collections.sort(addresses, new Comparator<AddressVO>() {
			@Override
			public int compare(AddressVO lhs, AddressVO rhs) {
				if(lhs.isDefault < rhs.isDefault){
					return 1;
				}else if(lhs.isDefault == rhs.isDefault){
					return 0;
				}
				return -1;
			}
		});
	}

	// Opens the add page through the router with editType 1, while openEditPage uses editType 2
	// for editing.
	private void launchAddressModify(){
		DefaultUriRequest rb = new DefaultUriRequest(this, "yyw:///rn");
		rb.putExtra("moduleCode", "myCenter");
		rb.putExtra("pageCode", "addressModify");
		rb.putExtra("editType",1);
		rb.putExtra("addressType",0);
		rb.start();
	}

	@Override
	public void secondTopRightClick(View view) {
		toggleEditMode();
	}

	// Flips the mode and the title label, then pushes the mode into the adapter, so an adapter
	// must already exist.
	private void toggleEditMode(){
		if(mode == AddressMode.CHOOSE) {
			mode = AddressMode.EDIT;
			setTitleRight(-1, R.string.receive_address_done_text, View.VISIBLE);
		}else {
			mode = AddressMode.CHOOSE;
			setTitleRight(-1, R.string.receive_address_edit_text, View.VISIBLE);
		}
		addressAdapter.setMode(mode);
	}

	private void updateTopButton(){
		// The title button shows only when choosing for a caller with a non-empty adapter.
		// Otherwise it is hidden, and for a caller with no addresses the mode is forced back to
		// CHOOSE.
		if (requestType != 1 || addressAdapter == null || addressAdapter.getCount() == 0) {
			if(requestType == 1){
				mode = AddressMode.CHOOSE;
				if(addressAdapter != null) {
					addressAdapter.setMode(mode);
				}
			}
			setTitleRight(-1, -1, View.INVISIBLE);
		} else {
			switch(mode){
				case CHOOSE:
					setTitleRight(-1, R.string.receive_address_edit_text, View.VISIBLE);
					break;
				case EDIT:
					setTitleRight(-1, R.string.receive_address_done_text, View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}
	// Builds a new adapter over the shared list on each call and reapplies the mode. The row
	// listener repeats the item-action logic, except that its null check guards only the EDIT
	// branch.
	private void setupAdapter(){
		addressAdapter = new AddressAdapter(this, addresses, addressData, itemClickListener);
		addressAdapter.setMode(mode);
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkedAddress = addresses.get(position);
				if (mode == AddressMode.EDIT){
					if (checkedAddress == null){
						return;
					}
					openEditPage();
				}else if (mode == AddressMode.CHOOSE){
					if(requestType == 1) {
						if(AppConfig.getProvinceId().equals(checkedAddress.province)){
							Intent data = getIntent();
							data.putExtra("address_data", checkedAddress);
							setResult(RESULT_OK, data);
							finish();
						}else{
							Bundle dialogData = new Bundle();
							dialogData.putString("cp_id", checkedAddress.province);
							dialogData.putString("cp_name", checkedAddress.provinceName);
							dialogData.putInt("type",gotoType);
							dialogData.putLong("addressId",checkedAddress.id);
							showDialog(936, dialogData);
						}
					}
				}
			}
		});
	}

	// Sends the whole chosen address with isDefault, isLastCheckAddress and addresstype fixed
	// values. Only a "1" response reloads; an error shows the server's message.
	private void updateDefaultAddress(){
		showProcessDialog();
		Map params = new HashMap();
		params.put("addressId", defaultAddress.id+"");
		params.put("realName", defaultAddress.realName);
		params.put("postCode", defaultAddress.postCode);
		params.put("address", defaultAddress.address);
		params.put("mobile", defaultAddress.mobile);
		params.put("province", defaultAddress.province);
		params.put("city", defaultAddress.city);
		params.put("county", defaultAddress.county);
		params.put("town", defaultAddress.town);
		params.put("provinceName", defaultAddress.provinceName);
		params.put("cityName", defaultAddress.cityName);
		params.put("countyName", defaultAddress.countyName);
		params.put("townName", defaultAddress.townName);
		params.put("identityId", defaultAddress.identityId);
		params.put("email", defaultAddress.email);
		params.put("addresstype", "0");
		params.put("isLastCheckAddress", "1");
		params.put("isDefault", "1");

		AddressService addressService = new AddressService();
		addressService.editAddress(params, new ApiListener<String>() {
			@Override
			public void onSuccess(@NonNull String s) {
				dismissProcessDialog();
				if("1".equals(s)){
					showToastMessage("修改成功");
					reloadAddresses();
				}
			}

			@Override
			public void onError(String errType, String message, @NonNull Throwable throwable) {
				dismissProcessDialog();
				showToastMessage(message);
			}
		});
	}


	// Matches on id, so entries sharing the chosen id get 1 and all others 0; for example,
	// choosing id 7 in ids [3,7,9] gives flags [0,1,0].
	private void updateDefaultFlags(){
		for(AddressVO vo: addresses){
			vo.isDefault = vo.id == defaultAddress.id ? 1 : 0;
		}
	}

	// Passes each editable field of checkedAddress to the edit page; onlyOneFlag tells it whether
	// this is the only saved address.
	private void openEditPage(){
		DefaultUriRequest rb = new DefaultUriRequest(this, "yyw:///rn");
		rb.putExtra("moduleCode", "myCenter");
		rb.putExtra("pageCode", "addressModify");
		rb.putExtra("editType",2);
		rb.putExtra("id", checkedAddress.id);
		rb.putExtra("realName",checkedAddress.realName);
		rb.putExtra("mobile",checkedAddress.mobile);
		rb.putExtra("address",checkedAddress.address);
		rb.putExtra("provinceName",checkedAddress.provinceName);
		rb.putExtra("cityName",checkedAddress.cityName);
		rb.putExtra("countyName",checkedAddress.countyName);
		rb.putExtra("townName",checkedAddress.townName);
		rb.putExtra("province",checkedAddress.province);
		rb.putExtra("city",checkedAddress.city);
		rb.putExtra("county",checkedAddress.county);
		rb.putExtra("identityId",checkedAddress.identityId);
		rb.putExtra("town",checkedAddress.town);
		rb.putExtra("isDefault",checkedAddress.isDefault);
		rb.putExtra("onlyOneFlag",addresses.size() == 1);
		rb.start();
	}

	// Base-class hook that opens the edit page for whichever address is in checkedAddress.
	@Override
	protected void updateAddress() {
		openEditPage();
	}

	// Fetches on an IO thread and handles the result on the main thread. pageNo is not sent, so
	// each call loads the whole list; an error only hides the loading view and updates the title
	// button.
	@Override
	public void loadPage(int pageNo) {
		new AddressService().getAddressList()
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((List) -> {
					showAddresses(List);
					hideLoading();
					updateTopButton();
				},(err) ->{
					hideLoading();
					updateTopButton();
				});

	}

	// CHOOSE returns a tapped address when the caller asked for one; EDIT opens the tapped address
	// for editing.
	public enum AddressMode{
		CHOOSE,
		EDIT
	}

}
