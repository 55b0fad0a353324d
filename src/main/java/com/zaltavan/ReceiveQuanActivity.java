/*
 * Presents a product's coupons as a bottom sheet: onCreate reads the product from the "detailVO"
 * extra, splits its coupons into a receivable list and a received list, and hands both to a
 * RecyclerView adapter. The adapter lays them out as two titled sections with four view types and
 * binds each coupon row through its holder. Claiming a receivable coupon calls ProductService,
 * updates the shared coupon object and redraws the list; using a coupon opens an H5 page or a
 * filtered product list. The close button and the top area both dismiss the sheet with the
 * bottom-dialog animations.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.GetCanToUseVO;
import com.zaltavan.api.vo.ReceiveQuanVO;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReceiveQuanActivity extends MainActivity {

	public ProductDetailInfo productDetail;
	/**
	 * Coupons the user can still claim: the couponList entries whose isCanRceive is 0 when the
	 * screen opens; receiveCoupon and the adapter both index into this list.
	 */
	public ArrayList<GetCanToUseVO> receivableCoupons = new ArrayList<GetCanToUseVO>();
	/**
	 * Coupons already held, rendered after the receive section.
	 */
	public ArrayList<GetCanToUseVO> usableCoupons = new ArrayList<GetCanToUseVO>();
	private RecyclerView couponList;
	private View useTitleView;
	private View receiveTitleView;
	private RelativeLayout emptyLayout;
	private LinearLayout couponLayout;
	private CouponAdapter couponAdapter;

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.address_bottom_dialog_enter,
				R.anim.address_bottom_dialog_exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
		couponList = (RecyclerView) findViewById(R.id.rv_coupon);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_none_receive);
		loadDetailFromIntent();
		findViewById(R.id.iv_close_quan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.package_top).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The coupon area shows whenever couponList is non-empty, even if none of its entries is
		// receivable; otherwise the empty layout shows.
		if (productDetail != null && productDetail.couponList != null && productDetail.couponList.size() > 0) {
			couponLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			for (GetCanToUseVO vo:productDetail.couponList) {
				if (vo.isCanRceive == 0) {
					receivableCoupons.add(vo);
				}
			}
		} else {
			couponLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if (productDetail != null && productDetail.receivedCouponList != null && productDetail.receivedCouponList.size() > 0) {
			// The received coupon list is shared by reference, not copied.
			usableCoupons = productDetail.receivedCouponList;
		}

		// Each title is inflated once and reused as the only view of its header row.
		useTitleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_coupon_use_title, null);
		receiveTitleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_coupon_receive_title, null);

		// The adapter is built once and reads both lists live, so later changes appear after a
		// notify.
		if (couponAdapter == null) {
			couponAdapter = new CouponAdapter();
			couponList.setLayoutManager(new LinearLayoutManager(this));
			couponList.setAdapter(couponAdapter);
		}
	}

	public void loadDetailFromIntent() {
		productDetail = (ProductDetailInfo) getIntent().getSerializableExtra("detailVO");
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.receive_quan_layout_new;
	}

	/**
	 * index points into receivableCoupons; a success with status "1" counts one more claim, and
	 * once alreadyReceive reaches canRceive the coupon flips to received. For example canRceive 2
	 * with alreadyReceive 1 becomes 2, so the row switches to its use button.
	 */
	public void receiveCoupon(final int index, final int position){
		ProductService productService = new ProductService();
		Map<String, String> attachedParmas = new HashMap<>();
		attachedParmas.put("productid", productDetail.id);
		attachedParmas.put("batchcode", receivableCoupons.get(index).token);
		// The non-cancelable dialog blocks further taps until a callback dismisses it.
		showProcessDialogNoCancel();
		productService.receiveCoupon(attachedParmas, new ApiListener<ReceiveQuanVO>() {
			@Override
			public void onSuccess(@NonNull ReceiveQuanVO data) {
				dismissNoCancelProcess();
				if ("1".equals(data.status)) {
					//更新当前数据
					receivableCoupons.get(index).alreadyReceive = receivableCoupons.get(index).alreadyReceive + 1;
					if (receivableCoupons.get(index).canRceive <= receivableCoupons.get(index).alreadyReceive) {
						receivableCoupons.get(index).isCanRceive = 1;
						couponAdapter.markReceived(index);
					}
				}
				// The server's info text is toasted for any status, success or not.
				if (!StringUtils.isBlank(data.info)) {
					showToastMessage(data.info);
				}
			}

			@Override
			public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
				dismissNoCancelProcess();
				showToastMessage("连接服务器失败，稍候重试");
			}
		});
	}

	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

	/**
	 * A non-blank H5 link opens in a web view; otherwise the product list opens filtered by the
	 * coupon's batch code.
	 */
	public void openCouponUse(String batchCode, String h5) {
		Intent intent;
		if (!StringUtils.isBlank(h5)) {
			intent = H5Navigator.createH5Intent(this, h5);
			intent.putExtra("condition", h5);
			intent.putExtra("is_duokebao_should_show", false);
		} else {
			intent = IntentUtils.buildIntent(this, R.string.host_product_list);
			intent.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, batchCode);
		}
		startActivity(intent);
	}

	class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Sets the flag and redraws all rows rather than just the changed one.
		 */
		public void markReceived(int index) {
			receivableCoupons.get(index).isCanRceive = 1;
			notifyDataSetChanged();
		}

		public int getReceivableCount() {
			return receivableCoupons.size();
		}

		private int getUsableTitlePosition() {
			// The usable title follows the receive title and every receivable coupon: 2 receivable
			// coupons put it at 3, and with none it is 0.
			return receivableCoupons.size() > 0 ? receivableCoupons.size() + 1 : 0;
		}

		@Override
		public int getItemCount() {
			// Each non-empty section adds one title row; 2 receivable and 3 usable coupons give 3
			// + 4 = 7 rows, and two empty lists give none.
			return (receivableCoupons.size() > 0 ? receivableCoupons.size() + 1 : 0) + (usableCoupons.size() > 0 ? usableCoupons.size() + 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			// Row layout: 0 is the receive title (type 2), then the receivable coupons (type 3),
			// then the usable title (type 0), then the usable coupons (type 1). An empty receivable
			// section has no rows, so the usable title is then at 0.
			int usableTitle = getUsableTitlePosition();
			if (usableTitle > 0 && position == 0) {
				return 2;
			} else if (position < usableTitle) {
				return 3;
			} else if (position == usableTitle) {
				return 0;
			} else if (position < usableTitle + 1 + usableCoupons.size()) {
				return 1;
			} else {
				// Positions beyond both sections get -1, which onCreateViewHolder turns into an
				// empty frame.
				return -1;
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			try {
				// Receivable rows are offset by the title at 0 and usable rows by the usable
				// title; with 2 receivable coupons, position 4 binds usable index 0. Any exception
				// while binding is caught and shown as a toast.
				if (holder instanceof ReceivableCouponHolder) {
					((ReceivableCouponHolder) holder).bindReceivable(receivableCoupons.get(position - 1), position, position - 1);
				} else if (holder instanceof UsableCouponHolder) {
					((UsableCouponHolder) holder).bindUsable(usableCoupons.get(position - getUsableTitlePosition() - 1), position , position - getUsableTitlePosition() - 1);
				}
			} catch (Exception e) {
				Toast.makeText(ReceiveQuanActivity.this, "请稍后再试", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			switch (viewType) {
				case 3: {
					// Coupon holders need createView before binding, since their view fields are
					// assigned only there.
					View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.receive_quan_item_new, parent, false);
					ReceivableCouponHolder holder = new ReceivableCouponHolder(ReceiveQuanActivity.this, view);
					holder.createView(view);
					return holder;
				}
				case 1: {
					View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.use_quan_item_new, parent, false);
					UsableCouponHolder holder = new UsableCouponHolder(ReceiveQuanActivity.this, view);
					holder.createView(view);
					return holder;
				}
				case 0:
					// Header rows wrap the single title views inflated in onCreate.
					return new HeaderHolder(useTitleView);
				case 2:
					return new PlaceholderHolder(receiveTitleView);
			}
			return new PlaceholderHolder(new FrameLayout(getApplicationContext()));
		}

		class HeaderHolder extends RecyclerView.ViewHolder {

			public HeaderHolder(View itemView) {
				super(itemView);
			}
		}

		class PlaceholderHolder extends RecyclerView.ViewHolder {

			public PlaceholderHolder(View itemView) {
				super(itemView);
			}
		}



		class UsableCouponHolder extends RecyclerView.ViewHolder {
			public RelativeLayout rootLayout;
			public TextView priceText;
			public TextView descText;
			public TextView nameText;
			public TextView dateText;
			public TextView productDescText;
			public TextView operateButton;

			/**
			 * The context is not kept; the view fields are filled later by createView.
			 */
			public UsableCouponHolder(Context context, View itemView) {
				super(itemView);
			}

			public void bindUsable(final GetCanToUseVO coupon, final int position, final int index) {

				// Usable coupons always take the can-receive background.
				rootLayout.setBackgroundResource(R.drawable.bg_coupon_can_receive);

				priceText.setText(coupon.denomination + "");
				descText.setText("满" + coupon.limitprice + "元可使用");

				// couponType "1" is labeled a shop coupon and "2" a platform coupon; other values
				// leave the label unchanged.
				if ("1".equals(coupon.couponType)) {
					nameText.setText("店铺券");
				} else if ("2".equals(coupon.couponType)) {
					nameText.setText("平台券");
				}

				// effectivetype 0 shows how many days the coupon stays valid after claiming, 1
				// shows the begin-end dates, and other values leave the date unchanged.
				if (coupon.effectivetype == 0) {
					dateText.setText("自领取后" + coupon.effectiveDays + "天可用");

				} else if (coupon.effectivetype == 1) {
					dateText.setText(coupon.begindate + "-" + coupon.enddate);
				}

				if (!StringUtils.isBlank(coupon.uselimitsay)) {
					productDescText.setText(coupon.uselimitsay);
				}

				operateButton.setText("立即使用");
				operateButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openCouponUse(coupon.batchCode, coupon.couponH5Url);
					}
				});
			}

			public void createView(View view) {
				rootLayout= (RelativeLayout) view.findViewById(R.id.rl_use_quan_root);
				priceText = (TextView) view.findViewById(R.id.tv_coupon_price);
				descText = (TextView) view.findViewById(R.id.tv_use_coupon_desc);
				nameText = (TextView) view.findViewById(R.id.tv_coupon_name);
				dateText = (TextView) view.findViewById(R.id.tv_coupon_use_date);
				productDescText = (TextView) view.findViewById(R.id.tv_coupon_use_product_desc);
				operateButton = (TextView) view.findViewById(R.id.tv_coupon_operate);
			}
		}

		class ReceivableCouponHolder extends RecyclerView.ViewHolder {
			public RelativeLayout rootLayout;
			public TextView priceText;
			public TextView priceDescText;
			public TextView brandText;
			public TextView dateText;
			public TextView titleText;
			public TextView receiveButton;
			public ImageView logoImage;

			public ReceivableCouponHolder(Context context, View itemView) {
				super(itemView);
			}

			public void bindReceivable(final GetCanToUseVO coupon, final int position, final int index) {
				// isCanRceive 1 means fully claimed: the row takes the received look and its
				// button opens the use page; otherwise the button claims through receiveCoupon
				// with this row's list index.
				if (coupon.isCanRceive == 1) {
					rootLayout.setBackgroundResource(R.drawable.bg_coupon_have_received);
					logoImage.setImageResource(R.drawable.receive_green);
					logoImage.setVisibility(View.VISIBLE);
					receiveButton.setText("立即使用");
					receiveButton.setTextColor(Color.parseColor("#7DD0CB"));
					receiveButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openCouponUse(coupon.batchCode, coupon.couponH5Url);
						}
					});
				} else {
					rootLayout.setBackgroundResource(R.drawable.bg_coupon_can_receive);
					logoImage.setVisibility(View.GONE);

					receiveButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							receiveCoupon(index, position);
						}
					});
				}

				// Prices here go through MiscUtils.formatPrice, while the usable row prints the
				// raw value.
				priceText.setText("" + MiscUtils.formatPrice(coupon.denomination));
				priceDescText.setText("满" + MiscUtils.formatPrice(coupon.limitprice) + "元可使用");

				if ("1".equals(coupon.couponType)) {
					brandText.setText("店铺券");
				} else if ("2".equals(coupon.couponType)) {
					brandText.setText("平台券");
				}

				// Any effectivetype other than 0 shows the fixed date range.
				if (coupon.effectivetype == 0) {
					dateText.setText("自领取后" + coupon.effectiveDays + "天可用");

				} else {
					dateText.setText(coupon.begindate + "-" + coupon.enddate);
				}

				if (!StringUtils.isBlank(coupon.uselimitsay)) {
					titleText.setText(coupon.uselimitsay);
				}
			}

			public void createView(View view) {
				rootLayout= (RelativeLayout) view.findViewById(R.id.ll_quan_root);
				priceText = (TextView) view.findViewById(R.id.coupon_listview_item_price);
				priceDescText = (TextView) view.findViewById(R.id.coupon_listview_item_pricedesc);
				brandText = (TextView) view.findViewById(R.id.coupon_listview_item_mpname);
				dateText = (TextView) view.findViewById(R.id.coupon_listview_item_date);
				titleText = (TextView) view.findViewById(R.id.coupon_listview_item_name);
				receiveButton = (TextView) view.findViewById(R.id.tv_reveive_quan);
				logoImage = (ImageView) view.findViewById(R.id.receive_logo);
			}
		}
	}
}
