/*
 * Runs the bottom purchase bar of a product detail screen: the cart entry, the add-to-cart or
 * order button, buy-now, the consultation button, the stock-notify button and the arrival-time
 * line. initData finds the views, and onViewCreated then sizes the bar and creates the quantity
 * stepper, the click wiring and the slide animation, so both must run before any refresh method.
 * onProductSelected sets a first layout from the seller type, and refreshBuyBar later applies
 * quantity limits, stock, prescription and seller rules, then gives the cart entry and badge to
 * the host activity. onClick routes each button by view id to reporting, cart adding, H5 pages or
 * chats, and the canAddCar flag is shared by the add and buy paths to hold back repeated requests.
 */
package com.zaltavan.newproduct.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zenlavel.android.net.ApiListener;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.analysis.SkuAttributeParser;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.api.vo.ProductArriveTimeVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.view.ArriveTimeLoader;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.AbTestManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.QuantityStepper;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.WebViewBrowser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses productState, productActivity, activity, dataLoaded and rootView from NewProductFragment.
 * onClick ignores every tap while productState is null, but the refresh methods read
 * productActivity without a null check.
 */
public class NewProductFragmentOfAddCar extends NewProductFragment {

    private LinearLayout addCartLayout;
    public View addCarView;
    public ImageView carIcon;
    public TextView carText;
    private TextView buyButton;
    private TextView consultButton;
    private TextView notStockNotify;
    private TextView arriveTimeText;
    private TextView addCarLabel;
    private TextView notSaleText;
    private View shopView;
    private LinearLayout rightLayout;
    /**
     * Built in onViewCreated. Its count, minimum and maximum are the source for the add-to-cart
     * quantity and for minQuantity and maxQuantity.
     */
    public QuantityStepper quantityHelper;
    private TextView cartNumLabel;
    private TextView zzpText;
    /**
     * minQuantity and maxQuantity start at 0 and 100 and are overwritten from the stepper on each
     * refreshBuyBar. maxQuantity is passed to isCanBuy, and a value of -1 together with
     * businessCode 1 selects the not-for-sale layout.
     */
    public int minQuantity = 0;
    /**
     * Read in refreshBuyBar but not written in this class. A value above 0 shows the consult text
     * for official products and skips the arrival-time and recommendation requests.
     */
    public int pendingCount;
    public int maxQuantity = 100;
    private LinearLayout addCarBottomLayout;
    /**
     * Cleared for one second after an add in addToCart and for the whole request in
     * loadCartStatus. Both of that request's callbacks set it back to true, so a failed request
     * does not leave it blocked.
     */
    public boolean canAddCar = true;
    public boolean stockLoaded = false;

    private LinearLayout addCarRoot;
    /**
     * Created once in initAddCarAnimation and replayed by startAddCarAnimation.
     */
    private TranslateAnimation slideAnimation;

    /**
     * Clearing arriveTimeTip on the activity keeps it in step with the hidden line, and a stockout
     * dialog that is showing is told to redraw without the tip.
     */
    private void hideArriveTime() {
        arriveTimeText.setVisibility(View.GONE);
        productActivity.arriveTimeTip = "";
        if (productActivity.stockoutDialog != null && productActivity.stockoutDialog.isShowing()) {
            productActivity.stockoutDialog.refreshCartState();
        }
    }


    /**
     * Hides every purchase control in the bar but leaves the cart entry, the consult layout and
     * the shop view as they are. The giftable path calls it and then shows only the buy-now
     * button.
     */
    private void hideBuyViews() {
        addCarRoot.setVisibility(View.GONE);
        notSaleText.setVisibility(View.GONE);
        notStockNotify.setVisibility(View.GONE);
        consultButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        zzpText.setVisibility(View.GONE);
    }

