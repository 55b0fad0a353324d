package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.config.AppConfig;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.zzp.ZzpActivity;

/**
 * Screen reached by the router paths "findmedicine" and "findMedicine", which are exported to
 * external callers, offering four ways to look for medicine. Category opens an H5 page at the
 * "findMedicine" config URL; body exam and nearby use intents built from host strings. The nearby
 * screen is started through LbsActivity.startWithLocationPermission. The last button opens
 * ZzpActivity.
 */
@RouterUri(path = {"findmedicine", "findMedicine"}, exported = true)
public class FindDrugCatalogActivity extends MainActivity {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_drug_by_category_id: //分类找药
			Intent i = H5Navigator.createH5Intent(this, AppConfig.getInstance(this).getUrl("findMedicine"));
			i.putExtra("title", "按科室找药");
			// The same config URL is passed both as the page URL and as the "condition" extra.
			i.putExtra("condition", AppConfig.getInstance(this).getUrl("findMedicine"));
			startActivity(i);
			break;
		case R.id.find_drug_by_body_id:
			startActivity(IntentUtils.buildIntent(FindDrugCatalogActivity.this, R.string.host_body_exam));
			break;
		case R.id.nearby_id:
			LbsActivity.startWithLocationPermission(this, IntentUtils.buildIntent(FindDrugCatalogActivity.this, R.string.host_lbs));
			break;
		case R.id.find_drug_by_zz:
			Intent intent = new Intent(FindDrugCatalogActivity.this, ZzpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Runs after every click, including those handled above, so base-class handling still
		// applies.
		super.onClick(v);
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.find_drug_catalog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonTitle(title);
		setBackTitle(R.string.back);
		findViewById(R.id.find_drug_by_category_id).setOnClickListener(this);
		findViewById(R.id.find_drug_by_body_id).setOnClickListener(this);
		findViewById(R.id.nearby_id).setOnClickListener(this);
		findViewById(R.id.find_drug_by_zz).setOnClickListener(this);
	}
}
