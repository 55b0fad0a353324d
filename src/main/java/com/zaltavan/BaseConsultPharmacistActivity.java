/*
 * An activity base that runs a product page's consult menu: leaving a phone number for a callback,
 * placing a call, or opening an online pharmacist chat, plus a dismissible hint panel. onCreate
 * calls bindViews, which routes menu clicks to onClick. The leave-a-number button calls
 * showDialog(6959); onCreateDialog then builds a PhoneInputDialog whose setCustomView binds and
 * prefills phoneInput. On confirm, the number is validated, fillCallRequest stores it in
 * callRequest, and submitCallbackRequest sends it. The success handler reads callRequest.message,
 * so fillCallRequest must run first.
 */
package com.zaltavan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.api.vo.UserCallbackPhoneBean;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.network.CallbackPhoneRepository;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.BaseDialog;
import app.order.model.Record;

import java.util.HashMap;

public abstract class BaseConsultPharmacistActivity extends MainActivity {

	  
	/**
	 * Assigned only in PhoneInputDialog.setCustomView, so it stays null until the phone dialog has
	 * been built once.
	 */
	protected EditText phoneInput;
	  
	public LinearLayout floatDialogLayout2;
	  
	private View floatBlankView;
	  
	public LinearLayout globalHintLayout;
	private View globalBlankView;
	public TextView globalHintText;
	/**
	 * Parsed with Integer.parseInt in fillCallRequest, so it must hold a numeric string; a
	 * non-numeric value throws NumberFormatException there.
	 */
	public String consultType = "0";

	  
	/**
	 * Rebuilt on each confirmed submission; the success callback saves its message as the last
	 * phone number.
	 */
	private Record callRequest;

	  
	/**
	 * Recomputed from an empty string on every openPharmacistConsult call.
	 */
	private String catalogId;
	  
	/**
	 * Used as the chat catalog id only when product is null.
	 */
	public String fallbackCatalogId;
	  
	public ProductDetailInfo product;
	  
	public String overseasNotice = "1.海外购商品不支持7天无理由退货\n\n2.海外购由 #@# 提供售后服务\n\n3.海外购商品不提供国内购物发票\n\n4.海外购商品，不支持货到付款\n\n5.根据中国海关总署要求,您所购买的商品清关入境需要提供身份证信息进行入境申报，请您配合。我们不会向第三方泄露您的资料，请您放心\n";
	
