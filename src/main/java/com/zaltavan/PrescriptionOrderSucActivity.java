/*
 * Confirms that a prescription order was submitted. It reads the "order_id" extra in onCreate, and
 * the order-details button opens order detail for that id. The home icon in the title bar opens
 * the home screen instead. Both paths finish this screen so the user does not return to it.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;

import com.lidroid.xutils.ViewUtils;

public class PrescriptionOrderSucActivity extends MainActivity  {

    private String orderId;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_prescription_order_suc;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.common_title_white;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleBack(-1, -1, 0);
        setTitleRightIcon(R.drawable.title_white_home);
        setCommonTitle("提交成功");
        initView();
    }

    private void initView(){
        loadOrderId();
    }

    private void loadOrderId(){
        // Runs during onCreate, so orderId is fixed for the life of the screen and may be null
        // when the extra is absent.
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void secondTopRightClick(View v) {
        super.secondTopRightClick(v);

        // Calls the base handling first and then navigates home.
        goHome();
    }


    /**
     * Bound by ViewUtils.inject in onCreate. It does nothing when the id is null or blank.
     */
    @OnClick(R.id.tv_order_details)
    public void showOrderDetail(View v) {
        if (!StringUtils.isBlank(orderId)) {
            openOrderDetail();
        }
    }

    private void goHome(){
        startActivity(IntentUtils.buildIntent(this, R.string.host_home));
        finish();
    }

    private void openOrderDetail() {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_order_detail);
        intent.putExtra("order_id", orderId);
        // Passes -1 for both comment flags and false for the cancel flag along with the order id.
        intent.putExtra("canPackageComment", -1);
        intent.putExtra("iscomment", -1);
        intent.putExtra("iscancelorder", false);
        startActivity(intent);
        finish();
    }
}
