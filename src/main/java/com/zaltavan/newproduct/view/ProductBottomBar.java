/*
 * Drives the product page's bottom action bar: it binds views from the host activity, sets up a
 * quantity stepper, and chooses which buttons and labels to show from the product detail read out
 * of the extras. The constructor runs readArguments and then init, and init runs bindViews,
 * initNumberStepper, bindClickListeners, initSlideAnimation, setProductDetail and refreshButtons
 * in that order, so views and the stepper exist before any state is applied to them. Adding to the
 * cart either hands a single Goods item to the activity or, for series products, loads and caches
 * series attributes and opens SeriesPropertiesActivity. Both the handler path and fetchSeriesData
 * end in openSeriesProperties.
 */
package com.zaltavan.newproduct.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.BaseConsultPharmacistActivity;
import com.zaltavan.R;
import com.zaltavan.SeriesPropertiesActivity;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.QuantityStepper;
import com.zaltavan.util.RecommendCache;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductBottomBar {
    /**
     * Guards the series branch of addToCart: it is cleared for one second after each series tap
     * and set again by the 2455 message handler, so rapid repeat taps don't start duplicate
     * fetches.
     */
    public boolean canAddToCart;
    /**
     * Taken from the canbuy_num extra and 0 when that key is absent; initNumberStepper copies it
     * into maxBuyNum, replacing the constructor's 100.
     */
    public int canBuyNum;
    public int maxBuyNum;
    /**
     * Overwritten by refreshButtons with the stepper's minimum, so the constructor's 0 only holds
     * until init finishes.
     */
    public int minBuyNum;
    public ImageView favImage;
    protected ProductDetailInfo productDetail;
    protected boolean isSeries;
    private TranslateAnimation slideAnimation;
    private TextView addToCartButton;
    private TextView cartNumLabel;
    private View cartButton;
    private TextView numberLabel;
    private LinearLayout favButton;
    private QuantityStepper numberStepper;
    private ImageView numberAdd;
    private ImageView numberSubtract;
    private TextView consultButton;
    private LinearLayout numberAddParent;
    private BaseConsultPharmacistActivity activity;
    private boolean favorited = false;

    private Handler handler;

    /**
     * Series attributes cached after the first successful fetch; fetchSeriesData reuses them
     * instead of requesting again.
     */
    private RecommendCache seriesData;

    /**
     * favorited is unboxed on assignment, so a null Boolean throws; extras must carry detailVO,
     * because init dereferences productDetail immediately.
     */
    public ProductBottomBar(BaseConsultPharmacistActivity activity, Bundle extras,
                            Boolean favorited) {
        this.minBuyNum = 0;
        this.maxBuyNum = 100;
        this.canAddToCart = true;
        this.activity = activity;
        readArguments(extras);
        this.favorited = favorited;
        init();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addproduct_tocar:
                    addToCart();
                    break;
                case R.id.consulting_pharmacist_btn_parent:
                    // 判断是否是o2o商品
                    if (!productDetail.sellerType.equals("o2o")) {
                        activity.openPharmacistConsult();
                    } else {
                        // 如果是o2o商品则，dialog显示药到家电话
                        // 逻辑为字符串分割后，截取:后的字符串
                        String takeDrugToHomeTel = "";
                        String sourceStr = productDetail.o2oTelephoneDesc;
                        if (!StringUtils.isBlank(sourceStr)) {
                            // Splits on the full-width colon only: a description of the form
                            // "label：value" yields "value"; with no such colon the phone stays
                            // empty, but the dialog is still shown.
                            String[] s = sourceStr.split("：");
                            if (s.length >= 2) {
                                takeDrugToHomeTel = s[1];
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("telephone", takeDrugToHomeTel);
                            activity.showDialog(6960, bundle);
                        } else {
                            Toast.makeText(activity, "药师电话为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.new_product_car:
                    Intent intent = new Intent(activity, SingleTaskH5Activity.class);
                    // Opens the cart page as a file URL under the locally stored H5 modules
                    // directory, with two false flags passed alongside.
                    intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(activity).getModulesPath() + "/cart/index.html");
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    activity.startActivity(intent);
                    break;
                case R.id.new_product_fav:
                    // The favorite tap only delegates to the activity; this class's favorited flag
                    // changes only through the constructor and setFavorited.
                    if (favorited) {
                        activity.onConsultDialogShown();
                    } else {
                        if (activity.isNetworkAvailable()) {
                            activity.onConsultDialogDismissed();
                        } else {
                            activity.showToast(R.string.collection_need_login);
                            activity.onPushUnavailable();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void addToCart() {
        if (productDetail == null) {
            activity.showToastMessage("没有成功加载商品!");
            return;
        }
        // A product not flagged special and with no related items is handled as a single item; any
        // other case goes through the series flow.
        if (!isSeries && (productDetail.recommendations == null || productDetail.recommendations.relatedList == null || productDetail.recommendations.relatedList.size() <= 0)) {// 单一商品
            if (productDetail.isCanBuy(maxBuyNum)) {
                Goods item = new Goods();
                item.productId = productDetail.id;
                item.price = productDetail.originalPrice;
                item.productType = productDetail.productNo;
                item.goodsName = productDetail.productName;
                item.label = productDetail.getItemType();
                {
                    // Quantity rules, for example: with max 3, a count of 5 shows a stock toast
                    // and adds nothing; with min 2, a count of 1 is raised to 2 and the stepper is
                    // reset; with min 0, a count of 0 still adds 1, because buyNum is floored at
                    // 1.
                    int buyNum = (int) numberStepper.getCount();
                    if (buyNum > maxBuyNum) {
                        activity.showToastMessage("该商品仅剩" + maxBuyNum + "件!");
                        return;
                    }
                    if (buyNum < minBuyNum) {
                        buyNum = minBuyNum;
                        numberStepper.reset(String.valueOf(buyNum));
                    }
                    buyNum = buyNum < 1 ? 1 : buyNum;
                    item.quantity = buyNum;
                    activity.addToCart(item, null);
                }
                // Reached only after activity.addToCart; the analytics event records the final
                // quantity as its value, with an empty feature map.
                activity.showToastMessage("加入购物车成功");
                HashMap<String, String> features = new HashMap<String, String>();
                MobclickAgent.onEventValue(activity, "add_to_cart", features, item.quantity);
            }
        } else {
            // 系列品类
            if (canAddToCart) {
                fetchSeriesData();
                canAddToCart = false;
                // The one-second reset is posted on the bar's lazily created handler, so it runs
                // on the thread that created that handler.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canAddToCart = true;
                    }
                }, 1000);
            }
        }
    }

    /**
     * 界面元素引用
     */
    private View bottomAddCarParent;

    private void bindViews() {

        bottomAddCarParent = activity.findViewById(R.id.product_bottom_add_car_parent);
        // Returning true consumes touches that reach the bar's container, so taps on its empty
        // areas don't fall through to the page behind it.
        bottomAddCarParent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        numberLabel = (TextView) activity.findViewById(R.id.numberlabel);
        numberAdd = (ImageView) activity.findViewById(R.id.numberadd);
        numberSubtract = (ImageView) activity.findViewById(R.id.numbersubration);
        addToCartButton = (TextView) activity.findViewById(R.id.addproduct_tocar);
        cartButton = activity.findViewById(R.id.new_product_car);
        numberLabel = (TextView) activity.findViewById(R.id.numberlabel);
        consultButton = (TextView) activity.findViewById(R.id.consulting_pharmacist_btn_parent);
        numberAddParent = (LinearLayout) activity.findViewById(R.id.numberadd_parent);
        favButton = (LinearLayout) activity.findViewById(R.id.new_product_fav);
    }

    /**
     * Missing keys leave the defaults in place: productDetail stays null and canBuyNum stays 0.
     */
    private void readArguments(Bundle extras) {
        if (extras != null) {
            if (extras.containsKey("isPrescription") && extras.getInt("isPrescription") > 0) {
            }
            if (extras.containsKey("detailVO")) {
                productDetail = (ProductDetailInfo) extras.getSerializable("detailVO");
            }
            if (extras.containsKey("canbuy_num")) {
                canBuyNum = extras.getInt("canbuy_num");
            }
        }
    }

    /**
     * 底部加到购物车动画
     */
    private void initSlideAnimation() {
        Animation fadein = AnimationUtils.loadAnimation(activity, R.anim.dialog_in);
        Animation fadeout = AnimationUtils.loadAnimation(activity, R.anim.dialog_out);

        // Slides in from one parent-width to the right to its own position over 500 ms and stays
        // there; the listener hides the cart button while the animation runs and shows it again
        // when it ends.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slideAnimation.setDuration(500);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                cartButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cartButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化数量选择器
     */
    private void initNumberStepper() {
        // Built from the bound views, so bindViews must run first; the minimum comes from
        // productDetail.getMoq() and the maximum from canBuyNum.
        numberStepper = new QuantityStepper(numberLabel, numberSubtract, numberAdd, R.drawable.icon_sub_disable,
                R.drawable.icon_sub_enable, R.drawable.icon_add_disable, R.drawable.icon_add_enable);
        maxBuyNum = canBuyNum;
        numberStepper.setMin(productDetail.getMoq());
        numberStepper.setMax(maxBuyNum);
    }

    /**
     * Handles message 2455 by dismissing the progress dialog, re-enabling adding, and opening the
     * series page when the result code is 1 and carries data; any other code does nothing further.
     */
    private void handleResponse(Message msg) {
        switch (msg.what) {
            case 2455:// 系列商品
                activity.dismissProcessDialog();
                canAddToCart = true;
                ApiResult data = (ApiResult) msg.obj;
                if (data.code == 1) {
                    if (data.data != null) {
                        seriesData = (RecommendCache) data.data;
                        openSeriesProperties(seriesData);

                    } else {
                        activity.showToastMessage("数据获取失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The consult button gets its listener separately, in showConsultOnly or updateButtonState.
     */
    private void bindClickListeners() {
        addToCartButton.setOnClickListener(clickListener);
        cartButton.setOnClickListener(clickListener);
        favButton.setOnClickListener(clickListener);
    }

    /**
     * 只显示咨询按钮，隐藏购物车按钮和数字选择器 isO2O
     */
    private void showConsultOnly() {
        numberAddParent.setVisibility(View.GONE);
        addToCartButton.setVisibility(View.GONE);
        consultButton.setVisibility(View.VISIBLE);
        consultButton.setText("如需购买，联系药师询问");
        // 设置点击事件
        consultButton.setOnClickListener(clickListener);
    }

    /**
     * Always shows the consult button. "1" and "2" only relabel the add button, "3" hides both the
     * stepper and the add button, and null, empty or any other value leaves them as they are.
     */
    public void updateButtonState(String state) {
        consultButton.setVisibility(View.VISIBLE);
        // 设置点击事件
        consultButton.setOnClickListener(clickListener);
        if (state == null || state.equals("")) {

        } else if (state.equals("1")) {
            addToCartButton.setText("加入购物车");
        } else if (state.equals("2")) {
            addToCartButton.setText("登记购买");
        } else if (state.equals("3")) {
            numberAddParent.setVisibility(View.GONE);
            addToCartButton.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use and then reused, so the delayed reset from addToCart and any message
     * sent to it share one handler, and messages are routed to handleResponse.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    handleResponse(msg);
                }
            };
        }
        return handler;
    }

    public void init() {
        bindViews();
        initNumberStepper();
        bindClickListeners();
        initSlideAnimation();
        // setProductDetail runs before refreshButtons, so the official-product state is applied
        // first and the stock-driven labels can then override it.
        setProductDetail(productDetail);
        refreshButtons();
    }

    /**
     * 查询series商品关联
     */
    public void fetchSeriesData() {
        // With nothing cached, it requests series data by product id and province, then parses the
        // JSON with SkuAttributeParser and caches the result. A parse failure leaves seriesData
        // null, so the next tap requests again.
        if (seriesData == null) {
            activity.showProcessDialog();
            Map<String, Object> params = new HashMap<>();
            params.put("itemcode", productDetail.id);
            params.put("province", AppConfig.getProvinceId());
            new ProductService().getProductSeries(params, new ApiListener<String>() {
                @Override
                public void onSuccess(@NonNull String data) {
                    // The callbacks dismiss the progress dialog shown before the request.
                    activity.dismissProcessDialog();
                    try {
                        JSONObject rawResponse = new JSONObject(data);
                        SkuAttributeParser parser = new SkuAttributeParser();
                        seriesData = parser.buildAttributes(rawResponse);
                        openSeriesProperties(seriesData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToastMessage("数据获取失败");
                    }
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable error) {
                    activity.dismissProcessDialog();
                    activity.showToastMessage("数据获取失败");
                }
            });
        } else {
            openSeriesProperties(seriesData);
        }
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setBottomBarVisibility(int visibility) {
        // Skips the call when the views aren't bound yet or the visibility already matches.
        if (bottomAddCarParent != null) if (bottomAddCarParent.getVisibility() != visibility) bottomAddCarParent.setVisibility(visibility);
    }

    /**
     * Also refreshes the favorite icon from the current favorited flag. For non-o2o official
     * products it disables the stepper, applies prescriptionStatus through updateButtonState and
     * wires the cart badge; o2o products get only the consult button.
     */
    public void setProductDetail(ProductDetailInfo productDetail) {
        this.productDetail = productDetail;
        isSeries = productDetail.special;
        boolean isOfficial = productDetail.official;
        favImage = activity.findViewById(R.id.new_product_fav_img);
        favImage.setImageResource(favorited ? R.drawable.new_product_fav_s : R.drawable.new_product_fav);
        // 不是o2o商品，则展示完整按钮组
        if (!productDetail.sellerType.equals("o2o")) {
            // 如果是官方直供商品
            if (productDetail.official) {
                // 数字选择器禁用
                numberStepper.setEnabled(false);
                // 更新咨询按钮
                updateButtonState(productDetail.prescriptionStatus);

                // 购物车按钮
                cartNumLabel = (TextView) activity.findViewById(R.id.cartnum_label);
                activity.setTargetViews(cartButton, cartNumLabel);
                activity.updateBadge(cartNumLabel);
            }
        } else {
            // 如果是o2o商品则隐藏购物车按钮和数字选择器，仅显示咨询按钮
            showConsultOnly();
        }
    }

    /**
     * Re-reads the stepper's limits, sets its range to the MOQ through maxBuyNum, and resets the
     * count to the minimum read just before; for example, an MOQ of 2 and a max of 10 give a count
     * of 2.
     */
    public void refreshButtons() {
        maxBuyNum = (int) numberStepper.getMax();
        minBuyNum = (int) numberStepper.getMin();
        numberStepper.setRange(productDetail.getMoq(), maxBuyNum);
        numberStepper.reset(String.valueOf(minBuyNum));
        // A ZZP material type hides the stepper and turns the add button into an inert label,
        // showing an out-of-stock label when maxBuyNum is -1 and a gift label otherwise.
        if (productDetail != null) if (productDetail.materialType.equals("ZZP")) {
            numberLabel.setVisibility(View.GONE);
            numberAdd.setVisibility(View.GONE);
            numberSubtract.setVisibility(View.GONE);
            cartButton.setVisibility(View.VISIBLE);
            addToCartButton.setOnClickListener(null);
            numberStepper.setEnabled(false);
            if (maxBuyNum == -1) {
                addToCartButton.setText("无货");
            } else {
                addToCartButton.setText("赠品");
            }
            addToCartButton.setBackgroundColor(activity.getResources().getColor(R.color.add_car_noenable));

        } else {

            if (productDetail.isCanBuy(maxBuyNum)) {
                // 预约订购按钮
                if (productDetail.sellType.equals("3")) {
                    addToCartButton.setText("我要订购");
                    addToCartButton.setBackgroundResource(R.drawable.btn_green_selector);
                } else if (!productDetail.official) {
                    //官方直供商品文案不要加入购物车
                    addToCartButton.setText("加入购物车");
                }
                addToCartButton.setOnClickListener(clickListener);

            } else {
                // Unbuyable products lose both the click listener and the stepper; a maxBuyNum of
                // -1 selects the not-on-sale string resource instead of the out-of-stock text.
                addToCartButton.setOnClickListener(null);
                numberStepper.setEnabled(false);
                if (maxBuyNum == -1) {
                    addToCartButton.setText(activity.getString(R.string.product_not_sell_now));
                } else {
                    addToCartButton.setText("缺货");
                }
                addToCartButton.setBackgroundColor(activity.getResources().getColor(R.color.add_car_noenable));
            }
        }
        // The cart badge targets are wired again on every refresh, whichever branch ran.
        cartNumLabel = (TextView) activity.findViewById(R.id.cartnum_label);
        activity.setTargetViews(cartButton, cartNumLabel);
        activity.updateBadge(cartNumLabel);
    }

    /**
     * Passes the current stepper count and product fields to SeriesPropertiesActivity along with
     * the series data; without series data or product it only shows a toast.
     */
    public void openSeriesProperties(RecommendCache seriesData) {
        if (seriesData != null && productDetail != null) {
            Intent toProperties = new Intent(activity, SeriesPropertiesActivity.class);
            toProperties.putExtra("seriesimg_url", productDetail.mainImg3);
            toProperties.putExtra("seriesshopping_num", numberStepper.getCount());
            toProperties.putExtra("product_price", productDetail.originalPrice);
            toProperties.putExtra("product_name", productDetail.productName);
            toProperties.putExtra("product_id", productDetail.id);
            toProperties.putExtra("limit_num", productDetail.getLimitQgCount());
            toProperties.putExtra("car_button_state", productDetail.prescriptionStatus);
            toProperties.putExtra("car_button_state_ext", productDetail.drugLevel);
            toProperties.putExtra("car_button_url", productDetail.carButtonUrl);
            toProperties.putExtra("series_util", seriesData);
            activity.startActivity(toProperties);
        } else {
            activity.showToastMessage("系列品不存在!");
        }
    }
}
