/*
 * Abstract base for product-page sub-fragments built on BaseFragment. onAttach stores the host as
 * NewProductActivity, so the host must be that activity. Subclasses get product data through
 * onProductSelected and call super first.
 */
package com.zaltavan.newproduct.fragment;

import android.app.Activity;

import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.fragment.BaseFragment;
import com.zaltavan.fragment.callback.ProductSelectCallback;
import com.zaltavan.newproduct.NewProductActivity;

import java.io.Serializable;

/**
 * 新详情页空白fragment模板
 */

public abstract class NewProductFragment extends BaseFragment implements ProductSelectCallback, Serializable {

    protected NewProductActivity productActivity;
    protected boolean dataLoaded;

    protected ProductDetailInfo productState;

    @Override
    public void initData() {

    }

    @Override
    public void onProductSelected(ProductDetailInfo productState) {
        if (productActivity == null) return;
    }

    public void onTabSelected(int index) {
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host activity.
        productActivity = (NewProductActivity) context;
    }
}
