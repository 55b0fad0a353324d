/*
 * A single-method callback that reports a Goods item together with an int action code.
 */
package com.zaltavan.util;

import app.goods.Goods;

public interface OnEventListener {

    void onEvent(Goods mData, int action);
}
