/*
 * Single-method callback that hands one ProductDetailInfo to onProductSelected.
 */
package com.zaltavan.fragment.callback;

import com.zaltavan.bean.ProductDetailInfo;

public interface ProductSelectCallback {
    void onProductSelected(ProductDetailInfo productInfo);
}
