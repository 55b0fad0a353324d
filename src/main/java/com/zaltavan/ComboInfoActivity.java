/*
 * Shows the combo packages of one product, passed in through the launching Intent, one combo at a
 * time, and lets the user add the selected combo to the cart or ask a pharmacist about it.
 * onCreate reads the extras, init binds the header, a grid of combo numbers and the shared bottom
 * buttons, then showCombo(0) renders the first combo. Tapping a grid cell clears the container and
 * renders that combo instead. Each combo view is built by createComboViewIfValid, then
 * createComboView, which adds child product rows plus createBottomBar. createBottomBar
 * reconfigures the activity-wide confirm, detail and shop buttons from the stock map and the
 * prescription status, so the last combo rendered decides their behaviour.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.adapter.ComboNumberAdapter;
import com.zaltavan.bean.BannerInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DecimalMath;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.QuantityStepper;
import com.zaltavan.widget.product.MyGridView;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComboInfoActivity extends BaseConsultPharmacistActivity {

	private LayoutInflater inflater;

	/**
	 * Images handed to the image browser when the header image is tapped; the tap does nothing if
	 * this is null or empty.
	 */
	private ArrayList<BannerInfo> imageVos;
	private TextView selectNameView;
	private Button confirmButton;
	private View particularsView;
	private Button detailButton;
	private Button shopButton;
	/**
	 * Set from the combo when the pharmacist-consult button is tapped.
	 */
	private String catalogId;

	public String comboUrl;
	public Double comboPrice;
	public Double comboOriginalPrice;
	/**
	 * Combos in display order; index i corresponds to grid label "套餐" + (i + 1) and to
	 * showCombo(i).
	 */
	private List<ProductDetailVO> combos;
	/**
	 * Stock state keyed by a combo's productNo; createBottomBar treats searchType above 0 as
	 * sellable, -1 as not on sale now, and anything else or a missing entry as out of stock.
	 */
	private HashMap<String, SearchKey> instockMap;
	private LinearLayout comboContainer;
	public ComboNumberAdapter numberAdapter;
	
	/**
	 * Shared by child rows and combo titles; both store their ProductDetailVO as the view tag,
	 * which this listener reads to route to the product page for that id.
	 */
	private OnClickListener productClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ProductDetailVO tag = (ProductDetailVO) view.getTag();
			
			DefaultUriRequest routerBuilder = new DefaultUriRequest(ComboInfoActivity.this, "yyw:///product");
			routerBuilder.putExtra("moduleCode", "product");
			routerBuilder.putExtra("productId", tag.id);
			routerBuilder.start();
			ComboInfoActivity.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	};

	/**
	 * Builds the quantity bar for one combo and, as a side effect, rewires the shared confirm,
	 * detail and shop buttons bound in init, so init must run before this.
	 */
	private View createBottomBar(final ProductDetailVO combo) {
		View view =inflater.inflate(R.layout.product_combo_bottom_bar, null);
		View comboBottom = view.findViewById(R.id.combo_bottom);
		ImageView combosubration = (ImageView) view.findViewById(R.id.combosubration);
		final TextView combolabel = (TextView) view.findViewById(R.id.combolabel);
		ImageView comboadd = (ImageView) view.findViewById(R.id.comboadd);
	
		SearchKey searchKey = instockMap.get(combo.productNo);
		// A null lookup or a searchType of 0 or below falls through to the unavailable branch at
		// the end.
		if (searchKey != null && searchKey.searchType > 0) {  
			// Prescription combos cannot be bought by quantity: the stepper bar and confirm button
			// are hidden and the particulars panel with detail and consult buttons is shown
			// instead.
			if (Goods.isPrescription(combo.prescription)) {
				comboBottom.setVisibility(View.GONE);
				
				particularsView.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
				
				String status = combo.comboPrescriptionStatus;
				if (status == null || status.equals("")) {
					detailButton.setVisibility(View.GONE);
				} else {
					// Status "1" shows "加入购物车" and "2" shows "登记购买", but both add the combo to the
					// cart the same way; any other non-empty status hides the button.
					if(status.equals("1") || status.equals("2")){
						detailButton.setVisibility(View.VISIBLE);
						detailButton.setBackgroundResource(R.drawable.cart_submit_btn_selector);
						detailButton.setText(status.equals("1")?"加入购物车":"登记购买");
						detailButton.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {						
								// Unlike the confirm path, no quantity is set here, so the Goods
								// keeps its default quantity.
								Goods goods = new Goods();
								goods.productId = combo.id;
								goods.price = combo.tcPriceNewPrice;
								goods.productType= combo.productNo;
								goods.goodsName= combo.productName;
								goods.label=3;
								// The feature switch picks the cart path; the sync path parses the
								// province id as an int, so a non-numeric id throws
								// NumberFormatException.
								if(SwitchHelper.isFeatureEnabled()) {
									CartSyncManager.instance.addItem(goods, AppConfig.cartSourceType, Integer.parseInt(AppConfig.getProvinceId()), null);
								} else {
									MainActivity.cartHelper.addToCart(goods, AppConfig.getProvinceId(), null);
								}
								showAddToCartDialog();
							}
						});
					}else{
						detailButton.setVisibility(View.GONE);
					}
				}
				
				// Records the combo id, catalog id and big catalog id on the activity for the
				// consult flow in the base class.
				shopButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openPharmacistConsult();
						consultType = combo.id;
	        			catalogId = combo.catalogId;
						fallbackCatalogId = Integer.toString(combo.bigCatalogId);
					}
				});
				shopButton.setText("咨询药师");
				shopButton.setBackgroundResource(R.drawable.detail_askhelp_btn);
				
				} else {	   
		       	
				// Non-prescription, in-stock combos show the quantity stepper and the plain
				// confirm button.
				comboBottom.setVisibility(View.VISIBLE);
				
				particularsView.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
				
				
			
			// The stepper drives the label and the minus and plus icons, swapping between the
			// disabled and enabled drawables given here; its count is read only when confirm is
			// tapped.
			final QuantityStepper stepper = new QuantityStepper(combolabel, combosubration, comboadd, R.drawable.icon_sub_disable,
			        R.drawable.icon_sub_enable, R.drawable.icon_add_disable, R.drawable.icon_add_enable);

			confirmButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Goods goods = new Goods();
					// The stepper count is truncated to int for the cart line.
					goods.quantity = (int) stepper.getCount();
					goods.productId = combo.id;
					goods.price = combo.tcPriceNewPrice;
					goods.productType= combo.productNo;
					goods.goodsName= combo.productName;
					goods.label=3;
					if(SwitchHelper.isFeatureEnabled()) {
						CartSyncManager.instance.addItem(goods, AppConfig.cartSourceType, Integer.parseInt(AppConfig.getProvinceId()), null);
					
					} else {
					MainActivity.cartHelper.addToCart(goods, AppConfig.getProvinceId(), null);}
					showAddToCartDialog();
				}
			});
			confirmButton.setText("确定");
			confirmButton.setBackgroundResource(R.drawable.cart_submit_btn_selector);
			}
		} else {
			// Unavailable combos hide both the stepper and the particulars panel and turn confirm
			// into a disabled-looking status label with no click handler.
			comboBottom.setVisibility(View.GONE);
			particularsView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			if(searchKey != null && searchKey.searchType == -1) {
				confirmButton.setText(getString(R.string.product_not_sell_now));
			} else {
				confirmButton.setText("缺货");
			}
		
			confirmButton.setBackgroundColor(getResources().getColor(R.color.add_car_noenable));
			confirmButton.setOnClickListener(null);
		}

		return view;
	}

	/**
	 * One row per product inside a combo: image, name, original price and "x" plus the unit count,
	 * with the product stored as the tag for productClickListener.
	 */
	private View createChildView(ProductDetailVO combo) {
		View view = inflater.inflate(R.layout.product_combo_child, null);
		ImageView img = (ImageView)view.findViewById(R.id.combo_product_iamge);
		TextView name = (TextView)view.findViewById(R.id.combo_product_name);
		TextView price = (TextView)view.findViewById(R.id.combo_product_price);
		TextView quantity = (TextView)view.findViewById(R.id.combo_product_quantity);
		
		OssImageLoader.load(this, combo.mainImg5, img);
		name.setText(combo.productName);
		price.setText(MiscUtils.formatYuan(combo.originalPrice));
		quantity.setText("x" + combo.tcdDetailCount);
		
		view.setTag(combo);
		view.setOnClickListener(productClickListener);
		
		return view;
	}

	/**
	 * The title, like each row, opens the combo's own product page. The savings line is old price
	 * minus new price, e.g. 100 and 80 give "立省" plus the formatted 20.
	 */
	private View createComboView(ProductDetailVO combo, int position) {
		View view = inflater.inflate(R.layout.product_combo, null);

		View titleContainer = view.findViewById(R.id.combo_title_container);
		titleContainer.setTag(combo);
		titleContainer.setOnClickListener(productClickListener);
		TextView nickName = (TextView)view.findViewById(R.id.combo_nick_name);
		TextView name = (TextView)view.findViewById(R.id.combo_name);
		TextView price = (TextView)view.findViewById(R.id.combo_price);
		TextView discount = (TextView)view.findViewById(R.id.combo_discount_price);
		LinearLayout container = (LinearLayout)view.findViewById(R.id.combo_products_container);

		List<ProductDetailVO> children = combo.comboProducts;
		if (children != null && children.size() > 0)
			for (ProductDetailVO child : combo.comboProducts) {
				container.addView(createChildView(child));
			}
		View bottomBar = createBottomBar(combo);
		// A null bottom bar discards the whole combo view, and showCombo then adds only the
		// spacer.
		if (bottomBar != null) {
			container.addView(bottomBar);
		} else {
			return null;
		}
		// position is zero-based, so position 0 is labelled "套餐1：".
		nickName.setText("套餐" + (position+1) + "：");
		name.setText(combo.productName);		
		name.setTag(combo);
		price.setText(MiscUtils.formatYuan(combo.tcPriceNewPrice));
		discount.setText("立省"+MiscUtils.formatYuan(DecimalMath.subtract2(combo.tcPriceOldPrice,combo.tcPriceNewPrice)));

		return view;
	}

	private View createComboViewIfValid(ProductDetailVO combo, int position) {
		// A combo is skipped when it has no products, when its status is not 0, or when it is just
		// one product with a count of 1 or less; for example, a single product with tcdDetailCount
		// 2 is still shown.
		if (combo == null || combo.comboProducts == null || combo.comboProducts.size() == 0
		        || combo.status != 0
		        || (combo.comboProducts.size() <= 1 && combo.comboProducts.get(0).tcdDetailCount <= 1))
			return null;

		return createComboView(combo, position);
	}

	private void init() {
		inflater = LayoutInflater.from(this);

		comboContainer = (LinearLayout)findViewById(R.id.combo_info_container);

		ImageView imageView = (ImageView)findViewById(R.id.combo_img);
		TextView priceView = (TextView)findViewById(R.id.combo_price);
		TextView originPriceView = (TextView)findViewById(R.id.combo_original_price);
		selectNameView = (TextView)findViewById(R.id.combo_select_name);

		OssImageLoader.load(this, comboUrl, imageView);
		priceView.setText(MiscUtils.formatYuan(comboPrice));
		// Relies on readIntentExtras having run, since unboxing a null Double here would throw.
		if(comboOriginalPrice != 0) {
			originPriceView.setText(MiscUtils.formatYuan(comboOriginalPrice));
			originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
			        | Paint.ANTI_ALIAS_FLAG);
			originPriceView.setVisibility(View.GONE);
		}

		// The back button and the top area both simply close the screen.
		findViewById(R.id.combo_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.combo_top).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		final ArrayList<String> items = new ArrayList<>();
		// One label per combo, numbered from 1; a null combos list, from a missing extra, would
		// throw here.
		for (int i = 1; i < combos.size()+1; ++i) {
			items.add("套餐" + i);
		}

		MyGridView gridView = (MyGridView)findViewById(R.id.combo_number_gv);
		numberAdapter = new ComboNumberAdapter(this, items);
		gridView.setAdapter(numberAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// Updates the selected label and grid highlight, then replaces the container
				// contents so only the chosen combo is shown.
				selectNameView.setText(items.get(position));	
				numberAdapter.setSelectedPosition(position);
				numberAdapter.notifyDataSetChanged();
				comboContainer.removeAllViews();
				showCombo(position);
			}
		});
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageVos == null||imageVos.size() == 0) {
					return;
				}
			
				Intent intent = IntentUtils.buildIntent(ComboInfoActivity.this, R.string.host_image_browser);
	            intent.putExtra(ImageBrowserActivity.IMAGES_EXTRA, imageVos);
	            intent.putExtra("position", 0);
				startActivity(intent);
			}
			
		});
		
		// These shared buttons are bound last in init but before onCreate calls showCombo, which
		// createBottomBar depends on.
		confirmButton = (Button) findViewById(R.id.combo_confirm_btn);
		particularsView = findViewById(R.id.combo_particulars);
		detailButton = (Button) findViewById(R.id.combo_detail);
		shopButton = (Button) findViewById(R.id.combo_shop_btn);

	}
	
	/**
	 * After a cart add, offers to open the cart page; it proceeds only when the network check
	 * passes, otherwise it shows a toast and leaves the dialog open.
	 */
	protected void showAddToCartDialog() {

		showConfirmDialog("恭喜，成功加入购物车。 立即去购物车查看？ ", new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isNetworkAvailable2()) {
					Intent intent = new Intent(ComboInfoActivity.this, SingleTaskH5Activity.class);
					intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(ComboInfoActivity.this).getModulesPath() + "/cart/index.html");
					intent.putExtra("is_duokebao_should_show", false);
					intent.putExtra("has_top_title", false);
					startActivity(intent);
					dismissDialog();
				} else {
					showToastMessage("网络异常,请检查网络");
				}
			}

		});

	}
	
	/**
	 * Must run before init, which reads comboUrl, the prices and combos; an extra that is absent
	 * leaves its field null, and the prices default to 0.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();

		comboUrl = intent.getStringExtra("combo_url");
		intent.getStringExtra("combo_id");
		comboPrice = intent.getDoubleExtra("combo_price", 0);
		comboOriginalPrice = intent.getDoubleExtra("combo_original_price", 0);

		imageVos = (ArrayList<BannerInfo>)intent.getSerializableExtra("imgVos");
		product = (ProductDetailInfo)intent.getSerializableExtra("detailVO");
		combos = (ArrayList<ProductDetailVO>)intent.getSerializableExtra("comboInfo");
		instockMap = (HashMap<String, SearchKey>)intent.getSerializableExtra("comboInstock");
	}

	/**
	 * Adds the combo view if it is valid, then always appends a 10dp spacer, so an invalid combo
	 * still leaves a blank gap.
	 */
	public void showCombo(int position) {
		ProductDetailVO detailVO = combos.get(position);
		View child = createComboViewIfValid(detailVO, position);
		if (child != null) {
			comboContainer.addView(child);
		}
		
		View view = new View(this);
		view.setBackgroundColor(Color.parseColor("#f8f8f8"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, MiscUtils.dp2pxContext(this, 10f));
		comboContainer.addView(view, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readIntentExtras();
		init();
		
		showCombo(0);
	}
	
	@Override
	protected void onResume() {
	  
	    super.onResume();
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.product_combo_info;
	}

	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

}
