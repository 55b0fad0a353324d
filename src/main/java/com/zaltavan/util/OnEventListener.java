package com.zaltavan.util;

import app.goods.b_2;

/**
 * Single-method callback that receives an event object together with an integer action code.
 */
public interface OnEventListener {

    void onEvent(b_2 mData, int action);
}
