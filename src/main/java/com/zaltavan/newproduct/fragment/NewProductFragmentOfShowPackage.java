/*
 * Shows the package and sales-activity rows for a product. onProductSelected reveals each row and
 * its gift, subtract and slogan parts from the product flags. When neither row ends up visible, it
 * asks the product fragment to hide the whole package section. A tap on the package row opens the
 * combo page through the activity's productFragment. initData must assign the views before
 * onViewCreated binds listeners and before any product arrives.
 */
package com.zaltavan.newproduct.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductDetailInfo;

public class NewProductFragmentOfShowPackage extends NewProductFragment {
    private LinearLayout packageParent;
    private View giftView, subtractView;
    private TextView sloganView;
    private LinearLayout salesActivityLayout;
    private View gradView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_package;
    }

    private void bindListeners() {
        packageParent.setOnClickListener(this);
        salesActivityLayout.setOnClickListener(this);
    }

    @Override
    public void onProductSelected(ProductDetailInfo productInfo) {
        super.onProductSelected(productInfo);
        productState = productInfo;
        // Visibility is only ever set to VISIBLE here, so rows shown for one product stay shown on
        // a later call.
        if(productInfo.onSale){
            packageParent.setVisibility(View.VISIBLE);
        }
        if(productInfo.hasVideo||productInfo.presale){
            salesActivityLayout.setVisibility(View.VISIBLE);
            // Inside the row, presale reveals the gift view and hasVideo the subtract view; the
            // slogan shows the product's color text when it is not empty.
            if(productInfo.presale){
                giftView.setVisibility(View.VISIBLE);
            }
            if(productInfo.hasVideo){
                subtractView.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(productInfo.color)){
                sloganView.setVisibility(View.VISIBLE);
                sloganView.setText(productInfo.color);
            }
        }
        // The gap view follows either row. Example: onSale false with neither presale nor hasVideo
        // leaves both rows GONE, so hidePackageSection is called instead.
        if(salesActivityLayout.getVisibility()==View.VISIBLE||packageParent.getVisibility()==View.VISIBLE){
            gradView.setVisibility(View.VISIBLE);
        }
        if(salesActivityLayout.getVisibility()==View.GONE&&packageParent.getVisibility()==View.GONE){
            productActivity.productFragment.hidePackageSection();
        }
    }

    @Override
    public void initData() {
        gradView = rootView.findViewById(R.id.view_grap);
        packageParent = (LinearLayout) rootView.findViewById(R.id.fragment_view_package_parent);
        salesActivityLayout = rootView.findViewById(R.id.fragment_view_sales_activity);
        giftView = rootView.findViewById(R.id.product_view_package_gift);
        sloganView = rootView.findViewById(R.id.product_view_package_slogan);
        subtractView = rootView.findViewById(R.id.product_view_package_subtract);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Without product state any tap only shows a failure toast; with it, only the package row
        // has an action.
        if (productState != null) {
            String id = productState.id;
            if (view.getId() == R.id.fragment_view_package_parent) {
                productActivity.productFragment.openComboPage();
            }
        } else {
            productActivity.showToast("数据获取失败");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }
}
