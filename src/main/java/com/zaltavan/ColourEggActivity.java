/*
 * Shows an easter egg page for the keyword passed in the intent. Tapping the look-up button sends
 * one keyword request at a time; a reply with code 1 and data replaces the notice view with the
 * prize view and shows the layout for prize type 0, 1 or 2. The prize view's buttons are wired
 * only then, and they open an H5 page with the prize condition, open a share sheet, or close the
 * page. Each button records a click event with its zone and target.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.bean.ApiResult;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.request.ColourEggRequest;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.sdkshare.ShareFragment;

import java.util.HashMap;

/**
 * 彩蛋界面<br/>
 * <p/>
 * 参数<br/>
 * keyword:彩蛋key
 * <p/>
 *
 */
public class ColourEggActivity extends MainActivity implements
		ShareFragment.OnFragmentInteractionListener {

	View noticeView;
	View eggView;

	private String keyword;
	ColourEggRequest.ColourEggInfo eggInfo;

	/**
	 * Blocks repeat requests while one is in flight; it is reset when any reply arrives and when
	 * the activity pauses.
	 */
	private boolean canRequest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent  = getIntent();
		keyword = intent.getStringExtra("keyword");

		initViews();

	}

	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

	private void initViews() {
		noticeView = findViewById(R.id.ll_colour_notice);
		eggView = findViewById(R.id.ll_colour_get);

		findViewById(R.id.v_close_colour).setOnClickListener(this);
		findViewById(R.id.iv_go_look_up).setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		canRequest = true;
		super.onPause();
	}

	private void requestEggInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyword", keyword);
		// The reply arrives as message 11233 and is handled in handleMessageById.
		ApiRequest.requestSafely(params, new ColourEggRequest(), handler,
				11233, "anniversary.serachColorEggs");
	}

	@Override
	public void handleMessageById(Message msg) {
		int code = msg.what;
		switch (code) {
		case 11233:
			// The guard is reset before the reply is checked, so a failed or empty reply also
			// allows another try.
			canRequest = true;
			if (msg.obj != null) {
				ApiResult response = (ApiResult) msg.obj;
				// A non-1 code shows the server message; a null msg.obj shows nothing.
				if (response.code==1) {
					ColourEggRequest.ColourEggInfo eggInfo = (ColourEggRequest.ColourEggInfo) response.data;
					this.eggInfo = eggInfo;
					if (eggInfo != null) {

						noticeView.setVisibility(View.GONE);
						eggView.setVisibility(View.VISIBLE);

						// These listeners are attached only once eggInfo is set, so the click
						// handlers for these buttons can read eggInfo.
						findViewById(R.id.iv_go_main_meeting).setOnClickListener(this);
						findViewById(R.id.iv_go_share).setOnClickListener(this);
						findViewById(R.id.v_close_colour_get).setOnClickListener(this);

						// Type 1 shows the product title and image, type 2 shows the coupon count,
						// and type 0 shows only its own title background.
						showEggType(eggInfo.type);

						if (eggInfo.type == 1) {
							findViewById(R.id.v_colour_title_desc).setBackgroundResource(R.drawable.colour_product_title);
							TextView product = (TextView) findViewById(R.id.tv_colour_product_title);
							product.setText(eggInfo.productTitle);

							ImageView product_img = (ImageView) findViewById(R.id.iv_colour_product_img);
							ImageLoader2.load(this, eggInfo.imageUrl, product_img);
						} else if (eggInfo.type == 2) {
							findViewById(R.id.v_colour_title_desc).setBackgroundResource(R.drawable.colour_quan_title);
							TextView quanCount = (TextView) findViewById(R.id.tv_colour_quan_count);
							quanCount.setText(""+eggInfo.quanCount+"");
						} else if (eggInfo.type == 0) {
							findViewById(R.id.v_colour_title_desc).setBackgroundResource(R.drawable.colour_none_title);
						}
					}
				} else {
					showToast(response.message);
				}
			}
			break;
		}

	}

	/**
	 * Exactly one of the three layouts is made visible; any other type leaves their visibility
	 * unchanged.
	 */
	public void showEggType(int type) {
		switch (type) {
		case 0:
			findViewById(R.id.ll_colour_none).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_colour_quan).setVisibility(View.GONE);
			findViewById(R.id.ll_colour_product).setVisibility(View.GONE);
			break;
		case 1:
			findViewById(R.id.ll_colour_none).setVisibility(View.GONE);
			findViewById(R.id.ll_colour_quan).setVisibility(View.GONE);
			findViewById(R.id.ll_colour_product).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.ll_colour_none).setVisibility(View.GONE);
			findViewById(R.id.ll_colour_quan).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_colour_product).setVisibility(View.GONE);
			break;
		}
	}

	private void trackClick(String mZone, String mTId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "click");
		// The event id is built from the zone and target id, with fixed values for the other
		// fields.
		String eventuuid = AnalyticsUtil.buildEventUuid("0", "click", "0", 0, mZone, 0, mTId, 0);
		map.put("eventuuid", eventuuid);
		AnalyticsUtil.reportEvent(map);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_go_look_up:
			if (canRequest) {
				canRequest = false;
				requestEggInfo();
				trackClick("eggshellBox", "receiveButton");
			}
			break;
		case R.id.iv_go_main_meeting:
			if (eggInfo != null && !StringUtils.isEmpty(eggInfo.condition)) {
				trackClick("eggwinningResult", "accessButton");
				// Opens the H5 page with the prize condition and closes this page; nothing happens
				// when the condition is empty.
				Intent intent = IntentUtils.buildIntent(this,
						R.string.host_h5);
				intent.putExtra("condition", eggInfo.condition);
				intent.putExtra("", false);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.iv_go_share:
			// Reached only after a reply has set eggInfo; without share info the tap does nothing.
			if (eggInfo.shareInfo != null) {
				ShareFragment fragment = ShareFragment.newInstanceWithType(eggInfo.shareInfo.title, eggInfo.shareInfo.content, eggInfo.shareInfo.imageUrl, eggInfo.shareInfo.url, 0, null, null, null, 0, null, null);
				fragment.setShowTitle(false);
				fragment.show(getSupportFragmentManager(), "successshare");
				trackClick("eggwinningResult", "shareButton");
			}
			break;
		case R.id.v_close_colour:
			trackClick("eggshellBox", "closeButton");
			finish();
			break;
		case R.id.v_close_colour_get:
			trackClick("eggwinningResult", "closeButton");
			finish();
			break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.activity_colour_egg;
	}

	@Override
	public void onShareResult(int requestCode, String shareType) {

	}
}
