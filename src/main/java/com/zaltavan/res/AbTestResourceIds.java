package com.zaltavan.res;

import com.zaltavan.R;

/**
 * View ids of the A/B-tested home floors.
 */
public final class AbTestResourceIds {
    public static final int ll_abtest_old_customer_root = R.id.ll_abtest_old_customer_root;
    public static final int filpper_buy_goods = R.id.filpper_buy_goods;

    private AbTestResourceIds() {
    }
}
