package com.zaltavan.module.cart.model;

import com.zaltavan.bean.CartItemBean;
import com.zaltavan.bean.ProductBean;

import java.io.Serializable;

/**
 * A line of the cart as the server prices it: the line, its product and whether it is ticked.
 */
public class CartItem implements Serializable {
    private CartItemBean itemBean;
    private ProductBean product;
    private boolean checked;

    public CartItemBean getItemBean() {
        return itemBean;
    }

    public ProductBean getProduct() {
        return product;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
