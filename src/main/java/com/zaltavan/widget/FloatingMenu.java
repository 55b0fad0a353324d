/*
 * Builds a floating button with a pop-up menu in a PopupWindow anchored to a view, using a layout
 * chosen by menuType (0, 1, 3 or any other value). The constructor inflates the layout, creates
 * the window and shows the collapsed widget at once. Tapping the small widget runs toggleMenu,
 * which dismisses the window and shows it again either expanded (showMenu: higher position,
 * touch-modal, with a background) or collapsed after a fade (animateHide, then showPopupWindow). A
 * remote config request may later supply a doctor entrance URL, which reveals an extra button and
 * moves the expanded menu higher. Unread counts from ResourceCache drive the chat badge, and the
 * menu buttons report analytics and open pages or chat.
 */
package com.zaltavan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.BrowseActivity;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.h1.cache.CacheListener;
import com.zaltavan.h1.cache.ResourceCache;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ConfigApiClient;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;

/**
 * 浮动菜单逻辑处理类
 * 
 */
public class FloatingMenu implements View.OnClickListener, View.OnKeyListener, CacheListener{
	// 主界面悬浮按钮的弹出菜单
	private View menuView;
	private View toTopView;
	private Context context;
	private View anchorView;
	private View animatedView;
	public PopupWindow popupWindow;

	private LinearLayout[] circleButtons = new LinearLayout[6];
	private View cartButton;
	private TextView cartNumText;
	/**
	 * Window positions in pixels: posX and posY place the collapsed widget and posYAlt the
	 * expanded menu; all three are set by updatePopupPosition.
	 */
	private int posX;
	private int posY;
	private int menuType;
	private OnTopClickListener onTopClickListener;
	private View shakeTipView;
	private ViewGroup smallWidgetGroup;
	private View triangleView;
	private View popupWidgetLayout;
	private View chatNumText;// 客服图标上的未读数图标

	/**
	 * True while the expanded menu is shown; toggleMenu, onKey and dismissIfShowing branch on it.
	 */
	private boolean menuShowing = false;
	private FrameLayout redPacketLayout;
	private RotateAnimation redPacketAnimation;
	private TextView reminderText;
	private View notifyView;

	/**
	 * Null until the config request returns a non-empty value; once set, it makes the expanded
	 * menu taller and shows the doctor button.
	 */
	private String doctorEntranceUrl;
	private View currentMenuView;
	private int posYAlt;

	public FloatingMenu(Context context, View anchorView, View animatedView, int menuType) {
		initMenu(context, anchorView, animatedView, menuType);
	}


