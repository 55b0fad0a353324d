/*
 * A LoadSir callback that shows the layoutSecond view, like DefaultWidget, and also defines its
 * own reload-event handling.
 */
package com.zaltavan.library.widget;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.zaltavan.library.LayoutIds;

public class DismissBlockedWidget extends Callback {

  @Override
  protected int onCreateView() {
    return LayoutIds.layoutSecond;
  }

  /**
   * Returning false leaves the tap unconsumed, so LoadSir goes on to pass it to the registered
   * reload listener.
   */
  @Override
  protected boolean onReloadEvent(Context context, final View view) {
    return false;
  }
}
