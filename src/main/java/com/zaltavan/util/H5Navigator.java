/*
 * Builds intents that open H5Activity and decides whether a URL is one of the app's own pages. It
 * also maps remote H5 URLs to the bundled H5 package on disk, makes two clickable agreement links
 * in a TextView, and writes location, device and user data into cookies on a background executor.
 * The intent builders return bare H5Activity intents, so callers add the URL in the "condition"
 * extra themselves, as createH5IntentWithShow does. isAppPage combines the local-module path check
 * with isWhitelistedUrl. The cookie methods read static AppConfig values when the task runs on the
 * executor, not when they are called.
 */
package com.zaltavan.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calsario.StatisticsManager;
import com.zaltavan.H5Activity;
import com.zaltavan.R;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.CookieInfo;
import com.zaltavan.library.log.ThreadManager;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * H5Navigator
 * H5页面工具类
 * */

public class H5Navigator {

  public static Intent createH5Intent(Context mContext, String url) {
    return new Intent(mContext, H5Activity.class);
  }

  /*
   * 跳转h5是多科宝是否显示，false 不显示 true显示
   * */
  public static Intent createH5IntentWithShow(Context mContext, String url, boolean isShow) {
    Intent intent = createH5Intent(mContext, url);
    intent.putExtra("condition", url);
    intent.putExtra("is_duokebao_should_show", isShow);
    return intent;
  }

  public static Intent buildH5IntentForUrl(Context context, String url) {
    return new Intent(context, H5Activity.class);
  }

  public static Intent buildH5Intent(Context context, String url) {
    return new Intent(context, H5Activity.class);
  }

  /*
   * 根据url，获取对应的title文本资源id
   * */
  public static int getH5TitleRes(Context context, String url) {
    // Returns the same resource for every URL; ChatOpener passes it to the login screen as
    // "USER_ACTION".
    return R.string.host_h5;
  }

