/*
 * Shows the service entries passed in the "serviceVOs" extra in a ListView through
 * ServiceDetailAdapter, inside the body layout given to MainActivity; tapping the close button or
 * the top area finishes it.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltavan.adapter.ServiceDetailAdapter;

import java.util.ArrayList;

public class ServiceDetailActivity extends MainActivity {
    private ListView listView;
    private ServiceDetailAdapter adapter;

    private void init() {
        // The extra is read as a raw ArrayList and handed to the adapter as is; init runs after
        // super.onCreate, so the body layout's views already exist for findViewById.
        ArrayList serviceVOs = (ArrayList) getIntent().getSerializableExtra("serviceVOs");
        listView = (ListView) findViewById(R.id.service_detail_listview);
        adapter = new ServiceDetailAdapter(this, serviceVOs);
        listView.setAdapter(adapter);
        findViewById(R.id.service_detail_close).setOnClickListener(this);
        findViewById(R.id.service_detail_top).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_detail_close:
            case R.id.service_detail_top:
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
        return R.layout.service_detail;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }
}
