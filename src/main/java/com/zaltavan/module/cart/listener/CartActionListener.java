package com.zaltavan.module.cart.listener;

import android.view.View;

import com.zaltavan.bean.CartItemActions;
import com.zaltavan.module.cart.model.CartGroup;
import com.zaltavan.module.cart.model.CartItem;

import java.util.List;

/**
 * What the cart's list and line views ask of the cart screen.
 */
public interface CartActionListener {

    /** The cart changed at the server or on the device: load it again. */
    void onCartChanged();

    /** A line was ticked or unticked. */
    void onSelectionChanged();

    void setSelectAllChecked(boolean checked);

    /** Opens the products that make up a group's order to free shipping. */
    void openPickProduct(CartGroup group);

    void onDataSyncDone();

    /** Takes the lines that can't be bought out of the cart. */
    void removeInvalidProducts();

    /** The views that show a line. */
    List<View> getCartViews(CartItem item);

    void onItemAction(CartItem item, CartItemActions.Action act);

    void openPromotion(int promotion, String code);

    /** Opens the series picker of a line's product. */
    void loadSeriesProduct(CartItem item);
}