  /**
   * 获取URL对应的本地H5地址;forceRemote=1为强制走远程,
   * 无法使用本地资源时返回空串
   */
  public static String getLocalH5Url(Context context, String oldUrl) {
    // Returns "" when the context is null, when the URL asks for forceRemote=1, when nothing
    // matches, or when anything throws; a null oldUrl throws inside the try and also yields "".
    try {
      if (context != null && !oldUrl.contains("forceRemote=1")) {
        Set<String> statisticsUrlArrayList = com.zaltavan.config.AppConfig.getInstance(context).getPackageList();

        // With no package list, any URL under the remote wap prefix is mapped to the local modules
        // directory.
        if (statisticsUrlArrayList == null || statisticsUrlArrayList.size() == 0) {
          if (oldUrl.contains("https://m.demoapp.example/demoapp/wap/")) {
            return oldUrl.replace("https://m.demoapp.example/demoapp/wap/",
                "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/");
          }
        }
        for (String item : statisticsUrlArrayList) {
          if (oldUrl.contains(item)) {
            return oldUrl.replace("https://m.demoapp.example/demoapp/wap/",
                "file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/");
          }
        }
      }
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * 协议点击->跳转到协议内部H5
   */
  public static void setAgreementLinks(final Context context, TextView txtView,
                                       final boolean available, final boolean isForLogin) {
    try {
      String txt = context.getResources().getString(R.string.licence);
      // The spans cover characters 3 to 8 and 10 to 15 of the licence string, with the end index
      // exclusive. If the resource text is shorter than 16 characters, setSpan throws, the catch
      // prints it, and the TextView is left unchanged.
      SpannableString sstring = new SpannableString(txt);
      sstring.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // When the network flag is false, a tap only shows a toast and opens nothing.
          if (!available) {
            Toast.makeText(context, "网络不佳，请检查您的网络设置哦~", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_agreement_h5);
            intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(context).getUrl("registerAgreement"));
            intent.putExtra("is_duokebao_should_show", false);
            context.startActivity(intent);
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(true);
          // Login screens use the app color resource; other screens use a fixed blue.
          if (isForLogin) {
            ds.setColor(context.getResources().getColor(R.color.common_titlez_six));
          } else {
            ds.setColor(Color.parseColor("#5577FB"));
          }
        }
      }, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sstring.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          if (!available) {
            Toast.makeText(context, "网络不佳，请检查您的网络设置哦~", Toast.LENGTH_SHORT).show();
          } else {
            Intent intent = IntentUtils.buildIntent(context, R.string.host_agreement_h5);
            // Same as the first span, but this one loads the "privacyAgreement" URL instead of
            // "registerAgreement".
            intent.putExtra("condition", com.zaltavan.config.AppConfig.getInstance(context).getUrl("privacyAgreement"));
            intent.putExtra("is_duokebao_should_show", false);
            context.startActivity(intent);
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(true);
          if (isForLogin) {
            ds.setColor(context.getResources().getColor(R.color.common_titlez_six));
          } else {
            ds.setColor(Color.parseColor("#5577FB"));
          }
        }
      }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      txtView.setText(sstring);
      // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
      txtView.setMovementMethod(LinkMovementMethod.getInstance());

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isWhitelistedUrl(Context context, String url) {
    // A URL with no host, such as a file URL, parses to a null host and never matches. An entry
    // "b.c" matches the hosts "a.b.c" and "B.C" but not "xb.c", because of the leading dot.
    String host = Uri.parse(url).getHost();
    for (String item : com.zaltavan.config.AppConfig.getInstance(context).getWhiteList()) {
      // Matching is against the URL's host only: an entry matches that host exactly or as a
      // parent domain. A null url throws.
      if (host != null && (host.equalsIgnoreCase(item)
          || host.toLowerCase().endsWith((item.startsWith(".") ? item : "." + item).toLowerCase()))) {
        return true;
      }
    }
    return false;
  }

  /** The app's own pages: the built-in H5 package and the hosts of the app config's white list. */
  public static boolean isAppPage(Context context, String url) {
    // Local pages count only under the modules path plus a trailing slash. A null url throws here.
    return url.startsWith("file://" + H5ModuleManager.getInstance(context).getModulesPath() + "/")
        || isWhitelistedUrl(context, url);
  }

  /**
   * 通过反射调用 PopupWindow 的 setTouchModal
   *
   * @param popupWindow
   * @param touchModal
   */
  public static void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
    // A null window is a no-op.
    if (null == popupWindow) {
      return;
    }
    Method method = null;
    try {
      // getDeclaredMethod with setAccessible reaches this method even though it is not public API.
      // If the platform lacks it, the exception is printed and ignored.
      method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
      method.setAccessible(true);
      method.invoke(popupWindow, touchModal);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 同步定位及设备相关Cookies
   */
  public static void syncLocationCookies(final Context context) {
    // The cookies are written later on the executor, so they may not be present yet when this
    // method returns.
    ThreadManager.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        String provinceName = "";
        String cityName = "";
        String countyName = "";
        String currentDistrict = "";
        String currentCityName = "";
        // If any encode throws, that value and the ones after it stay "".
        try {
          provinceName = Uri.encode(AppConfig.defaultProvinceCity, "UTF-8");
          cityName = Uri.encode(AppConfig.locationCity, "UTF-8");
          countyName = Uri.encode(AppConfig.locationCounty, "UTF-8");
          currentDistrict = Uri.encode(AppConfig.currentCityName, "UTF-8");
          currentCityName = Uri.encode(AppConfig.homeCity, "UTF-8");
        } catch (Exception e) {
        }
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.saveCookie("locateProvinceId", AppConfig.locationProvinceId);
        // locateCityName carries AppConfig.currentCityName, and locateProvinceName carries
        // AppConfig.homeCity, both as encoded above.
        cookieInfo.saveCookie("locateCityName", currentDistrict);
        cookieInfo.saveCookie("locateProvinceName", currentCityName);
        cookieInfo.saveCookie("provinceName", provinceName);
        cookieInfo.saveCookie("cityName", cityName);
        cookieInfo.saveCookie("countyName", countyName);
        cookieInfo.saveCookie("provinceId", AppConfig.getProvinceId());
        cookieInfo.saveCookie("domain", ".demoapp.example");
        cookieInfo.saveCookie("expires", "Mon, 1 Jan 2046 00:00:00 UTC");
        cookieInfo.saveCookie("appVersion", AppInfo.getVersionName());
        cookieInfo.saveCookie("appVersionCode", String.valueOf(AppInfo.getVersionCode()));
        cookieInfo.saveCookie("appChannelName", AppInfo.getChannelName());
        cookieInfo.saveCookie("os", DeviceInfo.getInstance().getModel());//手机平台
        cookieInfo.saveCookie("osVersion", DeviceInfo.getInstance().getRelease());//操作系统

        cookieInfo.saveCookie("appName", "demoapp");
        cookieInfo.saveCookie("os_version", DeviceInfo.getInstance().getRelease());
        cookieInfo.saveCookie("version", MiscUtils.getVersionName(context));
        cookieInfo.saveCookie("versionCode", String.valueOf(AppInfo.getVersionCode()));
        cookieInfo.saveCookie("deviceId", StatisticsManager.deviceId);
        // The same device ID is written under both spellings of the name.
        cookieInfo.saveCookie("deviceid", StatisticsManager.deviceId);
      }
    });
  }

  /**
   * 使用应用Context同步用户Cookies
   */
  public static void syncUserCookies() {
    // Uses the application instance, so it can be called where no Context is at hand.
    syncUserInfoCookies(ZaltaVanApplication.getInstance());
  }

  /**
   * 同步用户信息Cookies
   */
  public static void syncUserInfoCookies(final Context context) {
    ThreadManager.getInstance().getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        StringBuilder sb = new StringBuilder();
        // Fields are joined as name=value pairs separated by "&", then stored as one cookie.
        sb.append("UserId=" + AppConfig.loginUserId);
        sb.append("&UserName=" + AppConfig.getAccountId());
        sb.append("&NickName=" + AppConfig.customerNickName);
        sb.append("&Token=" + AppConfig.refreshToken);
        sb.append("&userLeverId=" + AppConfig.customerLevelId);
        // Computed by HmacUtil.hmacBase64 from the refresh token, the user ID as decimal text and
        // the account ID.
        sb.append("&Security=" + HmacUtil.hmacBase64(AppConfig.refreshToken,
            Integer.toString(AppConfig.loginUserId), AppConfig.getAccountId()));
        sb.append("&loginMobile=" + AppConfig.customerLoginMobile);
        String userInfo = sb.toString();
        CookieInfo cookieInfo = new CookieInfo();
        // The whole joined string is encoded once, so the "&" and "=" separators are escaped
        // inside the cookie value.
        cookieInfo.saveCookie("UserInfo", Uri.encode(userInfo, "UTF-8"));
        //标识为App以及需要头部
        cookieInfo.saveCookie("isApp", "true");
        cookieInfo.saveCookie("hashead", "true");
        cookieInfo.saveCookie("loginMobile", AppConfig.customerLoginMobile);
        cookieInfo.saveCookie("gltoken", AppConfig.userGlToken);
      }
    });
  }
}
