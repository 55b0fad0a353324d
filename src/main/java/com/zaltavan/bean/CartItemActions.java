package com.zaltavan.bean;

/**
 * What a cart line's views did to it, told to the cart screen.
 */
public class CartItemActions {

    public enum Action {
        /** Its amount was changed. */
        AMOUNT,
        /** It was ticked or unticked. */
        CHECK
    }
}
