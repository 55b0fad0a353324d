/*
 * Shows the account screen, which reports whether the logged-in user has a bound mobile number and
 * sends the password and mobile rows to web pages in H5Activity. Each onResume reloads the account
 * info, copies the returned email and mobile into the static login state of
 * com.zaltavan.util.AppConfig, then sets the mobile label and hasBoundMobile. The click handler
 * reads that flag to pick a change page or a binding page, so its choice follows the last finished
 * load.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.AccountManagerVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.network.UserCenterRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.H5Navigator;

import java.util.HashMap;
import java.util.Map;

public class AccountManagerActivity extends MainActivity {

	/**
	 * Starts false and is only ever set to true, by the two result handlers once a usable mobile
	 * number is known; until then both rows lead to the binding page.
	 */
	private boolean hasBoundMobile = false;

	/**
	 * Both rows open H5Activity with the page URL in the "condition" extra and the top title and
	 * extra banner flags off; URL templates come from com.zaltavan.config.AppConfig, while the
	 * login mobile comes from the imported util AppConfig.
	 */
	public void myZaltaVanItemClick(View view) {
		// Only the mobile row uses this intent; the password row builds its own.
		Intent intent = new Intent(this, H5Activity.class);
		switch (view.getId()) {
		case R.id.myyiwang_pwd_modify_id:
			if (hasBoundMobile) {
				Intent changePasswordIntent = new Intent(this, H5Activity.class);
				changePasswordIntent.putExtra("has_top_title", false);
				changePasswordIntent.putExtra("is_duokebao_should_show", false);
				String urlString = com.zaltavan.config.AppConfig.getInstance(this).getUrl("changePassword");
				// The template is filled with the login mobile through String.format, so it must
				// hold a matching placeholder; the binding URL is used as is.
				urlString = String.format(urlString, AppConfig.loginMobile);
				changePasswordIntent.putExtra("condition", urlString);
				startActivity(changePasswordIntent);
			} else {
				Intent bindPhoneIntent = new Intent(this, H5Activity.class);
				bindPhoneIntent.putExtra("has_top_title", false);
				bindPhoneIntent.putExtra("is_duokebao_should_show", false);
				String urlString = com.zaltavan.config.AppConfig.getInstance(this).getUrl("bindingPhoneNum");
				bindPhoneIntent.putExtra("condition", urlString);
				startActivity(bindPhoneIntent);
			}
			break;
		case R.id.myyiwang_mobile_manager_id:
			if (hasBoundMobile) {
				String urlString = com.zaltavan.config.AppConfig.getInstance(this).getUrl("changePhoneNum");
				urlString = String.format(urlString, AppConfig.loginMobile);
				intent.putExtra("condition", urlString);
			} else {
				String urlString = com.zaltavan.config.AppConfig.getInstance(this).getUrl("bindingPhoneNum");
				intent.putExtra("condition", urlString);
			}
			intent.putExtra("has_top_title", false);
			intent.putExtra("is_duokebao_should_show", false);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.myyiwang_account_manager;
	}

	@Override
	protected boolean shouldShowTitleMenu() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On failure the screen shows a toast, hands off to the page registered as
		// host_account_manager and finishes, returning before the title and views are set up.
		if (!isNetworkAvailable()) {
			showToastMessage("您还没有登录，请先登录");
			gotoPage(R.string.host_account_manager, null);
			finish();
			return;
		}
		setTitle(R.string.account_manager_text);
		setBackTitle(R.string.back);
		initView();
		H5Navigator.syncUserInfoCookies(getApplicationContext());
	}
	
	public void initView() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the label each time the screen comes back to the foreground,
		// for example after returning from the binding page.
		loadAccountInfo();
	}

	@Override
	protected void handleMessageById(Message msg) {
		if (msg.what == 2543) {
			if (msg.obj != null) {
				ApiResult apiResult = (ApiResult) msg.obj;
				if (apiResult.data == null) {
					showToastMessage("获取账号信息失败!");
					return;
				}
				// Needs both the success flag and an Integer payload of exactly 1; any other
				// value, such as 0, gets the failure toast. A mobile of null, "" or the text
				// "null" counts as unbound.
				if (apiResult.success && (Integer) apiResult.data == 1) {
					if (AppConfig.loginMobile != null && !"".equals(AppConfig.loginMobile)
							&& !"null".equals(AppConfig.loginMobile)) {
						TextView tv = (TextView) findViewById(R.id.mobile_auth_tv);
						tv.setText("修改手机号码");
						hasBoundMobile = true;
					} else {
						TextView tv = (TextView) findViewById(R.id.mobile_auth_tv);
						tv.setText("未认证");
					}
				} else {
					showToastMessage("获取账号信息失败!");
				}
			} else {
				showToast(R.string.load_exception);
			}
		}
		// The parent handler runs for every message, including 2543.
		super.handleMessageById(msg);
	}

	public void loadAccountInfo() {
		UserCenterRepository repository = new UserCenterRepository();
		Map<String,String> maps = new HashMap<>();
        maps.put("ecuserId", Integer.toString(AppConfig.ecUserId));
        maps.put("username", AppConfig.getAccountId());
        repository.getAccountInfo(maps, new ApiListener<AccountManagerVo>() {
            @Override
            public void onSuccess(@NonNull AccountManagerVo vo) {
                // With no user in the response the previous static mobile is kept, and the check
                // below runs on it.
                if(vo != null && vo.user != null){
                    AppConfig.customerLoginEmail = vo.user.loginEmail;
                    AppConfig.loginMobile = vo.user.loginMobile;
                }
                if (AppConfig.loginMobile != null && !"".equals(AppConfig.loginMobile)
                        && !"null".equals(AppConfig.loginMobile)) {
                    TextView tv = (TextView) findViewById(R.id.mobile_auth_tv);
                    tv.setText("修改手机号码");
                    hasBoundMobile = true;
                } else {
                    TextView tv = (TextView) findViewById(R.id.mobile_auth_tv);
                    tv.setText("未认证");
                }
            }

            @Override
            public void onError(String errCode, String errMsg, @NonNull Throwable throwable) {
                showToastMessage("获取账号信息失败!");
            }
        });
	}
}
