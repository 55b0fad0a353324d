/*
 * Shows the product list of one shop within an order passed in from the previous screen. onCreate
 * reads the serialized cart, the shop position and the order id from the intent, then initViews
 * fills the order header, the shop totals and one row per item. Prescription items get a consult
 * row when the delivery info's defaultAddress flag is false; other items get a product row that
 * opens the product page through the router. A shared click listener tells the rows apart by their
 * clicktype tag. Back first closes the floating dialog if it is showing.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * 订单商品详情页
 *
 */
public class OrderProductDetailActvity extends BaseConsultPharmacistActivity {
    /**
     * 商品总价 TextView
     */
    private TextView totalPriceView;
    /**
     * 商品总种类数 TextView
     */
    private TextView productTotalNumView;
    /**
     * 商品总价 TextView
     */
    private TextView productTotalPriceView;
    /**
     * 订单号 TextView
     */
    private TextView orderIdView;
    /**
     * 商品 VIEW 容器父 VIEW
     */
    private LinearLayout productContainer;
    /**
     * Order data from the "orderdetail" extra; when it is null, initViews returns before filling
     * anything.
     */
    private ShoppingCart orderDetail;
    private LayoutInflater inflater;
    /**
     * Index into orderDetail.shops. It defaults to 0 and is bounds-checked in initViews before
     * use.
     */
    private int position;
    private String orderId;
    /**
     * 商品点击 监听器
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view registered with this listener carries a clicktype tag: 2 for prescription
            // rows, 1 for product rows and 0 for the cart icon. initViews sets the tag on each
            // view it registers, so the unboxing cast does not meet a missing tag.
            int type = (int) v.getTag(R.id.clicktype);
            if (type == 2) {
                // 处方药咨询
                openPharmacistConsult();
                return;
            }
            // Non-consult views carry their DeliveryItem as the plain tag. Its fields are copied
            // into a Goods with quantity 1, and only productId is passed on when the product page
            // opens.
            DeliveryInfo.DeliveryItem item = (DeliveryInfo.DeliveryItem) v.getTag();
            Goods goods = new Goods();
            goods.quantity = 1;
            goods.imageUrl = item.getDisplayName();
            goods.price = item.itemPrice;
            goods.productId = item.name;
            goods.productType = item.code;
            goods.groupId = item.subtitle;
            if (type == 1) {
                // 进入商详
                DefaultUriRequest builder = new DefaultUriRequest(OrderProductDetailActvity.this, "yyw:///product");
                builder.putExtra("moduleCode", "product");
                builder.putExtra("productId", goods.productId);
                builder.start();
            }

        }
    };

    /**
     * 绑定数据
     */
    private void initViews() {
        orderIdView = (TextView) findViewById(R.id.order_detail_id);
        totalPriceView = (TextView) findViewById(R.id.order_detail_product_total_price);
        // Returns early when there is no order or when position is past the last shop. With two
        // shops, for example, position 2 returns, leaving only the header views looked up.
        if (orderDetail == null) {
            return;
        }
        if (orderDetail.shops.size() <= position) {
            return;
        }
        // The defaultAddress flag is read again below to decide whether prescription items get the
        // consult row.
        if (orderDetail.deliveryInfo.defaultAddress) {
            orderIdView.setText("" + orderId);
            totalPriceView.setText("");
        } else {
            orderIdView.setText("" + orderId);
            totalPriceView.setText("");
        }

        ShoppingCart.ShopCart shopCart = orderDetail.shops.get(position);
        if (shopCart != null) {
            // 商品金额
            productTotalPriceView = (TextView) findViewById(R.id.order_product_detail_total_price_tv);
            productTotalPriceView.setText(MiscUtils.formatPrice(shopCart.totalAmount));
            // 商品总数
            productTotalNumView = (TextView) findViewById(R.id.order_product_detail_total_num_tv);
            productTotalNumView.setText("" + shopCart.itemCount + "");
            // 商品清单
            productContainer = (LinearLayout) findViewById(R.id.order_product_detail_product_linear);
            // Clearing the rows first stops a repeat call from adding every item twice.
            productContainer.removeAllViews();
            for (DeliveryInfo.DeliveryItem item : shopCart.items) {
                View child = null;
                // 添加商品清单
                if (Goods.isPrescription(item.itemStatus) && !orderDetail.deliveryInfo.defaultAddress) {
                    // 处方药
                    child = inflater.inflate(R.layout.order_prescription_detail_item, null);
                    child.setTag(R.id.clicktype, 2);
                    child.setOnClickListener(itemClickListener);
                    // consultType and product are inherited from the base activity. consultType is
                    // overwritten by each prescription item, so the last one wins, while product
                    // is filled only from the first one because later items find it non-null.
                    consultType = item.name;
                    if (product == null) {
                        product = new ProductDetailInfo();
                        product.id = item.name;
                        product.productName = item.unit;
                        product.originalPrice = item.itemPrice;
                        product.mainImg1 = item.alias;
                    }
                } else {
                    child = inflater.inflate(R.layout.order_product_detail_item, null);
                    ImageView productImageview = (ImageView) child.findViewById(R.id.order_product_imageview);
                    TextView productNameView = (TextView) child.findViewById(R.id.order_product_name_textview);
                    TextView productNumView = (TextView) child.findViewById(R.id.order_product_num_textview);
                    TextView productPriceView = (TextView) child.findViewById(R.id.order_product_price_textview);
                    ImageView cartImage = (ImageView) child.findViewById(R.id.order_product_addcart_imageview);
                    OssImageLoader.load(this, item.getDisplayName(), productImageview);
                    productNameView.setText(item.unit);
                    productPriceView.setText(MiscUtils.formatPrice(item.itemPrice));
                    productNumView.setText("" + item.quantity + "");
                    // The cart icon and the whole row both carry the item, with clicktype 0 and 1,
                    // so they share one listener but behave differently.
                    cartImage.setTag(item);
                    cartImage.setTag(R.id.clicktype, 0);
                    cartImage.setOnClickListener(itemClickListener);
                    child.setTag(item);
                    child.setTag(R.id.clicktype, 1);
                    child.setOnClickListener(itemClickListener);
                }

                productContainer.addView(child);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Resize mode lets the layout shrink when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCommonTitle("");
        setTitleBack(-1, -1, 0);
        // 前一 Activity 传入订单数据
        orderDetail = (ShoppingCart) getIntent().getSerializableExtra("orderdetail");
        // When the extra is absent, position is 0 and the first shop is shown.
        position = getIntent().getIntExtra("position", 0);
        orderId = getIntent().getStringExtra("orderid");
        // initViews inflates each row with this inflater, so it must be set before that call.
        inflater = LayoutInflater.from(this);
        initViews();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses the floating dialog with its exit animation, hides the keyboard and
        // consumes the key. Only when the dialog is already gone does the key reach the base
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && View.GONE != floatDialogLayout2.getVisibility()) {
            floatDialogLayout2.startAnimation(dialogOutAnimation);
            floatDialogLayout2.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(floatDialogLayout2.getApplicationWindowToken(), 0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.order_product_detail;
    }
}
