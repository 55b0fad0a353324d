/*
 * A LoadSir callback state whose view is inflated from LayoutIds.layoutThird.
 */
package com.zaltavan.library.widget;

import com.kingja.loadsir.callback.Callback;
import com.zaltavan.library.LayoutIds;

public class AltWidget extends Callback {

  @Override
  protected int onCreateView() {
    return LayoutIds.layoutThird;
  }

}
