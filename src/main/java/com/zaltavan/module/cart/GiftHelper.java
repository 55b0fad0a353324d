package com.zaltavan.module.cart;

import com.zaltavan.bean.GiftBean;

/**
 * The gift chosen for a line's promotion in the series picker.
 */
public class GiftHelper {

    private GiftBean.Entry chosenGift;

    public void applyGift(GiftBean.Entry gift) {
        chosenGift = gift;
    }
}
