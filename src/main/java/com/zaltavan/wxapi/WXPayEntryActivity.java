/*
 * Receives WeChat payment results from the OpenSDK and routes them by extData and by the static
 * currentActivity. A success with extData "mp" opens the prescription success screen, an
 * H5Activity with "h5wxpay" in extData gets the result directly, and other successes broadcast
 * PAY_SUCCESS. Failures show a toast, report back to the H5 page where that applies, and otherwise
 * fall through to open the order screen.
 */
package com.zaltavan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.BankActivity;
import com.zaltavan.H5Activity;
import com.zaltavan.MPBankActivity;
import com.zaltavan.PrescriptionOrderSucActivity;
import com.zaltavan.R;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.IntentUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	/**
	 * Not assigned in this class. It is read here to finish the paying screen or forward the
	 * result to it, and null means there is none.
	 */
	public static Activity currentActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		PayResp payResp = (PayResp) resp;
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case -2:
					Logger.debug("取消微信支付:"+payResp.extData);
					Toast.makeText(this, "\u00A0您已取消了本次订单的支付 ", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Logger.debug("微信支付失败:"+payResp.extData);
					Toast.makeText(this, "\u00A0支付失败 ", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Logger.debug("微信支付成功:"+payResp.extData);
					Toast.makeText(this, " 支付成功 ", Toast.LENGTH_SHORT).show();
					// For extData "mp" the success screen gets MPBankActivity.order.phone as
					// order_id and its amount as text. Then this screen and the paying screen
					// close, and the early return skips the order screen.
					if("mp".equals(payResp.extData)){
						Intent intent = new Intent(this, PrescriptionOrderSucActivity.class);
						intent.putExtra("order_id", MPBankActivity.order.phone);
						intent.putExtra("order_price", MPBankActivity.order.amount + "");
						startActivity(intent);
						finish();
						if(currentActivity != null){
							currentActivity.finish();
						}
						sendPayResult();
						return;
					}else if(currentActivity != null && currentActivity instanceof H5Activity && payResp.extData.contains("h5wxpay")){
						((H5Activity)currentActivity).sendPayResult(0, "支付成功", payResp.extData);
						finish();
						sendPayResult();
						return;
					}else if (currentActivity != null && currentActivity instanceof BankActivity) {
							currentActivity.finish();
					}
					broadcastPayResult("PAY_SUCCESS");
					finish();
					return;
				default:
					Logger.debug("微信支付失败_default:"+payResp.extData);
					Toast.makeText(this, "\u00A0支付失败 ", Toast.LENGTH_SHORT).show();
					break;
			}
			// In the H5 flow errCode -2 is reported as a user cancel and any other failure as -1.
			// The return skips opening the order screen.
			if(currentActivity != null && currentActivity instanceof H5Activity && payResp.extData.contains("h5wxpay")){
                if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL)
                    ((H5Activity) currentActivity).sendPayResult(-2, "用户取消支付",payResp.extData);
                else
                    ((H5Activity)currentActivity).sendPayResult(-1, "支付失败",payResp.extData);
                finish();
                return;
            }
			finish();
		}
		// Reached for failures outside the H5 flow and for non-pay responses. The order screen
		// opens unless extData is "mp", and a null extData also opens it.
		if(!"mp".equals(payResp.extData)){
			startActivity(IntentUtils.buildIntent(this, R.string.host_order));
		}
	}

	/**
	 * 发送支付广播
	 */
	private void sendPayResult() {
		// Sends order_status_change without a PAY_RESULT_KEY extra, because broadcastPayResult
		// drops an empty result.
		broadcastPayResult("");
	}

	/**
	 * 发送广播
	 */
	private void broadcastPayResult(String payResult) {
		Logger.debug("微信支付_发送广播");
		Intent intent = new Intent();
		// An empty or null payResult leaves the extra out, so receivers see it missing rather than
		// empty.
		if (!TextUtils.isEmpty(payResult)) {
			intent.putExtra("PAY_RESULT_KEY", payResult);
		}
		intent.setAction("order_status_change");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
