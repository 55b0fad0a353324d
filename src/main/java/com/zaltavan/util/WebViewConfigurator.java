package com.zaltavan.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies one shared set of options to both the system WebView and the Tencent X5 (TBS) WebView,
 * so a change to one method usually needs the same change in the other.
 */
public final class WebViewConfigurator
{
  public static void configureWebView(WebView paramWebView)
  {
    paramWebView.setInitialScale(1);
    
    WebSettings localWebSettings = paramWebView.getSettings();
    String str = localWebSettings.getUserAgentString();
    // The app prefix goes in front of the stock user agent and the stock string is kept, so server
    // checks that look for the normal browser tokens still match.
    localWebSettings.setUserAgentString(AppInfo.getUserAgentPrefix() + str);
    // Cache mode 2 is LOAD_NO_CACHE: every page load goes to the network.
    localWebSettings.setCacheMode(2);
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setAppCacheEnabled(false);
    localWebSettings.setSupportZoom(false);
    localWebSettings.setBuiltInZoomControls(false);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setDisplayZoomControls(false);
    localWebSettings.setDefaultTextEncodingName("UTF-8");
    localWebSettings.setDatabaseEnabled(true);
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setDomStorageEnabled(true);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setTextZoom(100);
    localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // File access stays on, but file URLs may not read other files or other origins by script.
    localWebSettings.setAllowFileAccessFromFileURLs(false);
    localWebSettings.setAllowUniversalAccessFromFileURLs(false);
  }
  
  public static void configureTbsWebView(com.tencent.smtt.sdk.WebView paramWebView) {
    paramWebView.setInitialScale(1);
    
    com.tencent.smtt.sdk.WebSettings localWebSettings = paramWebView.getSettings();
    String str = localWebSettings.getUserAgentString();
    // The extra "tbs-" in front lets the server tell X5 pages apart from system WebView pages.
    localWebSettings.setUserAgentString("tbs-" + AppInfo.getUserAgentPrefix() + str);
    localWebSettings.setCacheMode(2);
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setAppCacheEnabled(false);
    localWebSettings.setSupportZoom(false);
    localWebSettings.setBuiltInZoomControls(false);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setDisplayZoomControls(false);
    localWebSettings.setDefaultTextEncodingName("UTF-8");
    localWebSettings.setDatabaseEnabled(true);
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setDomStorageEnabled(true);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setTextZoom(100);
    // Only the X5 settings turn off saved passwords; the system WebView method leaves that option
    // alone.
    localWebSettings.setSavePassword(false);
    localWebSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    localWebSettings.setAllowFileAccessFromFileURLs(false);
    localWebSettings.setAllowUniversalAccessFromFileURLs(false);
  }
}