	/**
	 * Shows the collapsed window at posX, posY only when the window exists and is not showing, an
	 * anchor is set, and the activity is not finishing; any exception from the Activity cast or
	 * showAtLocation is swallowed.
	 */
	public void showSafely() {


		try {
			if (popupWindow != null && !popupWindow.isShowing() && anchorView != null && !((Activity) context).isFinishing()) {
				popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posY);
			}
		} catch (Exception e) {

		}

	}

	public void showToTop() {
		if (toTopView == null) {
			return;
		}
		toTopView.setVisibility(View.VISIBLE);
	}
	/**
	 * Collapsed state, shown only when the window is not already showing. It makes the window
	 * non-modal, removes the dismiss listener and background, hides the triangle and
	 * popup_widget_rl, then shows the window at posY.
	 */
	private void showPopupWindow(){
		if (!popupWindow.isShowing()){
			H5Navigator.setTouchModal(popupWindow, false);
			popupWindow.setOnDismissListener(null);
			popupWindow.setBackgroundDrawable(null);
			if (triangleView!=null){
				triangleView.setVisibility(View.GONE);
			}
			popupWidgetLayout.setVisibility(View.GONE);
			// Puts the first nonzero unread count from the cache on the chat badge, and each "0"
			// seen before it hides the badge. For example, values "0", "3" give a badge of 3. An
			// empty map leaves the badge untouched, and a non-numeric value throws
			// NumberFormatException. Which value counts as first follows the map's iteration
			// order.
			for (String num:ResourceCache.getInstance().getValues().values()){
				if (!num.equals("0")){
					setBadgeCount(chatNumText, Integer.parseInt(num));
					break;
				}else {
					setBadgeCount(chatNumText,0);
				}
			}		menuShowing = false;
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posY);
		}
	}
	/**
	 * Positions are recomputed first because doctorEntranceUrl may have arrived since
	 * construction. With a triangle view, a later dismissal of the expanded window runs
	 * animateHide, which leads back to the collapsed state.
	 */
	public void showMenu() {

		updatePopupPosition(menuType);
		if (triangleView != null) {
			triangleView.setVisibility(View.VISIBLE);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					animateHide();
				}
			});
		}


		popupWidgetLayout.setVisibility(View.VISIBLE);
		// The expanded menu is touch-modal and has a background, while the collapsed state clears
		// both.
		H5Navigator.setTouchModal(popupWindow, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// Shown at posYAlt, above the collapsed position, so the menu opens upward from the
		// button.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posYAlt);
		onMenuShown();

		// The chat badge is hidden while the menu is expanded; showPopupWindow recomputes it on
		// collapse.
		hideAndInvalidate(notifyView);
		menuShowing = true;
		if (animatedView != null) {
			animatedView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reports the toggle click, then dismisses the current window so it can be shown again in the
	 * other state. Collapse goes through animateHide. Expand goes through showMenu, and the window
	 * is then made focusable so the back key reaches onKey.
	 */
	private void toggleMenu() {
		HashMap<String, String> extra = new HashMap<>();
		extra.put("itemId", "I0065");
		extra.put("itemPosition", "0");
		ReportUtils.reportWithLocationDefaults(extra);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow.setFocusable(false);
		}
		if (menuShowing) {
			animateHide();
		} else {
			showMenu();
			popupWindow.setFocusable(true);
			popupWindow.update();
		}
	}

	private void hideAndInvalidate(View view) {
		view.setVisibility(View.GONE);
		view.postInvalidate();
	}

	/**
	 * fetchDoctorConfig starts first, but its callback may come at any time; loadDoctorEntrance
	 * also runs here, so whichever call finds both the URL and currentMenuView reveals the button.
	 */
	private void initMenu(Context context, View anchorView, View animatedView, int menuType) {
		this.context = context;
		this.anchorView = anchorView;
		this.animatedView = animatedView;
		this.menuType = menuType;

		fetchDoctorConfig();

		// Types 0 and the default both use layout_duokebao_menu with the browse button, but only
		// type 0 wires the to-top button. Type 1 adds the cart button showing the stored cart
		// count, and type 3 has a red packet area and no browse button.
		if (menuType == 0) {
			menuView = LayoutInflater.from(context).inflate(R.layout.layout_duokebao_menu, null);
			toTopView = menuView.findViewById(R.id.to_top);
			View view = menuView.findViewById(R.id.browse_widget_btn);
			view.setOnClickListener(this);
			if (toTopView != null) {
				toTopView.setOnClickListener(this);
			}
		} else if (menuType == 1) {
			menuView = LayoutInflater.from(context).inflate(R.layout.layout_duokebao_widget_multi_menu, null);
			// cartButton belongs to this instance and is exposed through getCartButton.
			cartButton = menuView.findViewById(R.id.cart_btn);
			if (cartButton != null) {
				cartNumText = (TextView) cartButton.findViewById(R.id.cart_num_text_view);
				setBadgeCount(cartNumText, AppConfig.cartNum);
				cartButton.setOnClickListener(this);
			}
		} else if (menuType == 3) {
			menuView = LayoutInflater.from(context).inflate(R.layout.layout_home_cart_menu, null);
			redPacketLayout = (FrameLayout) menuView.findViewById(R.id.red_package);
			reminderText = (TextView) menuView.findViewById(R.id.reminder);
		} else {
			menuView = LayoutInflater.from(context).inflate(R.layout.layout_duokebao_menu, null);
			View view = menuView.findViewById(R.id.browse_widget_btn);
			view.setOnClickListener(this);
		}
		// Focusable in touch mode so key events, the back key included, reach onKey while the
		// window has focus.
		menuView.setFocusable(true);
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(this);
		popupWidgetLayout = menuView.findViewById(R.id.popup_widget_rl);
		currentMenuView = menuView;

		loadDoctorEntrance();

		// Created non-focusable; toggleMenu makes it focusable only while the menu is expanded.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		updatePopupPosition(menuType);

		shakeTipView = menuView.findViewById(R.id.shake_tip);
		smallWidgetGroup = (ViewGroup) menuView.findViewById(R.id.small_widget_btn);
		// Every menu layout must contain small_widget_btn, because the listener is set without a
		// null check.
		smallWidgetGroup.setOnClickListener(this::onSmallWidgetClick);
		triangleView = menuView.findViewById(R.id.triangle);
		chatNumText = (TextView) menuView.findViewById(R.id.chat_num_text_view);
		notifyView = chatNumText;
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Logger.debug("rowan--->window dismiss");
			}
		});
		// The collapsed widget is on screen as soon as construction finishes.
		showPopupWindow();
		// The layout must contain circle_btn_3 and circle_btn_4. circle_btn_3 is tagged with the
		// service centre department id, which onClick passes on to ChatOpener.
		bindCircleButtons(menuView);

	}

	/**
	 * Measures from the bottom-right of the screen for types 0 and 3, and from the bottom-left for
	 * the others. Assuming dp2px rounds, type 0 on a 1080x1920 screen at density 2 gives posX =
	 * 1080 − 20 = 1060, posY = 1920 − 240 = 1680 and posYAlt = 1680 − 321 − 20 = 1339. With a
	 * doctor URL, posYAlt becomes 1680 − 421 − 20 = 1239, which is 50 dp higher to fit the extra
	 * button.
	 */
	private void updatePopupPosition(int menuType) {
		if (menuType == 0) {
			posX = DeviceInfo.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 10);
			posY = DeviceInfo.getInstance().getScreenHeight() - DensityUtil.dp2px(context, 120);
			posYAlt = posY - DensityUtil.dp2px(context, 160.4f)-20;
			if (!TextUtils.isEmpty(doctorEntranceUrl)) {
				posYAlt = posY - DensityUtil.dp2px(context, 210.4f)-20;
			}
			// On the product list screen, both positions rise a further 25 dp.
			if (context instanceof com.zaltavan.guide.searchresult.ProductListActivity) {
				posY = posY - DensityUtil.dp2px(context, 25);
				posYAlt = posYAlt - DensityUtil.dp2px(context, 25);
			}
		} else if (menuType == 3) {
			posX = DeviceInfo.getInstance().getScreenWidth() - DensityUtil.dp2px(context, 65);
			posY = DeviceInfo.getInstance().getScreenHeight() - DensityUtil.dp2px(context, 240);
			posYAlt = posY - DensityUtil.dp2px(context, 110.4f)-20;
			if (!TextUtils.isEmpty(doctorEntranceUrl)) {
				posYAlt = posY - DensityUtil.dp2px(context, 160.4f)-20;
			}
		} else {
			posX = DensityUtil.dp2px(context, 10);
			posY = DeviceInfo.getInstance().getScreenHeight() - DensityUtil.dp2px(context, 120);
			posYAlt = posY - DensityUtil.dp2px(context, 260.4f)-20;
			if (!TextUtils.isEmpty(doctorEntranceUrl)) {
				posYAlt = posY - DensityUtil.dp2px(context, 310.4f)-20;
			}
		}
	}

	private void bindCircleButtons(View view) {
		circleButtons[3] = (LinearLayout) view.findViewById(R.id.circle_btn_3);
		circleButtons[4] = (LinearLayout) view.findViewById(R.id.circle_btn_4);
		circleButtons[3].setTag(Constants2.SERVICE_CENTER_DEPARTMENT_ID);
		circleButtons[3].setOnClickListener(this);
		circleButtons[4].setOnClickListener(this);
	}

	/**
	 * Does nothing until both the URL and a menu view exist, or when the layout has no doctor
	 * button; when the button exists, the divider view is expected to exist too.
	 */
	private void loadDoctorEntrance() {
		if (TextUtils.isEmpty(doctorEntranceUrl) || currentMenuView == null) {
			return;
		}
		final View doctorEntrance = currentMenuView.findViewById(R.id.circle_btn_evrinix_doctor);
		final View lineView = currentMenuView.findViewById(R.id.evrinix_doctor_line);
		if (doctorEntrance == null) {
			return;
		}
		doctorEntrance.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		doctorEntrance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> extra = new HashMap<>();
				extra.put("action", "click");
				extra.put("itemId", "I0136");
				extra.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(extra);

				// Opens the URL in an H5 page as a new task, passing the URL both to
				// createH5Intent and as the "condition" extra.
				Intent it = H5Navigator.createH5Intent(context, doctorEntranceUrl);
				it.putExtra("title", "名医问诊");
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("condition", doctorEntranceUrl);
				context.startActivity(it);
			}
		});
	}

	protected void onMenuShown() {
	}

	private void onSmallWidgetClick(View view) {
		if (shakeTipView != null) {
			shakeTipView.setVisibility(View.GONE);
		}
		toggleMenu();
	}

	/**
	 * Requests the console config key with argument 3. A success with a non-empty value stores the
	 * URL and reveals the doctor button; errors are ignored, leaving the entrance hidden.
	 */
	private void fetchDoctorConfig() {
		ConfigApiClient configClient = new ConfigApiClient();
		configClient.fetchConsoleConfig("doc_entrance_of_consumer_new", 3, new ApiListener<ConfigVO>() {
			@Override
			public void onSuccess(@NonNull ConfigVO response) {
				if (response == null || TextUtils.isEmpty(response.doc_entrance_of_consumer_new)) {
					return;
				}
				doctorEntranceUrl = response.doc_entrance_of_consumer_new;
				loadDoctorEntrance();
			}

			@Override
			public void onError(String tip, String msg, @NonNull Throwable t) {
			}
		});
	}

	public void onEntranceChanged(String type, boolean value) {
	}

	/**
	 * Applies only to layouts with a red packet area (type 3); other layouts return at once. The
	 * layout wobbles from −5° to 5° and back every 200 ms, repeating until hideRedPacket clears
	 * it.
	 */
	public void showRedPacket(final String title, final String url) {


		if (redPacketLayout == null) {
			return;
		}
		if (reminderText != null) {
			reminderText.setText("红包");
		}
		redPacketLayout.setVisibility(View.VISIBLE);
		float defSize = com.blankj.utilcode.util.SizeUtils.dp2px(64f);
		// Before the first layout pass the size is 0, so the pivot falls back to the centre of a
		// 64 dp square.
		float width = redPacketLayout.getWidth() > 0 ? redPacketLayout.getWidth() : defSize;
		float height = redPacketLayout.getHeight() > 0 ? redPacketLayout.getHeight() : defSize;
		redPacketAnimation = new RotateAnimation(-5f, 5f, width / 2f, height / 2f);
		redPacketAnimation.setInterpolator(new OvershootInterpolator());
		redPacketAnimation.setDuration(200);
		redPacketAnimation.setRepeatCount(Animation.INFINITE);
		redPacketAnimation.setRepeatMode(Animation.REVERSE);
		redPacketLayout.startAnimation(redPacketAnimation);
		redPacketLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReportUtils.reportClick("I5021");
				ServiceBridge.shareRedWx(context, url, title);
			}
		});
	}

	public void hideRedPacket() {
		if (redPacketLayout == null) {
			return;
		}
		// Clearing the animation is needed to stop the infinite rotation before hiding.
		redPacketLayout.clearAnimation();
		redPacketLayout.setVisibility(View.GONE);
	}

	/**
	 * Dismisses without touching menuShowing. On an expanded menu with a triangle, the dismiss
	 * listener from showMenu still runs animateHide.
	 */
	public void dismissPopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Acts only when the menu is expanded; the collapsed window returns through animateHide.
	 */
	public void dismissIfShowing() {
		if (menuShowing) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			animateHide();
		}
	}

	public View getCartButton() {
		return cartButton;
	}

	public TextView getCartNumText() {
		return cartNumText;
	}

	/**
	 * Goes through the cache's unread counts in order. Each "0" hides the chat badge and the four
	 * other badges, and the first nonzero value sets the chat badge and stops. A layout without
	 * one of these views throws NullPointerException, which is caught, leaving the views after the
	 * missing one unchanged.
	 */
	public void refreshBadges() {
		currentMenuView = menuView;
		notifyView = chatNumText;

		for (String count:ResourceCache.getInstance().getValues().values()){
			if (count.equals("0")){
				try {
					notifyView.setVisibility(View.GONE);
					currentMenuView.findViewById(R.id.pre_sales_num_text_view).setVisibility(View.GONE);
					currentMenuView.findViewById(R.id.group_num_text_view).setVisibility(View.GONE);
					currentMenuView.findViewById(R.id.cust_service_num_text_view).setVisibility(View.GONE);
					currentMenuView.findViewById(R.id.doctor_num_text_view).setVisibility(View.GONE);
				}catch (NullPointerException e){

				}
			}else {
				setBadgeCount(notifyView, Integer.parseInt(count));
				break;
			}

		}

	}

	public void hideToTop() {
		if (toTopView == null) {
			return;
		}
		toTopView.setVisibility(View.GONE);
	}

	public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
		this.onTopClickListener = onTopClickListener;
	}

	public interface OnTopClickListener {
		void onTopClick();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.browse_widget_btn:
				HashMap<String,String> extra = new HashMap<>();
				extra.put("itemId", "I0066");
				extra.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(extra);
				Intent intent = new Intent(context, BrowseActivity.class);
				context.startActivity(intent);
				break;
			case R.id.cart_btn:
				Intent i = new Intent(context, SingleTaskH5Activity.class);
				// The cart opens the local cart page under the H5 modules path, without a top
				// title.
				i.putExtra("condition", "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/cart/index.html");
				i.putExtra("is_duokebao_should_show", false);
				i.putExtra("has_top_title", false);
				context.startActivity(i);
				break;
			case R.id.circle_btn_0:
			case R.id.circle_btn_1:
			case R.id.circle_btn_2:
			case R.id.circle_btn_3:
			case R.id.circle_btn_5:
				// Buttons without a tag do nothing; in this class only circle_btn_3 gets a tag.
				if (view.getTag() == null || context == null) {
					break;
				}
				HashMap<String, String> serviceParams = new HashMap<>();
				String toParams = view.getTag().toString();

				// The tracked service reports I0138, the muted, silent and quiet services report
				// nothing, and any other tag reports I0137. The analytics event below is therefore
				// sent with an empty map for those three.
				if(toParams.equals(Constants2.MUTED_SERVICE)){

				}else if(toParams.equals(Constants2.TRACKED_SERVICE)){
					serviceParams.put("action", "click");
					serviceParams.put("itemId", "I0138");
					serviceParams.put("itemPosition", "0");
					ReportUtils.reportWithLocationDefaults(serviceParams);
				}else if(toParams.equals(Constants2.SILENT_SERVICE)){

				}else if(toParams.equals(Constants2.QUIET_SERVICE)){

				}else {
					serviceParams.put("action", "click");
					serviceParams.put("itemId", "I0137");
					serviceParams.put("itemPosition", "0");
					ReportUtils.reportWithLocationDefaults(serviceParams);
				}

				MobclickAgent.onEvent(context, "duokebaoclick", serviceParams);
				ChatOpener.openServiceCenter(context, toParams, "", null);
				break;
			case R.id.circle_btn_4:
				HashMap<String, String> feedbackParams = new HashMap<>();
				feedbackParams.put("action", "click");
				feedbackParams.put("itemId", "I0139");
				feedbackParams.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(feedbackParams);

				String feedbackUrl = com.zaltavan.config.AppConfig.getInstance(context).getUrl("newFeedback", "");
				// Feedback opens only when the app config holds a non-empty newFeedback URL.
				if (!TextUtils.isEmpty(feedbackUrl)) {
					Intent it = H5Navigator.createH5Intent(context, feedbackUrl);
					it.putExtra("condition", feedbackUrl);
					it.putExtra("is_duokebao_should_show", false);
					it.putExtra("title", R.string.myyiwang_item_help_feedback);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
				break;
			case R.id.to_top:
				if (onTopClickListener != null) {
					onTopClickListener.onTopClick();
				}
				break;
		}
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (menuShowing) {
				animateHide();
			} else {
                // 当是主界面的时候弹出退出引用的确认框
				if (context.getClass().getSimpleName().equals("HomeActivity")) {
					((Activity) context).removeDialog(R.id.exit_application_dialog);
					((Activity) context).showDialog(R.id.exit_application_dialog);
				}
                else
                	((Activity) context).onKeyDown(keycode, event);
			}
		}
		return false;
	}

	public boolean isPopupShowing() {
		// True only when the window exists and is showing.
		return !(popupWindow == null || !popupWindow.isShowing());
	}

	/**
	 * Fades animatedView out over 300 ms and drops focus at once. The collapsed window returns
	 * only from onAnimationEnd, which runs only when animatedView is non-null so the animation is
	 * started.
	 */
	public void animateHide() {
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(300);
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (animatedView != null) {
					animatedView.setVisibility(View.GONE);
				}
				showPopupWindow();
			}
		});
		if (animatedView != null) {
			animatedView.startAnimation(alphaAnim);
		}
		popupWindow.setFocusable(false);
	}

	/**
	 * A count above 0 shows the view and sets its text, except in NewProductActivity, where only
	 * the visibility changes; zero or a negative count hides it. Outside that activity, a view
	 * given a positive count must be a TextView.
	 */
	protected void setBadgeCount(View view, int count) {
		if (view == null) {
			return;
		}
		if (count > 0) {
			view.setVisibility(View.VISIBLE);
			if (!(context instanceof com.zaltavan.newproduct.NewProductActivity)) {
				((TextView)(view)).setText(String.valueOf(count));
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

}