	public BaseConsultPharmacistActivity() {
		// 创建后未保存引用的 Handler
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showToast(R.string.net_null);
					dismissLoading();
				}
			}
		};
	}

	/**
	 * Builds the callback record; total is 1 or 0 depending on isNetworkAvailable(). title is a
	 * JSON-like string with the account fields when isNetworkAvailable() is true, else only
	 * ecUserId. submitCallbackRequest sends only the product id and the phone, so the success
	 * handler reads only message from this record.
	 */
	private void fillCallRequest(String phoneNum) {
		callRequest = new Record();
		callRequest.message = phoneNum;
		AppInfo.load();
		callRequest.total = isNetworkAvailable() ? 1 : 0;
		callRequest.code = Integer.parseInt(consultType);
		if (isNetworkAvailable()) {
			callRequest.title = "{\"UserName\":\"" + AppConfig.getAccountId() + "\","
					+ "\"UserPhone\":\"" + AppConfig.customerTelephone + "\","
					+ "\"UserMobile\":\"" + AppConfig.customerLoginMobile + "\","
					+ "\"UserFax\":\"\"," + "\"UserMSN\":\"\","
					+ "\"UserEmail\":\"" + AppConfig.customerLoginEmail + "\","
					+ "\"UserAddr\":\"null\"" + "}";
		} else
			callRequest.title = "{ecUserId:" + AppConfig.ecUserId + "}";
	}

	/**
	 * Must run after super.onCreate has set the content view, since every lookup here assumes
	 * these ids are present.
	 */
	private void bindViews() {
		floatBlankView = findViewById(R.id.floatdialog_blank);
		floatBlankView.setOnClickListener(floatBlankClickListener);
		AnimationUtils.loadAnimation(this, R.anim.dialog_in);
		// Shared by every hide path in this class, so each one plays the same exit animation.
		dialogOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_out);
		globalHintLayout = (LinearLayout) findViewById(R.id.global_hint_layout);
		globalBlankView = findViewById(R.id.globaldialog_blank);
		globalBlankView.setOnClickListener(globalBlankClickListener);

		globalHintText = (TextView) findViewById(R.id.global_hint_text);

		floatDialogLayout2 = (LinearLayout) findViewById(R.id.floatdialog_layout);

		/* 弹出式菜单 */
		findViewById(R.id.callmeDialog).setOnClickListener(this);
		findViewById(R.id.callmobile).setOnClickListener(this);
		findViewById(R.id.onlineConsultation).setOnClickListener(this);
		findViewById(R.id.mobilecancell).setOnClickListener(this);
		findViewById(R.id.global_hint_close).setOnClickListener(this);
		findViewById(R.id.global_hint_p).setOnClickListener(this);
	}

	/**
	 * 预填电话号码
	 * <p/>
	 * 依次尝试 customerTelephone、customerCellphone、customerLoginMobile(去掉开头+86);
	 * 都为空时, 取上次留电话记录
	 */
	private void prefillPhoneNumber() {
		// Priority order is customerTelephone, then customerCellphone, then customerLoginMobile, then the stored
		// "LastCallPhone". The literal string "null" counts as empty, like null and "".
		if (isNetworkAvailable()) {
			// A value counts as missing when it is null, "" or the literal "null", and the first
			// usable one wins.
			String telephone = AppConfig.customerTelephone;
			String mobile = AppConfig.customerCellphone;
			String phone = AppConfig.customerLoginMobile;

			if (telephone == null || "".equals(telephone)
					|| "null".equals(telephone)) {
				if (mobile == null || "".equals(mobile) || "null".equals(mobile)) {
					if (phone == null || "".equals(phone) || "null".equals(phone)) {
						// 从本地获取上次电话记录并填入
						String lastCallPhoneRecord = prefs.getString(
								"LastCallPhone", "");
						if (!"".equals(lastCallPhoneRecord) && !"null".equals(lastCallPhoneRecord))
							phoneInput.setText(lastCallPhoneRecord);
					} else {
						// 去掉开头+86
						if (phone.contains("+86"))
							phoneInput.setText(phone.substring("+86".length()));
						else
							phoneInput.setText(phone);
					}
				} else
					phoneInput.setText(mobile);
			} else
				phoneInput.setText(telephone);
		} else {
			String lastCallPhoneRecord = prefs.getString(
					"LastCallPhone", "");
			if (!"".equals(lastCallPhoneRecord) && !"null".equals(lastCallPhoneRecord))
				phoneInput.setText(lastCallPhoneRecord);
		}
	}

	/**
	 * 提交"留电话"请求
	 */
	private void submitCallbackRequest(String phoneNumber) {
		// product.id is parsed as a long here, so product must be non-null with a numeric id
		// before the dialog can submit.
		new CallbackPhoneRepository().addUserCallbackPhone(Long.parseLong(product.id), phoneNumber, new ApiListener<UserCallbackPhoneBean>() {
			@Override
			public void onSuccess(@NonNull UserCallbackPhoneBean callbackPhoneBean) {
				// Both "1" and "-1" are treated as success; any other code only shows a failure
				// toast and leaves the dialog open.
				if (!"1".equals(callbackPhoneBean.code) && !"-1".equals(callbackPhoneBean.code)) {
					showToastMessage("添加新增用户留电话记录失败");
				} else {
					// 8 is the value of View.GONE, so this hides the menu only while it is still
					// showing.
					if (8 != floatDialogLayout2.getVisibility()) {
						floatDialogLayout2.startAnimation(dialogOutAnimation);
						floatDialogLayout2.setVisibility(View.GONE);
					}
					inputMethodManager.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(), 0);
					dismissDialog();
					showToastMessage("您今天已留电话，请耐心等候医生回拨！");
					SharedPreferences.Editor localEditor = prefs.edit();
					localEditor.putString("LastCallPhone",
							callRequest.message);
					// commit writes synchronously, so the next prefillPhoneNumber can read the
					// saved number straight away.
					localEditor.commit();
				}
			}

			@Override
			public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
				showToastMessage(tips);
			}
		});
	}

	/** Adds the product shown to the favourites (pages with a favourite button). */
	public void addFavorite() {
	}

	/** Removes the product shown from the favourites. */
	public void removeFavorite() {
	}

	/** Opens the sign-in page before a favourite can be changed. */
	public void gotoLogin() {
	}

	/**
	 * Closes the float menu and keyboard, picks a catalog id, and opens the prescription chat with
	 * a Bundle of flags, then logs an analytics click.
	 */
	public void openPharmacistConsult() {
		if (8 != floatDialogLayout2.getVisibility()) {
			floatDialogLayout2.startAnimation(dialogOutAnimation);
			floatDialogLayout2.setVisibility(View.GONE);
		}
		inputMethodManager.hideSoftInputFromWindow(
				floatDialogLayout2.getApplicationWindowToken(), 0);
		catalogId = "";
		if (product != null) {
			// -1 marks a missing second-level catalog, so the big catalog id is used instead:
			// secondCatalogId -1 with bigCatalogId 12 gives "12".
			if (product.secondCatalogId != -1) {
				catalogId += product.secondCatalogId;
			} else {
				catalogId += product.bigCatalogId;
			}

			String productId = product.id;
		} else {
			if (fallbackCatalogId != null) {
				catalogId += fallbackCatalogId;
			}
		}
		Logger.errorTagged("AW",
				"-----productSecondCatalogId-------:: " + catalogId);

		Bundle mBundle = new Bundle();
		// selfPrescription is true only when all of these hold: product is set, sellerType is
		// "self", prescription is 16, and this is a NewProductActivity.
		mBundle.putBoolean(
		        "selfPrescription",
				product != null && "self".equals(product.sellerType)
						&& product.prescription == 16 && this instanceof NewProductActivity);

		if (this instanceof NewProductActivity) {
			mBundle.putString("productSource", "2");
		}
		// For these three product numbers the chat department comes from
		// Constants.SPECIAL_PRODUCT_CATEGORY instead of the computed catalogId.
		if (product != null && (product.productNo.equals("0116695626") || product.productNo.equals("0116695513") || product.productNo.equals("0131271233"))) {
			ChatOpener.openPrescriptionChat(this, ChatOpener.getCategoryDepartment(Constants.SPECIAL_PRODUCT_CATEGORY), product.id,
					mBundle);
		} else {
			String productId = product != null ? product.id : null;
			ChatOpener.openPrescriptionChat(this, catalogId, productId,
					mBundle);
		}

		// The event is logged after the chat has been opened, whichever branch opened it.
		HashMap<String, String> consultEventMap = new HashMap<String, String>();
		consultEventMap.put("type", "处方药药师");
		MobclickAgent.onEvent(this, "duokebaoclick", consultEventMap);
	}

	  
	public Animation dialogOutAnimation;

	public void onConsultDialogShown() {
	}

	public void onConsultDialogDismissed() {
	}


	  
	/**
	 * Tapping the blank area behind the hint hides it and, if overlayPopup is set, shows that
	 * popup again; the keyboard is hidden even when the hint was already gone.
	 */
	View.OnClickListener globalBlankClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (8 != globalHintLayout.getVisibility()) {
				globalHintLayout.startAnimation(dialogOutAnimation);
				globalHintLayout.setVisibility(View.GONE);
				if (overlayPopup != null)
					overlayPopup.showSafely();
			}

			inputMethodManager.hideSoftInputFromWindow(
					globalHintLayout.getApplicationWindowToken(), 0);
		}
	};

	  
	/**
	 * Tapping outside the float menu closes it just like the cancel button does.
	 */
	View.OnClickListener floatBlankClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (8 != floatDialogLayout2.getVisibility()) {
				floatDialogLayout2.startAnimation(dialogOutAnimation);
				floatDialogLayout2.setVisibility(View.GONE);
			}
			inputMethodManager.hideSoftInputFromWindow(
					floatDialogLayout2.getApplicationWindowToken(), 0);
		}
	};

	protected void showButtonDialog(int layoutID, String title, String content,
	                                String[] buttonNames, int maxSize, View.OnClickListener... listeners) {
		// The dialog is kept in currentDialog, which dismissDialog later closes after a successful
		// submission.
		currentDialog = new PhoneInputDialog(this, title, content, buttonNames, maxSize,
				listeners);
		currentDialog.setCustomView(layoutID);
		currentDialog.setCancelable(false);
		if (!currentDialog.isShowing())
			currentDialog.show();
	}

	protected void showConfirmDialog(int layoutID, String title,
	                                 String content, String[] buttonNames, View.OnClickListener confirm,
	                                 View.OnClickListener cancel) {
		if (buttonNames == null)
			buttonNames = getResources().getStringArray(
					R.array.dialog_def_btn_name);
		// The listeners go in cancel-then-confirm order to line up with the button names, whose
		// first entry is the cancel label.
		showButtonDialog(layoutID, title, content, buttonNames, -1, cancel, confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.callmeDialog:
				if (8 != floatDialogLayout2.getVisibility()) {
					floatDialogLayout2.startAnimation(dialogOutAnimation);
					floatDialogLayout2.setVisibility(View.GONE);
				}
				inputMethodManager.hideSoftInputFromWindow(
						floatDialogLayout2.getApplicationWindowToken(), 0);
				// Opens the phone-input dialog that onCreateDialog builds for this id.
				showDialog(6959); // 首先输入电话号码
				break;

			case R.id.callmobile:
				if (8 != floatDialogLayout2.getVisibility()) {
					floatDialogLayout2.startAnimation(dialogOutAnimation);
					floatDialogLayout2.setVisibility(View.GONE);
				}
				inputMethodManager.hideSoftInputFromWindow(
						floatDialogLayout2.getApplicationWindowToken(), 0);
				// onCreateDialog here only handles 6959, so this id goes straight to
				// super.onCreateDialog.
				showDialog(6859);
				break;

			case R.id.onlineConsultation:
			// Both ids take the same pharmacist chat path.
			case R.id.consulting_pharmacist:
                 openPharmacistConsult();
				break;


			case R.id.mobilecancell:
				if (8 != floatDialogLayout2.getVisibility()) {
					floatDialogLayout2.startAnimation(dialogOutAnimation);
					floatDialogLayout2.setVisibility(View.GONE);
				}
				inputMethodManager.hideSoftInputFromWindow(
						floatDialogLayout2.getApplicationWindowToken(), 0);
				break;

			case R.id.global_hint_close:
				// Unlike the blank-area listener, this animates without checking visibility first.
				globalHintLayout.startAnimation(dialogOutAnimation);
				globalHintLayout.setVisibility(View.GONE);
				if (overlayPopup != null)
					overlayPopup.showSafely();
				break;

			case R.id.global_hint_p:
				// Consumes the tap so it does not fall through to super.onClick.
				break;

			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
	}

	/**
	 * For 6959 the dialog is shown through showConfirmDialog, not returned; the super result is
	 * returned for every id.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		/* 请输入电话，医生给您回拨 */
		if (id == 6959)
			showConfirmDialog(R.layout.doctor_contact_me_dialog_layout,
					"请输入您的手机号", "请输入您的手机号\n"
							+ getString(R.string.contact_phone),
					new String[]{"取消", "确定"}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// An empty field returns before tracking; an invalid format still
							// reaches trackConsultEvent(false) below.
							if (phoneInput.getText().length() == 0) {
								showToastMessage("请输入电话号码");
								return;
							}

							String phone = phoneInput.getText().toString();
							boolean isMobilePhone = MiscUtils
									.isElevenDigitNumber(phone);
							boolean isLandline = MiscUtils
									.isLandlinePhone(phone);

							// The number must pass either the eleven-digit check or the landline
							// check before anything is sent.
							if (!isMobilePhone && !isLandline)
								showToastMessage("您输入的电话格式不对\n请输入正确的电话号码！");
							else {
								fillCallRequest(phone);
								submitCallbackRequest(phone);
							}

							trackConsultEvent(false);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							inputMethodManager
									.hideSoftInputFromWindow(phoneInput.getApplicationWindowToken(),
											0);
							// Cancelling the phone dialog does not just close it; it moves on to
							// the online pharmacist chat.
							dismissDialog();
							openPharmacistConsult();
						}
					});

		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open float menu and consumes the key; otherwise the default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& 8 != floatDialogLayout2.getVisibility()) {
			floatDialogLayout2.startAnimation(dialogOutAnimation);
			floatDialogLayout2.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(
					floatDialogLayout2.getApplicationWindowToken(), 0);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void trackConsultEvent(boolean callPhone) {
		HashMap<String, String> consultEventMap = new HashMap<String, String>();
		if (callPhone)
			consultEventMap.put("type", "拨电话");
		else
			consultEventMap.put("type", "留电话");
		MobclickAgent.onEvent(this, "consultdoctor", consultEventMap);
	}

	/**
	 * 输入电话号码的对话框
	 */
	public class PhoneInputDialog extends BaseDialog {
		public PhoneInputDialog(Context context, String title, String content, String[] buttonTexts, int option, View.OnClickListener... listeners) {
			super(context, title, content, buttonTexts, option, listeners);
		}

		/**
		 * phoneInput must be bound before prefillPhoneNumber runs, because the prefill writes
		 * straight into it.
		 */
		@Override
		public void setCustomView(int resourceId) {
			super.setCustomView(resourceId);
			phoneInput = (EditText) findViewById(R.id.typephonenumber);

			// >>> 预填电话号码
			prefillPhoneNumber();
			// <<< 预填电话号码

			Button phoneClearBtn = (Button) findViewById(R.id.typephonenumber_clear_btn_id);
			bindClearButton(phoneInput, phoneClearBtn);
		}
	}
}
