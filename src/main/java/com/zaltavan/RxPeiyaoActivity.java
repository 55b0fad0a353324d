package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.adapter.RxPeiyaoAdapter;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;

import java.util.ArrayList;

public class RxPeiyaoActivity extends MainActivity{

	private ListView listView;
	private RxPeiyaoAdapter peiyaoAdapter;
	/**
	 * Filled from the intent through an unchecked cast; the adapter and the click handler both
	 * read this same list.
	 */
	private ArrayList<DeliveryInfo.DeliveryItem> peiyaoList;

	private void initView() {
		findViewById(R.id.rx_peiyao).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.rx_listview);
		peiyaoAdapter = new RxPeiyaoAdapter(this,peiyaoList);
		listView.setAdapter(peiyaoAdapter);
		setupFooterAdapter(listView,peiyaoAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DefaultUriRequest builder=new DefaultUriRequest(RxPeiyaoActivity.this, "yyw:///product");
				builder.putExtra("moduleCode", "product");
				// The item's name field is sent as productId, and position indexes directly into
				// peiyaoList.
				builder.putExtra("productId", peiyaoList.get(position).name);
				builder.start();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rx_peiyao:
			// Only this id is handled here; every other click goes to the parent handler.
			ChatOpener.openServiceCenter(this,Constants2.SERVICE_CENTER_DEPARTMENT_ID,null,null);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackTitle(R.string.back);
		setCommonTitle(getString(R.string.myyiwang_item_history));
		peiyaoList = (ArrayList<DeliveryInfo.DeliveryItem>) this.getIntent().getSerializableExtra("rx_peiyao");
		initView();
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.rx_peiyao_layout;
	}
}
