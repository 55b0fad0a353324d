/*
 * Manages the user's stored addresses, handing loading and view setup to AddressPickerController
 * through the base class hooks initData and initViews. The province and city fields both drive the
 * controller's shared picker state. For a city, the province name on screen is first looked up in
 * the address database and selected.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;

/**
 * 我的地址管理
 *
 */
public class AddressManagerActivity extends ActivityWrapper{

	
	private AddressPickerController addressController;
	
	private AddressDbHelper addressDao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the controller already exists when initData and initViews
		// use it.
		initHelpers();
		
		super.onCreate(savedInstanceState);
		
		// 初始化标题栏
		setTitleText(getString(R.string.myyiwang_add_address_title));
		// 标题栏 图标
		setLeftButtonText(R.string.back);
		
		MobclickAgent.onEvent(AddressManagerActivity.this, "addressmanager");
	}
	
	
	private void initHelpers() {
		addressDao = AddressDbHelper.getInstance(this);
		addressController = new AddressPickerController(this, handler);
	}

	//加载地址
	@Override
	protected void initData() {
		addressController.load();
	}

	//设置地址SETUP
	@Override
	protected void initViews() {
		addressController.setup(this);
		
	}

	@Override
	public void onClick(View v) {
		AddressPickerController.AddressPickerState mConfig = addressController.getState();
		// Marks the shared picker state as opened from this screen before either field is handled.
		mConfig.fromManager = true;

		switch (v.getId()) {
			case R.id.add_manager_province_tv_id:
				mConfig.mode = 0;
				mConfig.showProvinces();
				break;
			case R.id.add_manager_city_tv_id:
				// If the province name on screen is found, it is selected at mode 0 before the
				// current selection is applied; if not, mode stays 1.
				String province = addressController.provinceText.getText().toString();
				mConfig.mode = 1;
				addressController.provinceText.setVisibility(View.VISIBLE);
				SpecInfo provinceRegion = addressDao.findProvinceByName(province);
				if(null != provinceRegion) {
					mConfig.mode = 0;
					mConfig.select(provinceRegion);
				}
				mConfig.select(mConfig.selected);
				break;
			default:
				super.onClick(v);
				break;
		}
		
	}


	@Override
	protected int getBodyLayoutId() {
		return R.layout.address_manager_layout;
	}	
}
