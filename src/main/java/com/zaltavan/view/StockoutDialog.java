/*
 * Bottom-sheet dialog shown for an out-of-stock product. It holds a horizontal RecyclerView of
 * recommended goods, a stock-out message read from app config, and a bottom bar of shop,
 * favourite, cart, consult and add-to-cart controls. It must be created from a NewProductActivity,
 * whose product, widgetType, arriveTimeTip and helper methods drive nearly every visible state and
 * click. init looks up the views, then runs populateData, updateButtonVisibility (which ends in
 * updateCartState) and bindClickListeners in that order. Favourite clicks send network requests,
 * and their replies come back through a lazily created Handler into handleFavResponse, which
 * updates the favourite flag and icon and sends a local broadcast.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.adapter.StockoutRecommendAdapter;
import com.zaltavan.analysis.FavoriteListParser;
import com.zaltavan.api.vo.BasicGoodsInfo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ItemDetail;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.cart.CartHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.adapter.ItemSpaceDecoration;
import com.zaltavan.request.params.NetworkHelper;
import com.zaltavan.request.params.Params;
import com.zaltavan.request.params.RequestFactory;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.WebViewBrowser;
import com.zaltavan.util.ZaltaVanApplication;

import java.util.HashMap;
import java.util.List;

public class StockoutDialog extends Dialog implements View.OnClickListener {

    /**
     * Cast from the constructor's context. Every click and state method reads the product and its
     * flags from it.
     */
    private NewProductActivity activity;

    private RelativeLayout closeLayout;

    /**
     * Notified from dismiss before the dialog closes. It is set only when the builder supplies one
     * or through setListener.
     */
    private DismissListener listener;

    private RecyclerView recyclerView;

    private View rootView;

    private ProductDetailInfo productDetail;

    private TextView stockoutDescView;

    private LinearLayout shopLayout;

    private ImageView favIcon;

    private TextView favText;

    private LinearLayout favLayout;

    private LinearLayout consultLayout;

    private LinearLayout carLayout;

    private TextView cartNumLabel;

    private TextView cartText;

    private ImageView carIcon;

    private TextView pharmacistBtn;

    private LinearLayout addCarLayout;

    private TextView addToCartText;

    private TextView arriveTimeText;

    /**
     * Created on first use by getHandler, so it binds to the looper of the thread that makes that
     * first call. The click handlers that trigger requests run on the main thread.
     */
    private Handler handler;

    /**
     * Local mirror of the favourite state. It is seeded from activity.product.isFavorit in
     * populateData and changed only by successful replies in handleFavResponse. onClick uses it to
     * choose between add and remove.
     */
    private boolean favorited;

    /**
     * The context must be a NewProductActivity, or the cast throws ClassCastException before any
     * view exists. productDetail is stored before init because updateCartState reads its status
     * and businessCode during init.
     */
    public StockoutDialog(Context context, ProductDetailInfo productDetail, List<BasicGoodsInfo> items) {
        super(context, R.style.address_bottom_dialog);
        this.activity = (NewProductActivity) context;
        this.productDetail = productDetail;
        init(context, productDetail, items);
    }

    /**
     * Reached only through build. It pins the window to the bottom at full width with zeroed decor
     * padding, then passes on a non-null builder listener.
     */
    private void applyBuilder(StockoutDialogBuilder builder) {
        if (builder == null) {
            return;
        }
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        win.setAttributes(layoutParams);

        if (builder.listener != null) {
            setListener(builder.listener);
        }
    }

    /**
     * The shop page needs extraInfo to be present and enabled, and then a non-zero sortOrder. Each
     * failed check shows a toast and stops. On success the brand value serves both as the H5
     * target and as the "condition" extra.
     */
    private void openShop() {
        ItemDetail targetShopMessage = activity.product.extraInfo;
        if (targetShopMessage == null || !targetShopMessage.enabled) {
            com.blankj.utilcode.util.ToastUtils.showShort("该商家未装修手机店铺");
            return;
        }
        if (targetShopMessage.sortOrder == 0) {
            com.blankj.utilcode.util.ToastUtils.showShort("该店铺还未发布");
            return;
        }
        Intent intent;
        intent = H5Navigator.createH5Intent(getContext(), activity.product.extraInfo.brand);
        intent.putExtra("has_top_title", false);
        intent.putExtra("condition", activity.product.extraInfo.brand);
        intent.putExtra("is_duokebao_should_show", false);
        activity.startActivity(intent);
    }

    /**
     * Both optional buttons are hidden first, so each call recomputes from scratch. widgetType 1
     * or 4 shows the consult layout, 2 or 3 shows the pharmacist button, and 5 or any other value
     * leaves both hidden. The purchase row is then re-evaluated.
     */
    private void updateButtonVisibility() {
        consultLayout.setVisibility(View.GONE);
        pharmacistBtn.setVisibility(View.GONE);

        int widgetType = activity.widgetType;
        if (widgetType == 1) {
            consultLayout.setVisibility(View.VISIBLE);
        } else if (widgetType == 2) {
            pharmacistBtn.setVisibility(View.VISIBLE);
        } else if (widgetType == 3) {
            pharmacistBtn.setVisibility(View.VISIBLE);
        } else if (widgetType == 4) {
            consultLayout.setVisibility(View.VISIBLE);
        } else if (widgetType == 5) {
            consultLayout.setVisibility(View.GONE);
        }

        updateCartState();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process that listen for
     * "collect_changed_action" get it. They receive the product id and the new collect status.
     */
    private void broadcastFavChanged(boolean collected) {
        Intent intent = new Intent();
        intent.putExtra("productId", productDetail.id);
        intent.putExtra("collectStatus", collected);
        intent.setAction("collect_changed_action");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * For either reply code this first closes the activity's progress dialog, which pairs with
     * showProcessDialog in the request methods. A null msg.obj is treated as a timeout.
     */
    private void handleFavResponse(Message msg) {
        // 14000 answers the remove request, 14001 the add request
        switch (msg.what) {
            case 14000:
                activity.dismissProcessDialog();
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    Integer value = (Integer) result.data;
                    // Removal counts as done only when data is a positive Integer. A null or zero
                    // value keeps favorited true and shows the failure toast.
                    if (value != null && value > 0) {
                        favorited = false;
                        updateFavState(false);
                        com.blankj.utilcode.util.ToastUtils.showShort("取消收藏成功!");
                        broadcastFavChanged(false);
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showShort("取消收藏失败!");
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("连接超时,请重试!");
                }
                break;
            case 14001:
                activity.dismissProcessDialog();
                if (msg.obj != null) {
                    // Adding succeeds only on code 1. Any other code leaves favorited and the icon
                    // as they were and shows no message.
                    if (((ApiResult) msg.obj).code == 1) {
                        favorited = true;
                        updateFavState(true);
                        com.blankj.utilcode.util.ToastUtils.showShort("收藏成功!");
                        broadcastFavChanged(true);
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("连接超时,请重试!");
                }
                break;
        }
    }

    /**
     * Registers this dialog for the six bottom-bar views, and onClick tells them apart by view id.
     * The close bar has its own listener set in init.
     */
    private void bindClickListeners() {
        favLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        pharmacistBtn.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
    }

    /**
     * The icon and the label always switch together. The favorited field itself is set by the
     * callers.
     */
    private void updateFavState(boolean fav) {
        favIcon.setImageResource(fav ? R.drawable.new_product_fav_s : R.drawable.new_product_fav);
        favText.setText(fav ? "已收藏" : "收藏");
    }

    /**
     * Any exception while walking configJson, appData, productDetail and stockoutDesc falls back
     * to the default message, and a blank value does the same.
     */
    private void populateData() {
        try {
            ZaltaVanApplication.getInstance();
            String desc = com.blankj.utilcode.util.JsonUtils.getJSONObject(com.blankj.utilcode.util.JsonUtils.getJSONObject(ZaltaVanApplication.configJson, "appData", null),
                    "productDetail", null).optString("stockoutDesc");
            stockoutDescView.setText(StringUtils.isBlank(desc) ? "暂时无货，先看看其他商品" : desc);
        } catch (Exception e) {
            stockoutDescView.setText("暂时无货，先看看其他商品");
        }

        // The assignment seeds the favorited field and the icon from the activity's product in one
        // step.
        updateFavState(favorited = activity.product.isFavorit);

        // Sellers other than "o2o" and "self" get the shop entry, and for those with buyType 1 the
        // cart slot becomes the need-list entry with its own icon and label. sellerType must be
        // non-null here, or equals throws outside any try.
        if (!activity.product.sellerType.equals("o2o") && !activity.product.sellerType.equals("self")) {
            shopLayout.setVisibility(View.VISIBLE);
            if (activity.product.buyType == 1) {
                carIcon.setBackgroundResource(R.drawable.new_product_detail_needlist_icon);
                cartText.setText("需求清单");
            }
        }

        // The tag is set for buyType 1 whatever the seller type, and it is in place before the
        // label is passed to updateBadge.
        if (activity.product != null && activity.product.buyType == 1) {
            cartNumLabel.setTag("product_need_list");
        }

        activity.updateBadge(cartNumLabel);
    }

    /**
     * Called during init and again through refreshCartState. For example, widgetType 5 with status
     * 8 and businessCode 1 makes both tests false and takes the disabled branch, while widgetType
     * 2 with the same values keeps the purchase row.
     */
    private void updateCartState() {
        // The purchase row is kept when businessCode is anything but 1, or when status is 8 outside
        // widgetType 5. Otherwise the item is replaced by a disabled "暂不销售" button with its click
        // removed.
        if ((activity.widgetType != 5 && productDetail.status == 8) || productDetail.businessCode != 1) {
            // With an arrival tip, the add-to-cart text shrinks from 16sp to 14sp so the tip fits
            // below it. A blank tip keeps 16sp and hides the tip line.
            if (StringUtils.isBlank(activity.arriveTimeTip)) {
                addToCartText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                arriveTimeText.setVisibility(View.GONE);
            } else {
                addToCartText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                arriveTimeText.setVisibility(View.VISIBLE);
                arriveTimeText.setText(activity.arriveTimeTip);
            }
        } else {
            addCarLayout.setVisibility(View.GONE);
            pharmacistBtn.setText("暂不销售");
            pharmacistBtn.setVisibility(View.VISIBLE);
            pharmacistBtn.setBackgroundResource(R.drawable.shape_prodetail_zzp);
            pharmacistBtn.setOnClickListener(null);
        }
    }

    /**
     * Shows the activity's progress dialog, which handleFavResponse closes. The removal is keyed
     * by activity.productId and is sent under "customer.delfav", and the reply comes back as what
     * 14000 through getHandler.
     */
    public void removeFavorite() {
        activity.showProcessDialog();
        RequestFactory factory = NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        params.put("ids", activity.productId);
        FavoriteListParser resultParser = new FavoriteListParser(2);
        factory.createRequest(params, resultParser, getHandler(), 14000, "customer.delfav");
    }

    /**
     * Every close made through dismiss, including the close-bar click, notifies the listener
     * before the window goes away.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * A null product or an empty id only logs, so no progress dialog is left open. Otherwise the
     * province, product and seller ids, price and image go out under "customer.addfav", and the
     * reply arrives as what 14001.
     */
    public void addFavorite() {
        if (activity.product == null || "".equals(activity.product.id)) {
            Logger.error("商品不存在!");
            return;
        }
        activity.showProcessDialog();
        RequestFactory factory = NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        params.put("province", AppConfig.getProvinceId());
        params.put("pid", "" + activity.product.id);
        params.put("sellerid", activity.product.venderId);
        params.put("price", "" + activity.product.originalPrice);
        params.put("productimgurl", activity.product.mainImg3);
        FavoriteListParser resultParser = new FavoriteListParser(1);
        factory.createRequest(params, resultParser, getHandler(), 14001, "customer.addfav");
    }

    /**
     * Lazily creates one Handler that routes every message to handleFavResponse. Both request
     * methods pass it along with their own what code.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleFavResponse(msg);
                }
            };
        }
        return handler;
    }

    /**
     * requestWindowFeature must come before setContentView. Every view field is assigned before
     * populateData, updateButtonVisibility and bindClickListeners run, since all three dereference
     * them.
     */
    public void init(Context context, ProductDetailInfo productInfo, List<BasicGoodsInfo> items) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_prodetail_stockout_recommend, null);
        setContentView(rootView);

        closeLayout = rootView.findViewById(R.id.rl_toggle_close);
        // The close bar sends its tracking report first, so the report goes out on every close
        // made through this bar.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> trackerMap = new HashMap<>();
                trackerMap.put("itemId", "I3562");
                trackerMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(trackerMap);
                dismiss();
            }
        });

        recyclerView = rootView.findViewById(R.id.rv_stockout_recommend);
        StockoutRecommendAdapter adapter = new StockoutRecommendAdapter(items);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
        // Recommendations scroll horizontally, and ItemSpaceDecoration spaces the items.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);


        stockoutDescView = rootView.findViewById(R.id.tv_stockout_desc);

        shopLayout = rootView.findViewById(R.id.new_product_shop);
        ImageView shopImg = rootView.findViewById(R.id.new_product_shop_img);
        TextView shopText = rootView.findViewById(R.id.tv_shop);

        favLayout = rootView.findViewById(R.id.new_product_fav);
        favIcon = rootView.findViewById(R.id.new_product_fav_img);
        favText = rootView.findViewById(R.id.tv_fav);
        // The favourite entry starts hidden and nothing in this class makes it visible, although
        // its click handling stays registered.
        favLayout.setVisibility(View.GONE);

        consultLayout = rootView.findViewById(R.id.ll_bottom_wenkefu);

        carLayout = rootView.findViewById(R.id.new_product_car);
        carIcon = rootView.findViewById(R.id.product_caricon);
        cartNumLabel = rootView.findViewById(R.id.cartnum_label);
        cartText = rootView.findViewById(R.id.tv_cart);
        pharmacistBtn = rootView.findViewById(R.id.consulting_pharmacist_btn_parent);
        addCarLayout = rootView.findViewById(R.id.ll_add_car_root);
        addToCartText = rootView.findViewById(R.id.addproduct_tocar);
        arriveTimeText = rootView.findViewById(R.id.tv_arrive_time);

        populateData();
        updateButtonVisibility();
        bindClickListeners();
    }

    /**
     * Re-runs the purchase-row decision against the current activity.widgetType, arriveTimeTip and
     * productDetail.
     */
    public void refreshCartState() {
        updateCartState();
    }

    /**
     * Passes the cart count label back to the activity's updateBadge whenever the owner asks.
     */
    public void refreshCartBadge() {
        activity.updateBadge(cartNumLabel);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Returns early when there is no activity. The shop, cart and consult cases dereference
     * activity.product, so it must be non-null for them.
     */
    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.new_product_shop: {
                HashMap<String, String> trackerMap = new HashMap<>();
                trackerMap.put("itemId", "I0120");
                trackerMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(trackerMap);
                openShop();
                break;
            }
            case R.id.new_product_fav: {
                HashMap<String, String> trackerMap = new HashMap<String, String>();
                trackerMap.put("itemId", "I0100");
                trackerMap.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(trackerMap);
                // A favourited product is removed without a login check. Adding needs a logged-in
                // user, and otherwise the login-required toast shows and onPushUnavailable is
                // called.
                if (favorited) {
                    removeFavorite();
                } else {
                    if (activity.isLoggedIn()) {
                        addFavorite();
                    } else {
                        activity.showToast(R.string.collection_need_login);
                        activity.onPushUnavailable();
                    }
                }
                break;
            }
            case R.id.new_product_car: {
                // Need-list products (buyType 1) report I0118 and open the page from CartHelper.
                // Other products report I0101 and load cart/index.html from the local H5 module
                // path in SingleTaskH5Activity. In both cases cart_type is stored as "1" before
                // the page opens.
                if (activity.product.buyType == 1) {
                    HashMap<String, String> trackerMap = new HashMap<String, String>();
                    trackerMap.put("itemId", "I0118");
                    trackerMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(trackerMap);
                } else {
                    HashMap<String, String> trackerMap = new HashMap<String, String>();
                    trackerMap.put("itemId", "I0101");
                    trackerMap.put("itemPosition", "0");
                    ReportUtils.reportWithLocationDefaults(trackerMap);
                }
                WebViewBrowser.mAppStorage.put("cart_type", "1");
                if (activity.product.buyType == 1) {
                    CartHelper.openCartPage(activity);
                } else {
                    Intent intent = new Intent(activity, SingleTaskH5Activity.class);
                    intent.putExtra("condition", "file://" + H5ModuleManager.getInstance(activity).getModulesPath() + "/cart/index.html");
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("has_top_title", false);
                    activity.startActivity(intent);
                }
                break;
            }
            case R.id.ll_add_car_root:
                activity.enableItemPush("I3561");
                break;
            case R.id.consulting_pharmacist_btn_parent:
                // Self-run official products with drugLevel 3 go to askUrl. Logged-out users get
                // there through gotoPageWithBundle with isGoToNextActivity set, and logged-in
                // users go straight to an H5 page in a new task. Any other product goes to
                // openPharmacistConsult after logWidgetTrack.
                if (activity.product != null && activity.product.sellerType.equals("self")
                        && activity.product.official
                        && activity.product.drugLevel == 3) {
                    if (!UserUtils.isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("condition", activity.product.askUrl);
                        bundle.putBoolean("isGoToNextActivity", true);
                        activity.gotoPageWithBundle(R.string.host_h5, bundle);
                    } else {
                        Intent intent = H5Navigator.createH5Intent(activity, activity.product.askUrl);
                        intent.putExtra("condition", activity.product.askUrl);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } else {
                    activity.logWidgetTrack();
                    activity.openPharmacistConsult();
                }
                break;
            case R.id.ll_bottom_wenkefu:
                activity.logWidgetTrack();
                // Self-run products open the service center. The bundle gets "" when the product
                // id is null, while the raw productId is still passed as its own argument.
                if ("self".equals(activity.product.sellerType)) {
                    Bundle bundle = new Bundle();
                    String productId = activity.productId;
                    if (productId == null) {
                        productId = "";
                    }
                    bundle.putString("product_id", productId);
                    bundle.putString("productSource", "2");
                    ChatOpener.openServiceCenter(activity, Constants2.SERVICE_CENTER_DEPARTMENT_ID, activity.productId, bundle);
                } else {
                    try {
                        // Other sellers open a merchant chat built from the image, title and
                        // description in extraInfo. A null extraInfo shows a toast, and any
                        // exception while opening the chat is swallowed.
                        ItemDetail targetShopMessage = activity.product.extraInfo;
                        if (targetShopMessage == null) {
                            com.blankj.utilcode.util.ToastUtils.showShort("该商家暂未维护信息");
                            return;
                        }
                        String imageUrl = targetShopMessage.imageUrl;
                        String title = targetShopMessage.title;
                        String description = targetShopMessage.description;
                        Bundle bundle = new Bundle();
                        bundle.putString("productSource", "3");
                        ChatOpener.openMerchantChat(activity, imageUrl, title, activity.product.id,
                                description, bundle);
                    } catch (Exception ignored) {

                    }
                }
                break;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * build needs a context that is a NewProductActivity, and productInfo must be set, since init
     * reads its status and businessCode.
     */
    public static class StockoutDialogBuilder {

        Context context;

        List<BasicGoodsInfo> items;

        ProductDetailInfo productInfo;

        /**
         * Passed on only when non-null, so leaving it unset means dismiss notifies no one.
         */
        DismissListener listener = null;

        public StockoutDialogBuilder(Context context) {
            this.context = context;
        }

        public StockoutDialog build() {
            StockoutDialog dialog = new StockoutDialog(context, productInfo, items);
            dialog.applyBuilder(this);
            return dialog;
        }

        public StockoutDialogBuilder setProductInfo(ProductDetailInfo productDetail) {
            this.productInfo = productDetail;
            return this;
        }

        public StockoutDialogBuilder setItems(List<BasicGoodsInfo> items) {
            this.items = items;
            return this;
        }

        public StockoutDialogBuilder setListener(DismissListener listener) {
            this.listener = listener;
            return this;
        }

    }


}