    private void initAddCarAnimation() {
        AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_in);
        AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_out);
        // fromX is RELATIVE_TO_PARENT 1.0, so the view starts one full parent width to the right
        // and slides to its own place, with no vertical move. fillAfter keeps the final position
        // after the 500 ms run.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(500);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The cart view is made visible again once the slide ends.
                addCarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The cart view is set invisible when the slide starts.
                addCarView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initQuantityHelper() {
        // The first three constructor arguments are null and only the four disabled and enabled
        // drawables for the two buttons are given. The range comes later from setRange in
        // refreshBuyBar or resetAddCarState.
        quantityHelper = new QuantityStepper(null, null, null, R.drawable.icon_sub_disable, R.drawable.icon_sub_enable, R.drawable.icon_add_disable, R.drawable.icon_add_enable);
    }

    /**
     * With isConsult true it reports the click and opens askUrl: a logged-out user goes through
     * gotoPageWithBundle with isGoToNextActivity set, while a logged-in user gets an H5 intent in
     * a new task. With false it logs the widget track and opens the pharmacist consult.
     */
    private void handleConsultAction(boolean isConsult, View view) {
        if (isConsult) {
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId", "I0108");
            map.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(map);

            if (!UserUtils.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("condition", productState.askUrl);
                bundle.putBoolean("isGoToNextActivity", true);
                productActivity.gotoPageWithBundle(R.string.host_h5, bundle);
            } else {
                Intent intent = H5Navigator.createH5Intent(productActivity, productState.askUrl);
                intent.putExtra("condition", productState.askUrl);
                intent.putExtra("is_duokebao_should_show", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            productActivity.logWidgetTrack();
            productActivity.openPharmacistConsult();
        }
    }


    private void onStockNotifyClick(View view) {
        // Only reports a click for the given page id. No page is opened here.
        openPageById("I3561");
    }

    /**
     * Shows the tip in a fixed blue colour and stores it on the activity, so a stockout dialog
     * that is showing can redraw with it.
     */
    private void showArriveTime(String arriveTip) {
        arriveTimeText.setVisibility(View.VISIBLE);
        arriveTimeText.setText(arriveTip);
        arriveTimeText.setTextColor(Color.parseColor("#5577FB"));

        productActivity.arriveTimeTip = arriveTip;
        if (productActivity.stockoutDialog != null && productActivity.stockoutDialog.isShowing()) {
            productActivity.stockoutDialog.refreshCartState();
        }
    }

    private void resetAddCarButton() {
        addCarLabel.setTextColor(Color.parseColor("#FFFFFF"));
        addCarLabel.setText("加入购物车");
        consultButton.setVisibility(View.GONE);

        // The background is cleared to 0 and the image set to null before the icon is applied, so
        // no drawable from an earlier state stays on the icon.
        carIcon.setBackgroundResource(0);
        carIcon.setImageDrawable(null);
        carIcon.setBackgroundResource(R.drawable.new_product_detail_car_icon);
    }

    private void bindClickListeners() {
        // All three views call back into onClick, which tells them apart by view id. The buy-now
        // button and the bottom consult layout get the same listener in initData.
        addCarRoot.setOnClickListener(this);
        addCarView.setOnClickListener(this);
        shopView.setOnClickListener(this);
    }

    /**
     * Bar height is 7.2% of ScreenUtils.getAppScreenHeight(). For example, 2000 gives (int) (2000 * 0.072) = 144 px. The
     * width is taken straight from ScreenUtils.getAppScreenWidth().
     */
    private void adjustBottomBarSize() {
        float ratio = ScreenUtils.getAppScreenHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) addCartLayout.getLayoutParams();
        layoutParams.height = (int) (ratio * 0.072);
        layoutParams.width = ScreenUtils.getAppScreenWidth();
        addCartLayout.setLayoutParams(layoutParams);
    }

    /**
     * updateIcon swaps the cart icon and caption depending on whether buyType is 1. The bottom
     * layout is shown unless prescriptionStatus is "3", pharmacist mode is on or isDoctor is true;
     * in those cases the consult button takes its place. Callers in this class pass isDoctor
     * false, so the click goes to the pharmacist branch of handleConsultAction.
     */
    private void updateConsultButton(boolean updateIcon, boolean showBuy, boolean isDoctor) {

        if (updateIcon) {
            if (productActivity.product.buyType == 1) {
                carIcon.setBackgroundResource(0);
                carIcon.setImageDrawable(null);
                carIcon.setBackgroundResource(R.drawable.new_product_detail_needlist_icon);
                carText.setText("需求清单");

            } else {
                carIcon.setBackgroundResource(0);
                carIcon.setImageDrawable(null);
                carIcon.setBackgroundResource(R.drawable.new_product_detail_car_icon);
                carText.setText("购物车");
            }
        }
        if (!("3".equals(productActivity.product.prescriptionStatus)) && !productActivity.pharmacistMode && !isDoctor) {
            addCarBottomLayout.setVisibility(View.VISIBLE);
            consultButton.setVisibility(View.GONE);
        } else {
            addCarBottomLayout.setVisibility(View.GONE);
            consultButton.setVisibility(View.VISIBLE);

            if (isDoctor) {
                consultButton.setText("咨询医生换药");
            } else {
                consultButton.setText("咨询药师换药");
            }
            // The listener is reset on every call, so it replaces any listener set on the consult
            // button earlier in the refresh.
            consultButton.setOnClickListener(view -> {
                handleConsultAction(isDoctor, view);
            });
        }
    }

    private void showBuyButtonIfEnabled() {
        // A null or empty productBuyNow hides the buy-now button.
        if (!TextUtils.isEmpty(AbTestManager.productBuyNow)) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * The right layout is narrowed only when both the bottom layout and the shop view are visible,
     * so the notify button fits beside them. For example, ScreenUtils.getScreenWidth() = 1080 gives a width of (int)
     * (1080 / 2.5) = 432 px and a height of 36 dp.
     */
    private void showStockNotify() {
        if (addCarBottomLayout.getVisibility() == View.VISIBLE && shopView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() / 2.5), DensityUtils.dpToPxApp(36.0f));
            rightLayout.setLayoutParams(params);
        }
        notStockNotify.setVisibility(View.VISIBLE);
        notStockNotify.setOnClickListener(view -> {
            onStockNotifyClick(view);
        });

    }

    private void showPharmacistConsult() {
        // Used for o2o sellers: the add button is hidden, and the consult button, with this
        // fragment as its listener, takes its place.
        addCarRoot.setVisibility(View.GONE);
        consultButton.setVisibility(View.VISIBLE);
        consultButton.setText("如需购买，联系药师询问");
        consultButton.setOnClickListener(this);
    }

    /**
     * Does nothing when the fragment is detached. The request sends requestType "1", the product
     * id and its catalog id.
     */
    private void loadRecommendGoods() {
        if (getActivity() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("requestType", "1");
            map.put("itemId", productState.id);
            map.put("catid", productState.catalogId);
            new ProductService().getRecommendGoods(map, new ApiListener<List<BasicGoodsInfo>>() {
                @Override
                public void onSuccess(@NonNull List<BasicGoodsInfo> vo) {
                    Logger.error("推荐商品成功");
                    // The stockout dialog opens only for a non-empty list and only when the host
                    // is a NewProductActivity. If the fragment detached before the reply,
                    // getActivity is null and nothing is shown.
                    if (vo != null && vo.size() > 0) {
                        if (getActivity() instanceof NewProductActivity) {
                            ((NewProductActivity) getActivity()).showStockoutDialog(vo);
                        }
                    }
                }

                @Override
                public void onError(String code, String message, @NonNull Throwable throwable) {
                    // A failed request is only logged, and the bar is left as it is.
                    Logger.error("推荐商品失败");
                }
            });
        }
    }


    /**
     * The catalog sent to the chat is secondCatalogId unless it is -1, in which case bigCatalogId
     * is used. For example, secondCatalogId -1 and bigCatalogId 12 give "12".
     */
    private void openPharmacistPage() {
        if (productState != null) {
            String catalog = "";

            int secondCatalogId = productState.secondCatalogId;
            if (secondCatalogId != -1) {
                catalog = String.valueOf(secondCatalogId);
            } else {
                catalog = String.valueOf(productState.bigCatalogId);
            }

            Map<String, String> map = new HashMap<>();
            map.put("type", "处方药药师");
            Bundle bundle = new Bundle();
            // selfPrescription is true only for a "self" seller whose prescription value is 16.
            // equals is called on sellerType, so sellerType must not be null here.
            bundle.putBoolean("selfPrescription", productState.sellerType.equals("self") && productState.prescription == 16);
            bundle.putString("productSource", "2");
            // The analytics event is sent before the chat is opened, on both routes below.
            MobclickAgent.onEvent(productActivity, "duokebaoclick", map);
            // These three product numbers are routed to the chat of Constants.SPECIAL_PRODUCT_CATEGORY
            // instead of their catalog.
            if (productState != null && ("0116695626".equals(productState.productNo) || productState.productNo.equals("0116695513") || productState.productNo.equals("0131271233"))) {
                ChatOpener.openPrescriptionChat(getContext(), ChatOpener.getCategoryDepartment(Constants.SPECIAL_PRODUCT_CATEGORY), productState.id, bundle);
            } else {
                ChatOpener.openPrescriptionChat(getContext(), catalog, productState.id, bundle);
            }
        }
    }


    /**
     * The checks run in a fixed order. A null product shows a toast. Next, when dataLoaded is set,
     * the product analysis is shown. Then a non-empty relatedList, and after it a non-empty
     * viewedList, open series selection. Only when none of these applies, and isCanBuy accepts
     * maxQuantity, is a Goods item built and added to the cart.
     */
    private void addToCart() {
        if (productState == null) {
            activity.showToastMessage("沒有成功加载商品!");
            return;
        }
        if (dataLoaded) {
            if (canAddCar) {
                productActivity.productFragment.showAnalysis();
                // Ignore repeated taps for one second
                canAddCar = false;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canAddCar = true;
                    }
                }, 1000);
            }

        } else if (productState.recommendations != null && productState.recommendations.relatedList != null && productState.recommendations.relatedList.size() > 0) {
            // relatedList is checked before viewedList, so a product with both opens openSeries
            // rather than openSeriesDefault.
            productActivity.openSeries();
        } else if (productState.recommendations != null && productState.recommendations.viewedList != null && productState.recommendations.viewedList.size() > 0) {
            productActivity.openSeriesDefault();
        } else {
            if (productState.isCanBuy(maxQuantity)) {
                Goods goods = new Goods();
                goods.productId = productState.id;
                goods.price = productState.originalPrice;
                goods.productType = productState.productNo;
                goods.goodsName = productState.productName;
                goods.label = productState.getItemType();
                // The stepper count is replaced by the series page size when that is set and
                // non-zero.
                int quantity = (int) quantityHelper.getCount();
                if (productActivity.seriesVo != null && productActivity.seriesVo.getPageSize() != 0) {
                    quantity = productActivity.seriesVo.getPageSize();
                }
                // With max 5, min 2 and a count of 7, a toast names 5 and nothing is added. A
                // count of 0 is raised to 2 and the stepper is reset to show it. With min 0 a
                // count of 0 stays 0, and the floor below still sends 1.
                if (quantity > maxQuantity) {
                    activity.showToastMessage("该商品仅剩" + maxQuantity + "件!");
                    return;
                } else if (quantity < minQuantity) {
                    quantity = minQuantity;
                    quantityHelper.reset(String.valueOf(quantity));
                }
                goods.quantity = quantity < 1 ? 1 : quantity;
                try {
                    // productImage gets the drawable of the shown product image before the add
                    // call and is cleared right after it, so it holds the picture only for that
                    // call. An exception here is printed and the add still goes ahead.
                    ImageView tempImage = productActivity.productFragment.getProductImage();
                    if (tempImage != null) {
                        productActivity.productFragment.productImage.setImageDrawable(tempImage.getDrawable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.addToCart(goods, productActivity.productFragment.productImage);
                productActivity.productFragment.productImage.setImageDrawable(null);
                // The analytics event value is the quantity that was actually sent, after
                // clamping.
                MobclickAgent.onEventValue(getActivity(), "add_to_cart", new HashMap<>(), goods.quantity);
            }
        }
    }


    private void openPageById(String pageId) {
        // Only reports the click when the fragment is attached, and opens nothing.
        if (getActivity() != null) {
            ReportUtils.reportClick(pageId);
        }
    }

    private void openShopPage() {
        // A missing or disabled extraInfo shows one toast. An enabled one with sortOrder 0 shows
        // another. Any other sortOrder opens the brand URL as an H5 page with no top title.
        if (productState.extraInfo != null && productState.extraInfo.enabled) {
            if (productState.extraInfo.sortOrder == 0) {
                Toast.makeText(getContext(), "该店铺还未发布", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = H5Navigator.createH5Intent(getContext(), productState.extraInfo.brand);
                intent.putExtra("has_top_title", false);
                intent.putExtra("condition", productState.extraInfo.brand);
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getContext(), "该商家未装修手机店铺", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the given URL as an H5 page without a top title or the extra widget.
     */
    private void openCompliancePage(String condition) {
        Intent intent = H5Navigator.createH5Intent(getContext(), condition);
        intent.putExtra("condition", condition);
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", false);
        startActivity(intent);
    }

    /**
     * checkWidgetEnabled runs on every call while attached, and the popup is shown only when isOn
     * is true. The cast requires the host to be a NewProductActivity.
     */
    private void refreshActivityBar(boolean isOn) {
        if (getActivity() != null) {
            ((NewProductActivity) getActivity()).checkWidgetEnabled();
            if (isOn) {
                ((NewProductActivity) getActivity()).showWidgetPopup(isOn);
            }
        }
    }


    public void hideAttributeViews() {
        // Returns early when any link from the activity down to the series layout and divider is
        // null.
        if (productActivity == null || productActivity.productFragment == null || productActivity.productFragment.attributeFragment == null) return;
        if (productActivity.productFragment.attributeFragment.seriesLayout == null || productActivity.productFragment.attributeFragment.seriesDivider == null)
            return;

        // Hiding is posted to the activity's main handler, so it runs after the current work on
        // that thread. The runnable reads the chain again when it runs.
        productActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                productActivity.productFragment.attributeFragment.seriesLayout.setVisibility(View.GONE);
                productActivity.productFragment.attributeFragment.seriesDivider.setVisibility(View.GONE);
            }
        });
    }

    public void resetAddCarState() {
        // Sets the stepper range to 1 to 999, restores the default add-button look and puts this
        // fragment back as its click listener. refreshBuyBar can remove that listener for products
        // that cannot be bought.
        quantityHelper.setRange(1, 999);
        resetAddCarButton();
        addCarRoot.setOnClickListener(this);
    }

    /**
     * Rebuilds the bar from the current product. Only one of the not-for-sale, ZZP, cannot-buy and
     * buyable branches runs, and then the cart target, the badge, the bottom bar and the series
     * spec are always refreshed, even when productState is null.
     */
    public void refreshBuyBar() {
        boolean needHideSeriesSpec = false;


        if (productActivity.isRestrictedProduct()) {
            hideAttributeViews();
        }
        // The stepper takes the activity's minimum and stock first, so maxQuantity and
        // minQuantity hold this product's range for the checks below, and the stepper is reset
        // to its minimum.
        quantityHelper.setRange(productActivity.minBuyNum, productActivity.maxBuyNum);
        maxQuantity = (int) quantityHelper.getMax();
        minQuantity = (int) quantityHelper.getMin();
        quantityHelper.reset(String.valueOf(minQuantity));
        if (productState != null) {

            // A status other than 8 with businessCode 1 shows only the not-for-sale text and asks
            // for recommendations, which may open the stockout dialog.
            if (productState.status != 8 && (productState.businessCode == 1)) {
                addCarRoot.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                notSaleText.setVisibility(View.VISIBLE);
                loadRecommendGoods();

            } else if (productState.materialType.equals("ZZP")) {
                addCarRoot.setVisibility(View.GONE);
                consultButton.setVisibility(View.GONE);
                addCarBottomLayout.setVisibility(View.GONE);
                shopView.setVisibility(View.GONE);
                zzpText.setVisibility(View.VISIBLE);
                refreshActivityBar(true);
            } else if (!productState.isCanBuy(maxQuantity)) {
                addCarRoot.setOnClickListener(null);
                addCarRoot.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
                quantityHelper.setEnabled(false);
                if (isAdded()) {
                    addCarRoot.setBackgroundResource(R.drawable.btn_gray_selector);
                }

                if (productState.official) {
                    // For official products a positive pendingCount shows the pharmacist consult
                    // text without changing its listener. Otherwise updateConsultButton decides
                    // between the bottom layout and the consult button.
                    if (pendingCount > 0) {
                        consultButton.setVisibility(View.VISIBLE);
                        consultButton.setText("咨询药师换药");
                        refreshActivityBar(false);
                    } else {
                        consultButton.setVisibility(View.GONE);
                        refreshActivityBar(false);
                        updateConsultButton(true, true, false);
                    }
                } else {
                    refreshActivityBar(false);
                    updateConsultButton(true, true, false);
                }

                // maxQuantity of -1 with businessCode 1 means not for sale: the consult button and
                // bottom layout are hidden and the not-for-sale text is shown. Otherwise the
                // stock-notify button is shown, and the arrival time and recommendations are
                // loaded only when pendingCount is not above 0.
                if (maxQuantity == -1 && productState.businessCode == 1) {
                    if (isAdded()) {
                        consultButton.setVisibility(View.GONE);
                        notSaleText.setVisibility(View.VISIBLE);
                        refreshActivityBar(true);
                        addCarBottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    ReportUtils.setDebugEnabled(true);
                    if (pendingCount <= 0) {
                        loadArriveTime();
                        loadRecommendGoods();
                    }
                    showStockNotify();
                }

                // This block runs after the one above, so for a "self" product its consult
                // settings win, and showStockNotify and loadRecommendGoods can be called a second
                // time in the same refresh.
                if (productState != null && "self".equals(productState.sellerType)) {
                    if (!productActivity.isPrescriptionProduct) {
                        consultButton.setVisibility(View.GONE);
                        showStockNotify();
                        loadRecommendGoods();
                    } else {
                        // Prescription products relabel the cart entry. The consult button then
                        // depends on the prescription value: 16 with drugLevel 3 goes to the
                        // doctor page, 16 with any other level and 13 go to the pharmacist
                        // consult, and any other value hides it.
                        carText.setText("购药清单");

                        if (productState.prescription == 16) {
                            if (productState.drugLevel == 3) {
                                consultButton.setVisibility(View.VISIBLE);
                                consultButton.setText("咨询医生换药");
                                // Same steps as handleConsultAction with isConsult true: report
                                // the click, then open askUrl through login or directly.
                                consultButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("itemId", "I0108");
                                        map.put("itemPosition", "0");
                                        ReportUtils.reportWithLocationDefaults(map);

                                        if (!UserUtils.isLoggedIn()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("condition", productState.askUrl);
                                            bundle.putBoolean("isGoToNextActivity", true);
                                            productActivity.gotoPageWithBundle(R.string.host_h5, bundle);
                                        } else {
                                            Intent intent = H5Navigator.createH5Intent(productActivity, productState.askUrl);
                                            intent.putExtra("condition", productState.askUrl);
                                            intent.putExtra("is_duokebao_should_show", false);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                showStockNotify();
                                loadArriveTime();
                                loadRecommendGoods();
                            } else {
                                consultButton.setVisibility(View.VISIBLE);
                                consultButton.setText("咨询药师换药");
                                consultButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        productActivity.logWidgetTrack();
                                        productActivity.openPharmacistConsult();
                                    }
                                });
                                showStockNotify();
                                loadRecommendGoods();
                            }
                        } else if(productState.prescription == 13)  {
                            consultButton.setVisibility(View.VISIBLE);
                            consultButton.setText("咨询药师换药");
                            consultButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    productActivity.logWidgetTrack();
                                    productActivity.openPharmacistConsult();
                                }
                            });
                            showStockNotify();
                            loadRecommendGoods();
                        }else {
                            consultButton.setVisibility(View.GONE);
                            showStockNotify();
                            loadRecommendGoods();
                        }

                    }

                }

            } else {
                // Buyable branch: the arrival-time line is cleared and needHideSeriesSpec is set
                // to true, which is passed to updateSeriesSpec at the end.
                hideArriveTime();
                refreshActivityBar(true);
                needHideSeriesSpec = true;
                // Giftable products hide every other purchase control and show only the buy-now
                // button.
                if (productState.isGiftable()) {
                    hideBuyViews();
                    buyButton.setVisibility(View.VISIBLE);
                } else {

                    // sellerType must not be null here, as equals is called on it.
                    if (productState.sellerType.equals("self")) {
                        carText.setText("购药清单");
                        if (productActivity.isPrescriptionProduct) {

                            // Official drugLevel-3 prescription products start with the consult
                            // button in place of add and buy. isSelfOperatedRx turns this back to
                            // the add button with the list label and title. Otherwise the consult
                            // button gets the doctor text, and when the product is in the shopping
                            // list the cart caption takes listTitle.
                            if (productState.official && productState.drugLevel == 3) {
                                consultButton.setVisibility(View.VISIBLE);
                                addCarRoot.setVisibility(View.GONE);
                                buyButton.setVisibility(View.GONE);

                                if (productState.isSelfOperatedRx()) {
                                    consultButton.setVisibility(View.GONE);
                                    addCarRoot.setVisibility(View.VISIBLE);
                                    addCarLabel.setText("加入购药清单");
                                    carText.setText(productActivity.listTitle);
                                } else {
                                    if (productActivity.inShoppingList && productActivity.isPrescriptionProduct) {
                                        consultButton.setText(getString(R.string.product_detail_consult_doctor));
                                        carText.setText(productActivity.listTitle);
                                    } else {
                                        consultButton.setText(getString(R.string.product_detail_consult_doctor));
                                    }

                                }
                            } else {

                                refreshActivityBar(true);
                                // When prescriptionStatus is not "3", a non-blank listDesc
                                // relabels the add button, though not for drugLevel 3, and a
                                // non-blank listTitle relabels the cart entry. Prescription value
                                // 13 may also show buy-now.
                                if (!"3".equals(productState.prescriptionStatus)) {
                                    if (!StringUtils.isBlank(productActivity.listDesc) && productState.drugLevel != 3) {
                                        addCarLabel.setText(productActivity.listDesc);
                                    }
                                    if (!StringUtils.isBlank(productActivity.listTitle)) {
                                        carText.setText(productActivity.listTitle);
                                    }
                                }

                                if (productState.prescription == 13) {
                                    showBuyButtonIfEnabled();
                                }

                            }
                        }  else {
                            // Non-prescription "self" products show buy-now when the AB flag is
                            // set and keep the plain cart caption.
                            showBuyButtonIfEnabled();
                            carText.setText("购物车");
                        }
                    } else if (productState.sellerType.equals("vender")) {
                        // A "vender" seller gets buy-now only for non-prescription products. Other
                        // seller types change nothing further in this branch.
                        if (!productActivity.isPrescriptionProduct) {
                            showBuyButtonIfEnabled();
                        }
                    }
                }

            }

        }
        // The badge label is looked up on each refresh. buyType 1 tags it for the need list before
        // it and the cart view are handed to the activity.
        cartNumLabel = (TextView) rootView.findViewById(R.id.cartnum_label);
        if (productState != null && productState.buyType == 1) {
            cartNumLabel.setTag("product_need_list");
        }
        productActivity.setTargetViews(addCarView, cartNumLabel);
        productActivity.updateBadge(cartNumLabel);
        productActivity.refreshBottomBar();

        productActivity.updateSeriesSpec(needHideSeriesSpec);

    }

    /**
     * slideAnimation is created in onViewCreated, so this must be called after it.
     */
    public void startAddCarAnimation() {
        addCarView.startAnimation(slideAnimation);
    }

    /**
     * Stores the product and sets dataLoaded from its special flag, which later routes add and buy
     * taps. The seller type then picks the first layout. This runs before refreshBuyBar adjusts it
     * for stock.
     */
    @Override
    public void onProductSelected(ProductDetailInfo productInfo) {
        super.onProductSelected(productInfo);
        hideArriveTime();
        productState = productInfo;
        dataLoaded = productState.special;
        boolean official = productState.official;
        // sellerType must not be null here. "o2o" shows only the pharmacist consult, "self" is
        // handled next, and any other seller gets the shop button.
        if (productState.sellerType.equals("o2o")) {
            showPharmacistConsult();
        } else {
            if (productState.sellerType.equals("self")) {
                if (productState.isGiftable()) {
                    buyButton.setVisibility(View.VISIBLE);
                } else {
                    // Official "self" products disable the stepper and let
                    // updatePrescriptionStatus choose between the add button and the consult
                    // button.
                    if (productState.official) {
                        quantityHelper.setEnabled(false);
                        updatePrescriptionStatus(productState.prescriptionStatus);
                    } else {
                        // sellType "3" turns the add button into an order button with a green
                        // background. Any other sellType keeps the add-to-cart label and may show
                        // buy-now when prescription is 13.
                        if (productState.sellType.equals("3")) {
                            addCarRoot.setVisibility(View.VISIBLE);
                            addCarLabel.setText("我要订购");
                            addCarRoot.setBackgroundResource(R.drawable.btn_green_selector);
                        } else {
                            addCarRoot.setVisibility(View.VISIBLE);
                            addCarLabel.setText("加入购物车");
                            if (productState.prescription == 13) {
                                showBuyButtonIfEnabled();
                            }
                        }
                    }
                }
            } else {
                shopView.setVisibility(View.VISIBLE);
                if (productState.buyType == 1) {
                    quantityHelper.setEnabled(false);
                    carIcon.setBackgroundResource(R.drawable.new_product_detail_needlist_icon);
                    carText.setText("需求清单");
                    // A blank mpPrescriptionStatus or "2" shows the consult button in place of
                    // add. "1" or "3" shows add with the submit label, and "4" shows the
                    // not-for-sale text. Any other value leaves the views unchanged.
                    if (StringUtils.isBlank(productState.mpPrescriptionStatus)) {
                        consultButton.setVisibility(View.VISIBLE);
                        consultButton.setOnClickListener(this);
                        addCarRoot.setVisibility(View.GONE);
                    } else {
                        if ("1".equals(productState.mpPrescriptionStatus) || "3".equals(productState.mpPrescriptionStatus)) {
                            consultButton.setVisibility(View.GONE);
                            addCarRoot.setVisibility(View.VISIBLE);
                            addCarLabel.setText("提交需求");
                        } else if ("4".equals(productState.mpPrescriptionStatus)) {
                            notSaleText.setVisibility(View.VISIBLE);
                        } else if ("2".equals(productState.mpPrescriptionStatus)) {
                            consultButton.setVisibility(View.VISIBLE);
                            consultButton.setOnClickListener(this);
                            addCarRoot.setVisibility(View.GONE);
                        }
                    }
                } else {
                    addCarRoot.setVisibility(View.VISIBLE);
                    addCarLabel.setText("加入购物车");
                }
            }
        }
        // The activity's bottom bar is refreshed after every layout choice.
        productActivity.refreshBottomBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_product_bottom_add_car_layout;
    }

    @Override
    public void initData() {
        super.initData();
        // Swallow touches so they do not reach the views underneath the bottom bar
        rootView.findViewById(R.id.product_bottom_add_car_parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        notSaleText = (TextView) rootView.findViewById(R.id.tv_not_sale);
        buyButton = (TextView) rootView.findViewById(R.id.tv_pro_buy);
        // The buy-now button and the bottom consult layout get their listeners here.
        // adjustBottomBarSize and bindClickListeners use views found in this method, so it must
        // run before onViewCreated's body.
        buyButton.setOnClickListener(this);
        addCarLabel = (TextView) rootView.findViewById(R.id.addproduct_tocar);
        addCarRoot = (LinearLayout) rootView.findViewById(R.id.ll_add_car_root);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
        arriveTimeText = (TextView) rootView.findViewById(R.id.tv_arrive_time);
        zzpText = (TextView) rootView.findViewById(R.id.tv_zzp);
        addCarView = rootView.findViewById(R.id.new_product_car);
        addCartLayout = (LinearLayout) rootView.findViewById(R.id.addcart_layout);
        carIcon = (ImageView) rootView.findViewById(R.id.product_caricon);
        carText = (TextView) rootView.findViewById(R.id.tv_cart);
        consultButton = (TextView) rootView.findViewById(R.id.consulting_pharmacist_btn_parent);
        notStockNotify = (TextView) rootView.findViewById(R.id.tv_notstock_notify);
        shopView = rootView.findViewById(R.id.new_product_shop);
        addCarBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_wenkefu);
        addCarBottomLayout.setOnClickListener(NewProductFragmentOfAddCar.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // No tap is handled, not even by the parent class, until a product is set.
        if (productState == null) {
            return;
        }
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_add_car_root) {
            HashMap<String, String> map = new HashMap<>();
            // The reported itemId follows buyType, then official status. An official product whose
            // prescriptionStatus is empty, or not "1" or "2", is reported without an itemId.
            // itemPosition is "1" for special products and "0" otherwise.
            if (productState.buyType == 1) {
                map.put("itemId", "I0119");
            } else if (productState.official) {
                if (!TextUtils.isEmpty(productState.prescriptionStatus)) {
                    if (productState.prescriptionStatus.equals("1")) {
                        map.put("itemId", "I0102");
                    } else if (productState.prescriptionStatus.equals("2")) {
                        map.put("itemId", "I0126");
                    }
                }
            } else {
                map.put("itemId", "I0102");
            }

            if (productState != null) {
                map.put("itemContent", productState.id);
            }

            if (productState.special) {
                map.put("itemPosition", "1");
            } else {
                map.put("itemPosition", "0");
            }
            ReportUtils.reportWithLocationDefaults(map);

            // Need-list products are added directly as JSON with a quantity of 1, skipping the
            // stepper and the checks in addToCart.
            if (productState.buyType == 1) {
                String jsonPayload = CartHelper.buildCartItemJson(productState.id, 1);

                try {
                    ImageView tempImage = productActivity.productFragment.getProductImage();
                    if (tempImage != null) {
                        productActivity.productFragment.productImage.setImageDrawable(tempImage.getDrawable());
                    }
                } catch (Exception e) {
                }

                CartHelper.addToCart(jsonPayload, productActivity.productFragment.productImage, productActivity, productActivity.mainHandler, false);
            } else {
                addToCart();
            }
        } else if (i == R.id.consulting_pharmacist_btn_parent) {
            // For official "self" products a non-empty relatedList, and after it viewedList, opens
            // series selection before any consult.
            if (productState.sellerType.equals("self") && productState.official && productState.recommendations != null && productState.recommendations.relatedList != null && productState.recommendations.relatedList.size() > 0) {
                productActivity.openSeries();
            } else if (productState.sellerType.equals("self") && productState.official && productState.recommendations != null && productState.recommendations.viewedList != null && productState.recommendations.viewedList.size() > 0) {
                productActivity.openSeriesDefault();
            } else {
                HashMap<String, String> map = new HashMap<>();
                // In the doctor case itemId is set only when the product can be bought at
                // maxQuantity. Any other case is reported as I0113.
                if (productState != null && productState.sellerType.equals("self") && productState.official && productState.drugLevel == 3) {
                    if (productState.isCanBuy(maxQuantity)) {
                        map.put("itemId", "I0108");
                    }
                } else {
                    map.put("itemId", "I0113");
                }
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
                // Official "self" drugLevel-3 products with a non-blank askUrl go to askUrl. When
                // the product is in the shopping list, is a prescription product and listType is
                // "1", the tap is reported as an add click and addToCart runs in place of the
                // consult page.
                if (productState.sellerType.equals("self") && productState.official && productState.drugLevel == 3 && !StringUtils.isBlank(productState.askUrl)) {
                    if (productActivity.inShoppingList && productActivity.isPrescriptionProduct && "1".equals(productActivity.listType)) {
                        Logger.error("命中商详自营开关，可以加车");

                        HashMap<String, String> itemMap = new HashMap<>();
                        if (productState.official) {
                            if (!TextUtils.isEmpty(productState.prescriptionStatus)) {
                                if (productState.prescriptionStatus.equals("1")) {
                                    itemMap.put("itemId", "I0102");
                                } else if (productState.prescriptionStatus.equals("2")) {
                                    itemMap.put("itemId", "I0126");
                                }
                            }
                        } else {
                            itemMap.put("itemId", "I0102");
                        }

                        if (productState.special) {
                            itemMap.put("itemPosition", "1");
                        } else {
                            itemMap.put("itemPosition", "0");
                        }
                        ReportUtils.reportWithLocationDefaults(itemMap);

                        addToCart();
                        return;
                    }


                    if (!UserUtils.isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("condition", productState.askUrl);
                        bundle.putBoolean("isGoToNextActivity", true);
                        productActivity.gotoPageWithBundle(R.string.host_h5, bundle);
                    } else {
                        Intent intent = H5Navigator.createH5Intent(productActivity, productState.askUrl);
                        intent.putExtra("condition", productState.askUrl);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (!productState.sellerType.equals("o2o")) {
                    openPharmacistPage();
                } else {
                    // o2o: the pharmacist phone is the part after the first full-width colon in
                    // o2oTelephoneDesc. Without a colon the phone is an empty string. A blank o2oTelephoneDesc
                    // only shows a toast.
                    String o2oTelephoneDesc = productState.o2oTelephoneDesc;
                    if (!StringUtils.isBlank(o2oTelephoneDesc)) {
                        // For example "Tel：12345" splits into two parts and the phone becomes
                        // "12345". With two full-width colons, as in "a：b：c", only "b" is kept.
                        String[] split = o2oTelephoneDesc.split("：");
                        String phone = "";
                        if (split.length >= 2) {
                            phone = split[1];
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("telephone", phone);
                        // The phone is passed to the activity's dialog in a Bundle, even when it
                        // is an empty string.
                        productActivity.showDialog(6960, bundle);
                    } else {
                        Toast.makeText(productActivity, "药师电话为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (i == R.id.new_product_car) {
            if (productState.buyType == 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemId", "I0118");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("itemId", "I0101");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
            }

            WebViewBrowser.mAppStorage.put("cart_type", "1");
            if (productState.buyType == 1) {
                // Need-list products open their cart through CartHelper. Others load the cart page
                // from the local H5 module path in a SingleTaskH5Activity.
                CartHelper.openCartPage(productActivity);
            } else {
                Intent cartIntent = new Intent(getActivity(), SingleTaskH5Activity.class);
                cartIntent.putExtra("condition", "file://" + H5ModuleManager.getInstance(getActivity()).getModulesPath() + "/cart/index.html");
                cartIntent.putExtra("is_duokebao_should_show", false);
                cartIntent.putExtra("has_top_title", false);
                startActivity(cartIntent);
            }
        } else if (i == R.id.new_product_shop) {
            // Reports the tap, then openShopPage decides between a toast and the shop page.
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId", "I0120");
            map.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(map);
            openShopPage();
        } else if (i == R.id.tv_pro_buy) {
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId", "I3592");
            map.put("itemTitle", productState.id);
            map.put("itemPosition", "0");
            ReportUtils.reportWithLocationDefaults(map);
            // The tap is reported before the network check, so it is counted even when nothing
            // opens.
            if (!productActivity.isNetworkAvailable()) {
                productActivity.showToastMessage("网络异常,请检查网络");
                return;
            }
            if (productState.isGiftable()) {
                // An empty orderConfirmCompliance URL ends the tap silently. Otherwise its format
                // specifiers are filled in order with the product id, "1" and "1".
                String orderConfirmCompliance = com.zaltavan.config.AppConfig.getInstance(getActivity()).getUrl("orderConfirmCompliance", "");
                if (TextUtils.isEmpty(orderConfirmCompliance)) {
                    return;
                }
                String conditionUrl = String.format(orderConfirmCompliance, productState.id, "1", "1");
                openCompliancePage(conditionUrl);
            } else {
                // Non-giftable products follow the same order as addToCart: dataLoaded loads the
                // series while canAddCar allows it, then relatedList, then viewedList. Only after
                // those does the compliance page open.
                if (dataLoaded) {
                    if (canAddCar) {
                        loadCartStatus(true);
                    }
                } else if (productState.recommendations != null && productState.recommendations.relatedList != null && productState.recommendations.relatedList.size() > 0) {
                    productActivity.openSeriesDetail(true);
                } else if (productState.recommendations != null && productState.recommendations.viewedList != null && productState.recommendations.viewedList.size() > 0) {
                    productActivity.openSeriesWith(true);
                } else {
                    String orderConfirmCompliance = com.zaltavan.config.AppConfig.getInstance(getActivity()).getUrl("orderConfirmCompliance", "");
                    if (TextUtils.isEmpty(orderConfirmCompliance)) {
                        return;
                    }
                    // The third format argument is "2" for products where isQgProduct is true and
                    // "1" otherwise.
                    String sourceFlag = productState.isQgProduct() ? "2" : "1";
                    String conditionUrl = String.format(orderConfirmCompliance, productState.id, "1", sourceFlag);
                    openCompliancePage(conditionUrl);
                }
            }
        } else if (i == R.id.ll_bottom_wenkefu) {
            productActivity.logWidgetTrack();
            // "self" products open the service-center chat. The bundle carries "" for a null id,
            // but the raw id is passed as an argument.
            if ("self".equals(productState.sellerType)) {
                Bundle bundle = new Bundle();
                String productId = productState.id == null ? "" : productState.id;
                bundle.putString("product_id", productId);
                bundle.putString("productSource", "2");
                ChatOpener.openServiceCenter(productActivity, Constants2.SERVICE_CENTER_DEPARTMENT_ID, productState.id, bundle);
            } else {
                try {
                    // Other sellers need extraInfo. Without it a toast is shown and no chat opens.
                    // Otherwise its image, title and description go to the merchant chat.
                    if (productState.extraInfo == null) {
                        ToastUtils.showShort("该商家暂未维护信息");
                        return;
                    }

                    String photoUrl = productState.extraInfo.imageUrl;
                    String shopName = productState.extraInfo.title;
                    String catelog = productState.extraInfo.description;
                    Bundle bundle = new Bundle();
                    bundle.putString("productSource", "3");
                    ChatOpener.openMerchantChat(productActivity, photoUrl, shopName, productState.id, catelog, bundle);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the bar is sized, the stepper created, the listeners bound and the slide
        // animation built. The refresh and selection methods all depend on these.
        adjustBottomBarSize();
        initQuantityHelper();
        bindClickListeners();
        initAddCarAnimation();
    }

    /**
     * The consult and add buttons are first made visible, with this fragment as the consult
     * listener. A null or empty status then hides the add button and the attribute views.
     */
    public void updatePrescriptionStatus(String status) {
        int i = 0;
        consultButton.setVisibility(View.VISIBLE);
        addCarRoot.setVisibility(View.VISIBLE);
        consultButton.setOnClickListener(this);
        if (status == null || status.equals("")) {
            addCarRoot.setVisibility(View.GONE);
            hideAttributeViews();
            return;
        }
        // The status string is mapped to a case: "1" to 0, "2" to 1, "3" to 2, and any other value
        // to -1. For example "2" gives 1, which keeps the add button with the register label and
        // hides consult.
        switch (status) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                addCarLabel.setText("加入购物车");
                consultButton.setVisibility(View.GONE);
                break;
            case 1:
                addCarLabel.setText("登记购买");
                consultButton.setVisibility(View.GONE);
                break;
            // "3" and unknown statuses hide the add button and the series views, and leave the
            // consult button shown.
            case 2:
                addCarRoot.setVisibility(View.GONE);
                hideAttributeViews();
                break;
            default:
                addCarRoot.setVisibility(View.GONE);
                hideAttributeViews();
                break;
        }
    }

    /**
     * Asks for the product's arrival time in the current province. A non-null reply shows its tip,
     * and a null reply or an error clears the line and the stored tip.
     */
    public void loadArriveTime() {
        ArriveTimeLoader arriveTimeLoader = new ArriveTimeLoader();
        Map<String, String> map = new HashMap<>();
        map.put("productCodes", productState.id);
        map.put("provinceId", AppConfig.getProvinceId());
        arriveTimeLoader.load(productState.id, map, new ArriveTimeLoader.ArriveTimeCallback() {
            @Override
            public void onArriveTime(ProductArriveTimeVO arriveTimeVO) {
                if (arriveTimeVO != null) {
                    showArriveTime(arriveTimeVO.getArriveTip());
                } else {
                    hideArriveTime();
                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                hideArriveTime();
            }
        });
    }

    /**
     * Blocks add and buy taps and shows the activity's loading view until the series request
     * returns. The item code comes from productActivity.product rather than productState.
     */
    public void loadCartStatus(boolean autoOpenSeries) {
        canAddCar = false;
        Map<String, Object> map = new HashMap<>();
        map.put("itemcode", productActivity.product.id);
        map.put("province", AppConfig.getProvinceId());
        productActivity.showLoading();
        new ProductService().getProductSeries(map, new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String vo) {
                canAddCar = true;
                productActivity.hideLoading();
                try {
                    // The reply is parsed into the activity's seriesUtil, which is then opened
                    // with autoOpenSeries. A parse error is only printed and nothing opens, but
                    // the loading view is already hidden.
                    JSONObject obj = new JSONObject(vo);
                    SkuAttributeParser skuAttributeParser = new SkuAttributeParser();
                    productActivity.seriesUtil = skuAttributeParser.buildAttributes(obj);
                    productActivity.openSeriesFromUtil(productActivity.seriesUtil, autoOpenSeries);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                // On error the taps are unblocked and loading is hidden, without any message to
                // the user.
                canAddCar = true;
                productActivity.hideLoading();
            }
        });
    }

}
