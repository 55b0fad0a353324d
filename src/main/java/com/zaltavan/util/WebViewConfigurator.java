/*
 * Applies one fixed set of web view settings in two copies: one for the platform android.webkit
 * WebView and one for the TBS SDK WebView. The copies differ only in the user-agent prefix and an
 * extra password-saving switch.
 */
package com.zaltavan.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewConfigurator
{
  public static void configureWebView(WebView webView)
  {
    // A 1 percent initial scale, together with the wide viewport and overview mode set below,
    // makes pages open zoomed out to fit the screen width.
    webView.setInitialScale(1);
    
    WebSettings settings = webView.getSettings();
    String str = settings.getUserAgentString();
    // The app prefix goes in front, so the system user agent stays at the end of the string.
    settings.setUserAgentString(AppInfo.getUserAgentPrefix() + str);
    // Every page load goes to the network.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(false);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setDisplayZoomControls(false);
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setDatabaseEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // Fixed at 100 so the system font size does not rescale page text.
    settings.setTextZoom(100);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
  }
  
  public static void configureTbsWebView(com.tencent.smtt.sdk.WebView webView) {
    webView.setInitialScale(1);
    
    com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
    String str = settings.getUserAgentString();
    // Adds "tbs-" in front of the prefix used for the platform WebView, so the two engines send
    // different user agents.
    settings.setUserAgentString("tbs-" + AppInfo.getUserAgentPrefix() + str);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(false);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setDisplayZoomControls(false);
    settings.setDefaultTextEncodingName("UTF-8");
    settings.setDatabaseEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setTextZoom(100);
    settings.setSavePassword(false);
    settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
  }
}
