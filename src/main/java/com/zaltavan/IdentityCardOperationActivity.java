package com.zaltavan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sankuai.waimai.router.Router;
import com.zaltavan.service.NetService;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加身份证界面 (yaowang://idcard_operation, opened by IdentityCardManageActivity's title button):
 * the name and number of a card, saved through the net service's id card call (addIdCards); a
 * saved card ends the screen with RESULT_OK, on which the card list reloads.
 */
public class IdentityCardOperationActivity extends MainActivity
{

	private EditText et_name;
	private EditText et_number;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_zaltavan_item_idcard_add);
		setBackTitle(R.string.back);
		et_name = (EditText) findViewById(R.id.idcard_name_et);
		et_number = (EditText) findViewById(R.id.idcard_num_et);
		findViewById(R.id.idcard_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveIdCard();
			}
		});
	}

	/************************************************************
	 * 保存证件，服务器校验姓名和号码
	 ***********************************************************/
	private void saveIdCard() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("identityName", et_name.getText().toString().trim());
		params.put("identityCard", et_number.getText().toString().trim());
		showProcessDialog();
		NetService netService = Router.getService(NetService.class, "net");
		netService.addIdCards(params, new NetService.ApiCallback() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				Map result = (Map) data;
				if (Integer.valueOf(0).equals(result.get("code"))) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast(result.get("msg") != null ? String.valueOf(result.get("msg")) : getString(R.string.idcard_operation_failed));
				}
			}

			@Override
			public void onError(String code, String msg) {
				dismissLoading();
				showToast(getString(R.string.idcard_operation_failed));
			}
		});
	}

	@Override
	protected int getBodyLayoutId()
	{
		return R.layout.activity_idcard_operation;
	}
}
