/*
 * Base activity that builds each page's common frame in onCreate, inflating the body, title and
 * bottom-bar layouts chosen by subclass hooks into ViewStubs. Between onStart and onStop it is
 * registered on the default EventBus; getIMmessageNotice filters posted ServiceParams and passes
 * matching ones to showImNotice, which slides a reused notice into the listViewContainer frame and
 * hides it after a delay, an upward swipe or a tap. A FloatingMenu is built lazily in
 * showPopupIfNeeded when the window gains focus, using popupType and the departmentId set by
 * onUserStateChanged. onPause fills page-view statistics parameters, and onResume publishes the
 * resumed class name through static fields.
 */
package com.zaltavan;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.calsario.AbTestStatistics;
import com.calsario.PageViewParamsBuilder;
import com.calsario.Statistics;
import com.calsario.StatisticsManager;
import com.zaltavan.api.vo.CouponRemindVO;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.h1.cache.ResourceCache;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.service.params.ServiceParams;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.widget.FloatingMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply getBodyLayoutId and initBottomBar and must implement onClick, because the
 * top navigation items register this activity as their click listener.
 */
@SuppressLint("NewApi")
public abstract class FrameActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Static and shared by every page; onActivityResult passes it with loginRedirectUrl to
	 * ChatOpener.openChat when request 111 returns result 1.
	 */
	public static String currentUserKey;

	/**
	 * Set in onResume to the resumed activity's class name, so it holds the most recently resumed
	 * page rather than this instance's name; showImNotice tests it through isHomeTabActivity.
	 */
	public static String currentActivityName = "";

	public static String loginRedirectUrl;

	private boolean showTitleMenu = true;

	/**
	 * Replaced by onUserStateChanged and handed to the menu's onEntranceChanged only when
	 * showPopupIfNeeded builds a new menu.
	 */
	private String departmentId = Constants2.DEFAULT_DEPARTMENT_ID;

	private PopupWindow topNavigationWindow;

	protected ViewStub titleStub;

	/**
	 * Captured once in onCreate from getTitleLayoutId; -1 skips the title stub entirely.
	 */
	private int titleLayoutId;

	/**
	 * Captured once in onCreate from getBottomLayoutId; -1 leaves the bottom stub uninflated.
	 */
	private int bottomLayoutId;

	/**
	 * Captured once in onCreate from getPopupType; -1 disables the floating menu and 1 also wires
	 * its cart button and badge.
	 */
	private int popupType;

	protected ViewStub bodyStub;

	protected View bodyView;

	protected View popupIconView;

	protected TextView popupBadgeView;

	protected ViewGroup decorView;

	protected View gapView;

	/**
	 * Looked up and half-faded by showMaskView, then passed to the FloatingMenu constructor.
	 */
	private View maskView;

	public FloatingMenu overlayPopup;

	/**
	 * Set by onUserStateChanged; while true showPopupIfNeeded builds nothing.
	 */
	private boolean popupSuppressed = false;

	// read from the "is_duokebao_should_show" intent extra
	public boolean showPopupPending = true;

	// 当前页面是否被压到后台(是否在前台显示)
	public boolean activityStopped = false;

	/**
	 * Inflated unconditionally into body_stub in onCreate, so every subclass must return a valid
	 * layout.
	 */
	protected abstract int getBodyLayoutId();

	/**
	 * Runs only when the bottom layout is R.layout.common_bottom, after that layout has been
	 * inflated.
	 */
	protected abstract void initBottomBar();

	/**
	 * Reached from the swipe handler and from the delayed runnable posted by showCouponNotice; the
	 * view is hidden and detached at once, so a later showCouponNotice call re-adds it.
	 */
	private void hideCouponNotice(final FrameLayout viewGroup) {
		couponNotice.startAnimation(noticeHideAnimation);
		couponNotice.setVisibility(View.GONE);
		viewGroup.removeView(couponNotice);
	}

	/**
	 * Substring match, so a fully qualified name such as "com.zaltavan.ABTestHomeActivity"
	 * matches; name must be non-null, which holds for currentActivityName because it starts as "".
	 */
	private boolean isHomeTabActivity(String name) {
		String[] tabName = "ABTestHomeActivity,NewMyZaltaVanActivity".split(",");
		for (int i = 0; i < tabName.length; i++) {
			if (name.contains(tabName[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A positive id is inflated into common_title_viewstub and hides common_title_tv; the default
	 * 0 skips this step.
	 */
	protected int getCommonTitleLayoutId() {
		return 0;
	}

	/**
	 * Return -1 to build the page without any title bar.
	 */
	protected int getTitleLayoutId() {
		return R.layout.common_title;
	}

	/**
	 * Return -1 for no bottom bar; returning R.layout.common_bottom also triggers initBottomBar.
	 */
	protected int getBottomLayoutId() {
		return -1;
	}

	/**
	 * Return -1 for no floating menu; any other value is passed to FloatingMenu as its type.
	 */
	protected int getPopupType() {
		return -1;
	}

	/**
	 * whether page statistics are recorded in onPause
	 *
	 * @return
	 */
	public boolean shouldTrackPage() {
		return true;
	}

	/**
	 * whether the title menu layout stays visible
	 *
	 * @return
	 */
	protected boolean shouldShowTitleMenu() {
		return true;
	}

	public boolean activityBasedImNoticeShown = false;

	/**
	 * Inflated once on first use and reused; each show re-adds it to the frame only if it is not
	 * already a child.
	 */
	public FrameLayout imBottomNotice;

	/**
	 * Inflated once on first use and reused in the same way as imBottomNotice.
	 */
	public FrameLayout couponNotice;

	/**
	 * Shared by the touch listeners of both notices: ACTION_DOWN stores the position here and
	 * ACTION_UP measures the swipe from it.
	 */
	private float touchDownX = 0;

	private float touchDownY = 0;

	/**
	 * Reloaded on every show call; the hide helpers start whichever hide animation was loaded
	 * last.
	 */
	protected Animation noticeShowAnimation, noticeHideAnimation;


	/**
	 * Shows the level label only when the title is non-blank and amount2 is exactly "1"; title "A"
	 * with amount2 "0" gives GONE.
	 */
	private int getDoctorLevelVisibility(ServiceParams bean) {
		if (StringUtils.isBlank(bean.getTitle()) || (!"1".equals(bean.getAmount2()))) {
			return View.GONE;
		} else {
			return View.VISIBLE;
		}
	}

	/**
	 * Hook called by getIMmessageNotice right after showImNotice; the base version does nothing.
	 */
	protected void onImNoticeShown() {
		// do nothing
	}

	private void hideImNotice(final FrameLayout viewGroup) {
		imBottomNotice.startAnimation(noticeHideAnimation);
		imBottomNotice.setVisibility(View.GONE);
		viewGroup.removeView(imBottomNotice);
	}

	/**
	 * Requires maskView in the common frame with a non-null background; alpha 125 of 255 makes
	 * that background about half transparent.
	 */
	private void showMaskView() {
		maskView = findViewById(R.id.maskView);
		Drawable background = maskView.getBackground();
		background.setAlpha(125);
	}

	/**
	 * The stub background is cleared before inflating; initBottomBar runs only for common_bottom,
	 * after inflation so its views exist.
	 */
	private void inflateBottomBar() {
		if (bottomLayoutId != -1) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_stub);
			viewStub.setBackgroundColor(Color.TRANSPARENT);
			viewStub.setLayoutResource(bottomLayoutId);
			viewStub.inflate();
		}
		if (bottomLayoutId == R.layout.common_bottom) {
			initBottomBar();
		}
	}

	/**
	 * Synchronized on the activity; does nothing unless listViewContainer exists and is a
	 * FrameLayout, and any exception, such as a null content key in the VO, is printed and
	 * swallowed.
	 */
	public synchronized void showCouponNotice(final long timeLength, CouponRemindVO couponRemindVO) {
		try {
			View roots = getWindow().getDecorView().findViewById(R.id.listViewContainer);
			if (roots == null) {
				return;
			}
			if (roots instanceof FrameLayout) {
				final FrameLayout viewGroup = (FrameLayout) roots;
				if (couponNotice == null) {
					couponNotice = (FrameLayout) LayoutInflater.from(FrameActivity.this).inflate(R.layout.layout_coupon_use_top_notice, null);
				}

				// Pinned to the top of the frame with a 23dp top margin, full width and content
				// height.
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.TOP;
				lp.topMargin = MiscUtils.dp2pxContext(FrameActivity.this, 23.0F);
				couponNotice.setLayoutParams(lp);

				// setFillAfter keeps each animation's final frame applied after it ends.
				noticeShowAnimation = AnimationUtils.loadAnimation(FrameActivity.this, R.anim.im_notice_show);
				noticeShowAnimation.setFillAfter(true);
				noticeHideAnimation = AnimationUtils.loadAnimation(FrameActivity.this, R.anim.im_notice_hide);
				noticeHideAnimation.setFillAfter(true);

				final LinearLayout couponBody = (LinearLayout) couponNotice.findViewById(R.id.layout_coupon_detail_body);
				//				 将最外层的layout设置为点击事件监听
				couponBody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.error("点击了当前优惠券");
					}
				});
				// Down at (100,200) and up at (110,150) gives offsetX 10 and offsetY -50: both
				// exceed 8 px, vertical dominates and y decreased, so the notice hides and the
				// event is consumed. Any other gesture returns false, leaving the tap to the click
				// listener.
				couponBody.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						float x = event.getX();
						float y = event.getY();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								touchDownX = x;
								touchDownY = y;
								break;
							case MotionEvent.ACTION_UP:
								float offsetX = x - touchDownX;
								float offsetY = y - touchDownY;

								// an upward swipe hides the notice
								if (Math.abs(offsetX) > 8 && Math.abs(offsetY) > 8) {
									if (Math.abs(offsetX) < Math.abs(offsetY)) {
										if (offsetY < 0) {
											hideCouponNotice(viewGroup);
											return true;
										}
									}
								}
								break;
							default:
								break;
						}
						return false;
					}
				});
				// 设置简易优惠券的信息
				TextView title = (TextView) couponNotice.findViewById(R.id.tv_cupon_notice_title);
				title.setText(couponRemindVO.getTitle());

				TextView contentTv = (TextView) couponNotice.findViewById(R.id.tv_coupon_content_detail);
				StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
				// With key "Off: " (length 5) the first 5 chars are bold and the rest take the
				// #262D56 color.
				SpannableString spanStr = new SpannableString(couponRemindVO.getContentKey() + couponRemindVO.getContentValue());
				spanStr.setSpan(boldSpan, 0, couponRemindVO.getContentKey().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#262D56")), couponRemindVO.getContentKey().length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentTv.setText(spanStr);

				// Guards against adding the reused view twice, which would throw because it
				// already has a parent.
				if (viewGroup.indexOfChild(couponNotice) == -1) {
					viewGroup.addView(couponNotice);
				}

				couponNotice.startAnimation(noticeShowAnimation);

				// Handler bound to the calling thread's looper; the hide runs after timeLength ms
				// even if a swipe already hid the notice.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideCouponNotice(viewGroup);
					}
				}, timeLength);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as showCouponNotice, but for IM messages, and exceptions are logged through Logger
	 * instead of printed.
	 */
	protected synchronized void showImNotice(final long timeLength, ServiceParams bean) {
		try {
			final ServiceParams imMessage = bean;
			View roots = getWindow().getDecorView().findViewById(R.id.listViewContainer);
			if (roots == null) {
				return;
			}
			if (roots instanceof FrameLayout) {
				final FrameLayout viewGroup = (FrameLayout) roots;
				if (imBottomNotice == null) {
					imBottomNotice = (FrameLayout) LayoutInflater.from(FrameActivity.this).inflate(R.layout.layout_im_message_notice_bottom, null);
				}

				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.TOP;
				// Home tab pages on API 21 and above get a 27dp top margin; every other page pins
				// the notice at the frame's top edge.
				if (isHomeTabActivity(currentActivityName) && Build.VERSION.SDK_INT >= 21) {
					lp.topMargin = MiscUtils.dp2pxContext(FrameActivity.this, 27.0F);
				} else {
					lp.topMargin = 0;
				}
				imBottomNotice.setLayoutParams(lp);

				noticeShowAnimation = AnimationUtils.loadAnimation(FrameActivity.this, R.anim.im_notice_show);
				noticeShowAnimation.setFillAfter(true);
				noticeHideAnimation = AnimationUtils.loadAnimation(FrameActivity.this, R.anim.im_notice_hide);
				noticeHideAnimation.setFillAfter(true);

				final RelativeLayout imBody = (RelativeLayout) imBottomNotice.findViewById(R.id.layout_im_message_body);
				// 将最外层的layout设置为点击事件监听
				imBody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = imMessage.getName();
						if (StringUtils.isBlank(value)) {
							return;
						}
						Intent intent = H5Navigator.createH5Intent(getApplicationContext(), value);
						intent.putExtra("title", imMessage.getTitle());
						intent.putExtra("condition", value);
						intent.putExtra("remindType", imMessage.getAmount());
						intent.putExtra("im_push", true);
						intent.putExtra("is_duokebao_should_show", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("boxMsgId", imMessage.getToken());
						intent.putExtra("sessionId", imMessage.getCode());
						startActivity(intent);
						hideImNotice(viewGroup);
					}
				});
				imBody.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						float x = event.getX();
						float y = event.getY();
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								touchDownX = x;
								touchDownY = y;
								break;
							case MotionEvent.ACTION_UP:
								float offsetX = x - touchDownX;
								float offsetY = y - touchDownY;

								// an upward swipe hides the notice
								if (Math.abs(offsetX) > 8 && Math.abs(offsetY) > 8) {
									if (Math.abs(offsetX) < Math.abs(offsetY)) {
										if (offsetY < 0) {
											hideImNotice(viewGroup);
											return true;
										}
									}
								}
								break;
							default:
								break;
						}
						return false;
					}
				});
				// 设置简易推送的信息
				TextView doctorMsgTitle = (TextView) imBottomNotice.findViewById(R.id.tv_doctor_hospital_and_name);
				doctorMsgTitle.setText(imMessage.getTitle());

				ImageView icon = (ImageView) imBottomNotice.findViewById(R.id.iv_doctor_pic);
				// An empty status falls back to the bundled icon; otherwise the status value is
				// passed to ImageLoader2.load as the image source.
				if (TextUtils.isEmpty(imMessage.getStatus())) {
					icon.setImageDrawable(getDrawable(R.drawable.im_push_service_icon));
				} else {
					ImageLoader2.load(this, imMessage.getStatus(), icon);
				}

				TextView doctorLevel = (TextView) imBottomNotice.findViewById(R.id.tv_doctor_level);
				doctorLevel.setVisibility(getDoctorLevelVisibility(imMessage));

				TextView replyMessage = (TextView) imBottomNotice.findViewById(R.id.tv_reply_message);
				replyMessage.setText(imMessage.getAddress());

				TextView messageTime = (TextView) imBottomNotice.findViewById(R.id.tv_message_time);
				// Displays the time at which the notice is shown, formatted HH:mm, not a time
				// carried by the message.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				messageTime.setText(sdf.format(new Date(System.currentTimeMillis())));

				if (viewGroup.indexOfChild(imBottomNotice) == -1) {
					viewGroup.addView(imBottomNotice);
				}

				imBottomNotice.startAnimation(noticeShowAnimation);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideImNotice(viewGroup);
					}
				}, timeLength);
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Receives every object posted on the default bus, on the main thread. Only ServiceParams are
	 * handled: amount "9" shows a 5000 ms notice unless the activity is stopped, while amount "5"
	 * shows one only when remark is "1", whether stopped or not.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getIMmessageNotice(Object value) {
		// 总响应方法，用于接收IM消息
		if (value == null) {
			return;
		}
		if (value instanceof ServiceParams) {
			ServiceParams imMessage = (ServiceParams) value;
			String amount = imMessage.getAmount();
			if ("9".equals(amount)) {
				// IM消息
				Logger.error("接收到IM信息---->" + new Gson().toJson(imMessage));
				if (!activityStopped) {
					showImNotice(5000, imMessage);
					onImNoticeShown();
				}
			} else if ("5".equals(amount)) {
				Logger.error("接收到信息(一诊)---->" + new Gson().toJson(imMessage));
				if ("1".equals(imMessage.getRemark())) {
					showImNotice(5000, imMessage);
					onImNoticeShown();
				}
			}
		}

	}

	/**
	 * 子类可根据需要重载这个方法
	 *
	 * @param params
	 */
	protected void addStatisticsParams(Map<String, String> params) {

	}

	/**
	 * Safe to call before showTopNavigation; the window is created only on first use.
	 */
	protected void dismissTopNavigation() {
		if (topNavigationWindow != null) {
			topNavigationWindow.dismiss();
		}
	}

	/**
	 * Called from onStop; the base version evaluates isAppInForeground and ignores the result.
	 */
	protected void handleAppBackground() {
		isAppInForeground();
	}

	/**
	 * creates the floating menu once the window has focus, unless it is
	 * suppressed, already showing or not wanted for this page.
	 */
	public void showPopupIfNeeded() {
		if (popupSuppressed || isFinishing()) {
			return;
		}
		if (overlayPopup != null && overlayPopup.isPopupShowing()) {
			return;
		}
		if (popupType == -1 || !showPopupPending || isFinishing()) {
			return;
		}
		// Must run before the FloatingMenu constructor, which takes the maskView it assigns.
		showMaskView();
		overlayPopup = new FloatingMenu(this, bodyStub, maskView, popupType);
		// Registered with the shared ResourceCache; onDestroy clears that cache when this page
		// built a menu.
		ResourceCache.getInstance().addListener(overlayPopup);
		overlayPopup.onEntranceChanged(this.departmentId, popupSuppressed);
		// Cleared so later focus gains build no second menu after this one is dismissed.
		showPopupPending = false;
		if (1 == popupType) {
			popupIconView = overlayPopup.getCartButton();
			popupBadgeView = overlayPopup.getCartNumText();
			if (popupBadgeView != null) {
				updateBadge(popupBadgeView);
			}
		}
	}

	/**
	 * check if a process of this app runs in the foreground
	 *
	 * @return
	 */
	public boolean isAppInForeground() {
		// A null process list yields false; otherwise true only if a process named after the
		// package has IMPORTANCE_FOREGROUND.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

			{
				return true;
			}
		}
		return false;
	}

	 /**
	  * Returns UserUtils.isLoggedIn(); no connectivity check happens here.
	  */
	 public boolean isNetworkAvailable() {
      return UserUtils.isLoggedIn();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int result = data != null ? data.getIntExtra("result_data", 0) : 0;
		if ((requestCode == 111) && (result == 1)) {
			ChatOpener.openChat(this, loginRedirectUrl, currentUserKey, "", null);
		} else if (requestCode == 118) {
			if ((result == 1)) {
				try {
					String condition = data.getStringExtra("condition");
					String title = data.getStringExtra("title");
					Logger.error("IM验证登录成功，重新执行跳转聊天页面," + condition + ",titile-->" + title);
					Intent intent = H5Navigator.createH5Intent(getApplicationContext(), condition);
					intent.putExtra("condition", condition);
					intent.putExtra("title", title);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		readIntentFlags(getIntent());
		decorView = (ViewGroup) getWindow().getDecorView();
		showTitleMenu = shouldShowTitleMenu();
		titleLayoutId = getTitleLayoutId();
		bottomLayoutId = getBottomLayoutId();
		popupType = getPopupType();
		setContentView(R.layout.common_frame);
		gapView = findViewById(R.id.gap);

		bodyStub = (ViewStub) findViewById(R.id.body_stub);
		bodyStub.setLayoutResource(getBodyLayoutId());
		bodyView = bodyStub.inflate();

		if (titleLayoutId != -1) {
			titleStub = (ViewStub) findViewById(R.id.title_stub);
			titleStub.setLayoutResource(titleLayoutId);
			titleStub.inflate();
			if (getCommonTitleLayoutId() > 0) {
				ViewStub commonTitleStub = (ViewStub) findViewById(R.id.common_title_viewstub);
				findViewById(R.id.common_title_tv).setVisibility(View.GONE);
				commonTitleStub.setLayoutResource(getCommonTitleLayoutId());
				commonTitleStub.inflate();
			}
			if (!showTitleMenu) {
				findViewById(R.id.title_menu_layout).setVisibility(View.GONE);
			}
		}

		inflateBottomBar();
		new NormalDbHelper(this);
		AbTestStatistics.init(String.valueOf(AppConfig.abTestId));
	}

	@Override
	protected void onDestroy() {
		// The shared resource cache is cleared whenever a menu was built for this page.
		if (overlayPopup != null) {
			if (overlayPopup.isPopupShowing()) {
				overlayPopup.dismissPopup();
			}
			ResourceCache.getInstance().clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregister in onStop so the activity is registered on the default bus once
		// per start and receives IM events only while started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		// The foreground check runs before activityStopped is set, and unregistering last ends IM
		// delivery for this stop.
		super.onStop();
		if (overlayPopup != null) {
			overlayPopup.dismissIfShowing();
		}
		handleAppBackground();
		activityStopped = true;
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (overlayPopup != null && overlayPopup.isPopupShowing()) {
			overlayPopup.dismissIfShowing();
		}
		PageViewParamsBuilder.extraParams = new HashMap<String, String>();
		addStatisticsParams(PageViewParamsBuilder.extraParams);
		PageViewParamsBuilder.extraParams.put("locateProvinceId", AppConfig.locateProvinceId);
		PageViewParamsBuilder.extraParams.put("provinceName", AppConfig.provinceName);
		PageViewParamsBuilder.extraParams.put("locateCityName", AppConfig.locateCityName);
		PageViewParamsBuilder.extraParams.put("locateProvinceName", AppConfig.locateProvinceName);
		//访问量统计
		if (shouldTrackPage()) {
			Statistics.startTracking(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing activityStopped here lets amount "9" IM notices show again.
		Statistics.startSession(this);
		if (overlayPopup != null) {
			overlayPopup.refreshBadges();
		}
		currentActivityName = this.getClass().getName();
		StatisticsManager.currentActivityName = currentActivityName;
		activityStopped = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			showPopupIfNeeded();
		}
	}

	/**
	 * Created lazily once and then toggled: a call while showing dismisses it. Its four items use
	 * this activity as click listener, and it is focusable so it takes key input while open.
	 */
	public void showTopNavigation(View anchor) {
		if (topNavigationWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.top_navigation, null);
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			topNavigationWindow = new PopupWindow(view, view.getMeasuredWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			topNavigationWindow.setContentView(view);
			topNavigationWindow.setBackgroundDrawable(new BitmapDrawable());
			topNavigationWindow.setFocusable(true);
			topNavigationWindow.setOutsideTouchable(false);
			view.findViewById(R.id.tohome).setOnClickListener(this);
			view.findViewById(R.id.tocategory).setOnClickListener(this);
			view.findViewById(R.id.tocart).setOnClickListener(this);
			view.findViewById(R.id.tomyyiwang).setOnClickListener(this);
		}
		if (topNavigationWindow.isShowing()) {
			topNavigationWindow.dismiss();
		} else {
			topNavigationWindow.showAsDropDown(anchor, 0, DensityUtil.dip2px(this, 0.0F));
		}
	}

	/**
	 * The menu is allowed by default; only an explicit false extra blocks it.
	 */
	protected void readIntentFlags(Intent intent) {
		showPopupPending = intent.getBooleanExtra("is_duokebao_should_show", true);
	}

	/**
	 * updates the source key for the sku and suppresses the popup for user
	 * state 16 unless the count is 1
	 *
	 * @param skuId
	 * @param userState
	 * @param userCount
	 */
	public void onUserStateChanged(int skuId, int userState, int userCount) {
		// The sku id is looked up as a string key, and a null result falls back to the default
		// department id. userState 16 with count 2 suppresses and dismisses the menu; count 1, or
		// any other state, clears the suppression.
		this.departmentId = ChatOpener.getInstance().getSkuDepartment(skuId + "");
		// Falls back to the default department id so departmentId is never null when passed to
		// onEntranceChanged.
		if (departmentId == null) {
			departmentId = Constants2.DEFAULT_DEPARTMENT_ID;
		}
		if (userState == 16 && userCount != 1) {
			popupSuppressed = true;
			if (overlayPopup != null) {
				overlayPopup.dismissPopup();
			}
		} else {
			popupSuppressed = false;
		}
	}

	/**
	 * The count comes from needListCount for tag "product_need_list", otherwise from cartNum. 120
	 * with tag "appBottom" shows "99+" at 8sp on badger_shape_new; 10 to 99 shows the number, 1 to
	 * 9 uses the single-digit styles, and 0 or less hides the badge. "product" tags keep their
	 * text size.
	 */
	public void updateBadge(TextView popupBadge) {
		if (popupBadge == null) {
			return;
		}
		int unreadCount = 0;
		if ("product_need_list".equals(popupBadge.getTag())){
			unreadCount = AppConfig.needListCount;}
		else{
			unreadCount = AppConfig.cartNum;
		}
		if (unreadCount > 99) {
			if ("product".equals(popupBadge.getTag()) || "product_need_list".equals(popupBadge.getTag())) {
				popupBadge.setBackgroundResource(R.drawable.red_car_bg);
			} else if ("appBottom".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				popupBadge.setBackgroundResource(R.drawable.badger_shape_new);
			} else if (!"product".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				popupBadge.setBackgroundResource(R.drawable.badger_shape);
			}
			popupBadge.setVisibility(View.VISIBLE);
			popupBadge.setText("99+");
		} else if (unreadCount > 9) {
			if ("product".equals(popupBadge.getTag()) || "product_need_list".equals(popupBadge.getTag())) {
				popupBadge.setBackgroundResource(R.drawable.red_car_bg_double);
			} else if ("appBottom".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				popupBadge.setBackgroundResource(R.drawable.badger_shape_new);
			} else if (!"product".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				popupBadge.setBackgroundResource(R.drawable.badger_shape);
			}
			popupBadge.setVisibility(View.VISIBLE);
			popupBadge.setText(String.valueOf(unreadCount));
		} else if (unreadCount > 0) {
			if ("product".equals(popupBadge.getTag()) || "product_need_list".equals(popupBadge.getTag())) {
				popupBadge.setBackgroundResource(R.drawable.red_car_bg_single);
			} else if	("appBottom".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				popupBadge.setBackgroundResource(R.drawable.badger_shape_new);
			} else if (!"product".equals(popupBadge.getTag())) {
				popupBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				popupBadge.setBackgroundResource(R.drawable.badger_shape);
			}
			popupBadge.setVisibility(View.VISIBLE);
			popupBadge.setText(String.valueOf(unreadCount));
		} else {
			popupBadge.setVisibility(View.GONE);
		}
		// Schedules a redraw after the text and background changes.
		popupBadge.postInvalidate();
	}
}
