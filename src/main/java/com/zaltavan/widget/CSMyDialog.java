/*
 * A fixed-size dialog with no title that offers to call one of two support lines. The type passed
 * in picks the number and the tip text. Confirming places the call and then dismisses; cancelling
 * or pressing Back only dismisses. The dialog is built non-cancelable, so Dialog's own cancel
 * handling does not close it.
 */
package com.zaltavan.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.util.Util;

import java.lang.reflect.Method;

public class CSMyDialog extends Dialog implements android.view.View.OnClickListener {

	
	/**
	 * Values for the type argument of the constructor.
	 */
	public static final int YAODIAN = 0;
	public static final int SHOP = 1;
	
	private String shop_phole = "4000000000";
	private String yaodian_phole = "4000000000";

	private String yaodian_tips = "免费咨询悦康药房执业药师400-000-0000";
	private String shop_tips = "立即致电悦康商城客服 400-000-0000";

	private String mobile = "";
	private String tips = "";

	TelephonyManager tManager;
	
	public CSMyDialog(Context context,int type) {
		super(context, false, (android.content.DialogInterface.OnCancelListener) null);
		// Any other type leaves mobile and tips empty, so the dialog shows no text and dials an
		// empty number.
		switch (type) {
		case YAODIAN:
			mobile = yaodian_phole;
			tips = yaodian_tips;
			break;
		case SHOP:
			mobile = shop_phole;
			tips = shop_tips;
			break;

		default:
			break;
		}
		// Must come before setContentView in initView, because Android requires window features to
		// be requested first. tips must also be set before initView reads it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView(context);
		// 根据设备分辨率设置对话框
		Window Window = getWindow();
		WindowManager.LayoutParams wl = Window.getAttributes();
		// 300 × 125 dp, converted to pixels for the current density.
		wl.width = Util.dip2px(context, 300.0f);
		wl.height = Util.dip2px(context, 125.0f);
		Window.setAttributes(wl);
		findViewById(R.id.mydialog_cancel).setOnClickListener(this);
		findViewById(R.id.mydialog_sure).setOnClickListener(this);
		tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private void initView(Context context) {
		setContentView(R.layout.mydialog);
		TextView mTips = (TextView) findViewById(R.id.mydialog_tips);
		mTips.setText(tips);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mydialog_cancel:
			dismiss();
			break;
		case R.id.mydialog_sure:
			dial(mobile);
			// Dismiss comes after dial, so the dialog closes whichever path dial took.
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here because the non-cancelable constructor would otherwise make Dialog
		// ignore it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* 快速拨打电话 */
	private void dial(String number){
		// Reaches the hidden getITelephony method by reflection; if the lookup fails the method
		// stays null and the invoke below throws, which is caught and the dial screen is opened instead.
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony",
					(Class[]) null);
			getITelephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			Object iTelephony = null;
			iTelephony = getITelephonyMethod.invoke(tManager, (Object[]) null);
			Method dial = iTelephony.getClass().getDeclaredMethod("dial",
					String.class);
			dial.invoke(iTelephony, number);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// presses call.
				getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}
}
