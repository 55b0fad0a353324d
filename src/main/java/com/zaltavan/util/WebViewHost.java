/*
 * Declares the operations the app needs from a web view as one interface, so callers can drive
 * either engine through a single type. Most methods mirror WebView methods, and the rest hold
 * page-title, listener, back-navigation, progress-style and file-upload state.
 */
package com.zaltavan.util;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public interface WebViewHost
{
  public abstract View getView();
  
  public abstract Context getContext();
  
  public abstract ViewParent getParent();
  
  public abstract void clearHistory();
  
  public abstract String getUrl();
  
  public abstract boolean canGoBack();
  
  public abstract void goBack();
  
  public abstract void clearCache(boolean includeDiskFiles);
  
  public abstract void addTitle(String url, String title);
  
  public abstract void setListener(H5Callbacks listener);
  
  public abstract void setH5Listener(ResultCallback listener);
  
  public abstract void setBack(boolean isBack);
  
  public abstract void setNeedListNum(int num);
  
  public abstract void loadUrl(String url);
  
  public abstract String getOriginalUrl();
  
  public abstract void setPgStyle(int pgStyle);
  
  /**
   * The upload message and callback are typed Object, so the interface fixes no callback type for
   * implementations.
   */
  public abstract void setUploadMessage(Object uploadMessage);
  
  public abstract void setUploadCallback(Object uploadCallback);
  
  public abstract void reload();
  
  public abstract void clearFormData();
  
  public abstract Object getUploadCallback();
  
  public abstract Object getUploadMessage();
}
