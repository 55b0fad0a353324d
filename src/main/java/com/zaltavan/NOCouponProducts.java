/*
 * Lists the products left out of a coupon in a ListView through NoCouponProductAdapter, reading
 * them from the launching intent's disableCouponItems extra. onCreate sets the back and page
 * titles before initView binds the list.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltavan.adapter.NoCouponProductAdapter;
import com.zaltavan.analysis.StringTriple;

import java.util.ArrayList;

public class NOCouponProducts extends MainActivity {
    private ListView listView;
    private ArrayList<StringTriple> couponItems;

    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.nocouponproducts;
    }

    private void initView() {
        try {
            // Any failure here, such as absent extras or a value that is not an ArrayList, ends in
            // the empty catch and leaves the list without an adapter.
            couponItems = (ArrayList<StringTriple>) this.getIntent().getExtras().getSerializable("disableCouponItems");
            listView = (ListView) findViewById(R.id.nocouponproducts_list);
            listView.setAdapter(new NoCouponProductAdapter(this, couponItems));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back area closes the screen; every other id goes to the base onClick.
            case R.id.title_back_layout:
                finish();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackTitle(R.string.back);
        setCommonTitle("不参与优惠商品");
        initView();
    }
}
