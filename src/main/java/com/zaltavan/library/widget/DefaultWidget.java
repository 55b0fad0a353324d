/*
 * A LoadSir callback state whose view is inflated from LayoutIds.layoutSecond, the same layout
 * DismissBlockedWidget uses.
 */
package com.zaltavan.library.widget;

import com.kingja.loadsir.callback.Callback;
import com.zaltavan.library.LayoutIds;

public class DefaultWidget extends Callback {

  @Override
  protected int onCreateView() {
    return LayoutIds.layoutSecond;
  }

}
