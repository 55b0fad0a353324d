/*
 * Shows the tax amount and rate passed as the "tax" and "rate" extras; the close button and the
 * top area both finish it.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TaxDetail extends MainActivity {
    private TextView taxText;
    private TextView taxDesc;

    private void init() {
        String tax = getIntent().getStringExtra("tax");
        // A missing rate extra becomes "null%" through string concatenation; the rate with its
        // percent sign fills the tax_service format string.
        String rate = getIntent().getStringExtra("rate") + "%";
        taxText = (TextView) findViewById(R.id.tax_tv);
        taxDesc = (TextView) findViewById(R.id.tax_desc);
        String infoTemp = getResources().getString(R.string.tax_service);
        String info = String.format(infoTemp, rate);
        taxText.setText("税费:" + tax);
        taxDesc.setText(info);
        findViewById(R.id.tax_detail_close).setOnClickListener(this);
        findViewById(R.id.tax_detail_top).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tax_detail_close:
            case R.id.tax_detail_top:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.tax_detail;
    }

    @Override
    protected int getTitleLayoutId() {
        // Returns -1 for the title layout id, as ServiceDetailActivity does.
        return -1;
    }

}
