/*
 * Logs the user in to two services at once, from the province id and the credentials stored on the
 * device, and reports one outcome. execute sends MsgWenyaoLogin and MsgLogin back to back, and
 * onResultStatus100 runs once per response in whatever order they arrive. Shared flag fields
 * record each side as 0 (pending), 1 (ok) or -1 (failed). When both succeed, the uid and token are
 * saved and the cart is emptied through DelAllProductAction. Every callback of that step ends the
 * flow.
 */
package com.zaltavan.module.usermanage.login.autoLogin;

import android.content.Context;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.usermanage.login.yaowang.MsgWenyaoLogin;
import com.zaltavan.module.usermanage.login.zaltavan.MsgLogin;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.DelAllProductAction;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.IDelAllProductListener;
import com.zaltavan.module.wenyao.msg.cart.delAllProduct.MsgDelAllProduct;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;
import com.zaltavan.util.SharedPre;

public class AutoLoginAction extends AbstractAction {

	private Context context;
	private String name, pwd;
	private String provinceId;
	private IAutoLoginListener listener;
	private MsgWenyaoLogin msgWenyaoLogin;
	private MsgLogin msgLogin;
	private int yaowangLoginSuccess = 0;
	private int zaltavanLoginSuccess = 0;
	private boolean loginFailReported = false;
	private String loginFailTips_yaowang = "";
	private String loginFailTips_zaltavan = "";
	private String token = "";
	private String uid = "";

	/**
	 * Province id, name and password are read here, so execute sends the values as they stood when
	 * the action was built.
	 */
	public AutoLoginAction(Context context, IAutoLoginListener listener) {
		super(listener);
		this.context = context;
		this.listener = listener;
		provinceId = MedicineMainActivity.getSelProvinceId();
		name = SharedPre.getLoginName(context);
		pwd = SharedPre.getLoginPwd(context);
	}

	@Override
	public void execute() {
		msgWenyaoLogin = new MsgWenyaoLogin(this, provinceId, name, pwd);
		sendMessage(msgWenyaoLogin);
		msgLogin = new MsgLogin(this, pwd, name);
		sendMessage(msgLogin);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage msg) {
		// Example: MsgLogin answers first with uid "5", which sets zaltavanLoginSuccess to 1 while
		// the other flag stays 0, so no branch below fires. MsgWenyaoLogin then brings token "-2",
		// which sets its flag to -1 and reports the password tip.
		if (msg instanceof MsgWenyaoLogin) {
			token = ((MsgWenyaoLogin) msg).token;
			if (token.equals("-1")) {
				loginFailTips_yaowang = "用户不存在";
				yaowangLoginSuccess = -1;
			} else if (token.equals("-2")) {
				loginFailTips_yaowang = "密码不正确";
				yaowangLoginSuccess = -1;
			} else if (token.startsWith("-")) {
				loginFailTips_yaowang = "登录失败";
				yaowangLoginSuccess = -1;
			} else {
				yaowangLoginSuccess = 1;
			}
		} else {
			uid = ((MsgLogin) msg).uid;
			if (!uid.equals("")) {
				zaltavanLoginSuccess = 1;
			} else {
				loginFailTips_zaltavan = msg.msg;
				zaltavanLoginSuccess = -1;
			}
		}

		// The success step needs both flags at 1, so it waits for whichever response comes second.
		// If the wenyao side fails, its tip is reported ahead of the zaltavan tip.
		if (yaowangLoginSuccess == 1 && zaltavanLoginSuccess == 1) {
			SharedPre.setZaltavanLoginUid(context, uid);
			SharedPre.setYaowangToken(context, token);
			new DelAllProductAction(iDelAllProductListener, token).execute();
		} else if (yaowangLoginSuccess == -1 && !loginFailReported) {
			// The flag makes sure only one failure is reported. If the zaltavan side fails first
			// and is reported, a later wenyao failure stays silent.
			loginFailReported = true;
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		} else if (zaltavanLoginSuccess == -1 && !loginFailReported) {
			loginFailReported = true;
			listener.OnAutoLoginResult(loginFailTips_zaltavan);
		}
	}

	/**
	 * Every outcome of the cart clear, success or error, ends auto-login with the wenyao tip
	 * string. Nothing on the success path sets that tip.
	 */
	IDelAllProductListener iDelAllProductListener = new IDelAllProductListener() {

		@Override
		public void onSystemError(String systemCode) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

		@Override
		public void onRetry(AbstractAction action) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

		@Override
		public void onOtherResult(int resultCode, String errMsg) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

		@Override
		public void onNeedLogin(String resMsg) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

		@Override
		public void onError(String errMsg, HttpMessage resultMsg) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

		@Override
		public boolean isFinishing() {
			return false;
		}

		@Override
		public void onDelAllProductSuccess(MsgDelAllProduct res) {
			listener.OnAutoLoginResult(loginFailTips_yaowang);
		}

	};

}
