/*
 * Lays out one order per row for the buy-again list: order number, price, status text, date and an
 * optional buy-again button. getView recycles rows through OrderViewHolder, resets them, then
 * shows either the unfinished or the finished section. The choice comes from statusFilter and,
 * under the ALL filter, from the order's own status code. Each section shows either one product
 * with image and description or a strip of thumbnails. Taps on a row, image or thumbnail go to
 * itemClickListener with action code 4, and the button goes to orderListener.
 */
package com.zaltavan.browse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.OrderActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.orderaction.OrderItemActionListener;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.MiscUtils;
import com.lib.yiwang.view.LazyScrollView;

import java.util.ArrayList;
import java.util.List;

public class BuyAgainAdapter extends BaseAdapter {
    // 数据集
    private ArrayList<OrderItemBean> orders;
    private Context context;
    private LayoutInflater inflater;
    private OrderItemActionListener itemClickListener;
    private OrderActionListener orderListener;


    /**
     * Starts as the order-number format string; getView replaces it for each row with the demand
     * or order format before formatting the order id.
     */
    private String orderLabel;
    /**
     * Decides which section getView shows; a change through setStatusFilter only affects rows
     * bound afterwards.
     */
    private OrderActivity.OrderStatus statusFilter; // 订单状态
    /**
     * Both values are passed to OrderItemRules.canBuyAgain; flagValue only counts when it equals
     * "1".
     */
    public boolean showPrescriptionFlag = false;
    public String flagValue = "";
    /**
     * Only the value "1" makes prescription-type products show their real thumbnail; null or any
     * other value shows the prescription icon instead.
     */
    private String orderMode;

    public BuyAgainAdapter(Context context, ArrayList<OrderItemBean> orders, OrderActivity.OrderStatus statusFilter,
                           OrderItemActionListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderLabel = context.getString(R.string.myyiyao_orderno);

        this.orders = orders;
        this.itemClickListener = itemClickListener;
        this.statusFilter = statusFilter;
    }

    /**
     * Fills the thumbnail strip of the unfinished section with one tappable image per product.
     * Products are checked with isRxOrUnclassifiedProduct, whereas the finished strip uses
     * isSelfRxProduct.
     */
    private void bindUnfinishedPreviews(LazyScrollView lazyView,
                                        final OrderItemBean orderItem) {
        LinearLayout container = (LinearLayout) lazyView.findViewById(R.id.ll_unfinish_product_previews_content);
        // A recycled row still holds the previous order's thumbnails, so they are removed before
        // new ones are added.
        container.removeAllViews();

        // A null product list is treated as empty, which leaves the strip with no children.
        for (OrderItemProductInfoBean productObj : orderItem.productObjects == null ? new ArrayList<OrderItemProductInfoBean>() : orderItem.productObjects) {
            // Inflated without a parent; the layout params are supplied when the view is added to
            // the container below.
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.package_tracks_item_goods_img_new, null);
            ImageView image = (ImageView) parent.findViewById(R.id.productdetail_interested_image);
            if (OrderItemRules.isRxOrUnclassifiedProduct(productObj)) {
                if ("1".equals(orderMode)) {
                    // The URL goes on the view's tag before the load starts.
                    image.setTag(productObj.productThumbUrl);
                    OssImageLoader.load(context, productObj.productThumbUrl, image);
                } else {
                    image.setImageResource(R.drawable.icon_prescription);
                    image.setBackgroundColor(Color.WHITE);
                }
            } else {
                image.setTag(productObj.productThumbUrl);
                OssImageLoader.load(context, productObj.productThumbUrl, image);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each thumbnail gets a 10-pixel right margin to space it from the next one.
            lp.setMargins(0, 0, 10, 0);
            // Tapping a thumbnail reports the whole order with action 4, not the single product.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyAgainAdapter.this.itemClickListener.onOrderItemAction(orderItem, 4);
                }
            });
            container.addView(parent, lp);
        }

        // Called only after every thumbnail has been added.
        lazyView.init();
    }

    /**
     * Same steps as bindUnfinishedPreviews, but with the finished section's container and item
     * layout, and isSelfRxProduct as the test for showing the prescription icon.
     */
    private void bindFinishedPreviews(LazyScrollView lazyView,
                                      final OrderItemBean orderItem) {
        LinearLayout container = (LinearLayout) lazyView.findViewById(R.id.ll_product_previews_content);
        container.removeAllViews();

        for (OrderItemProductInfoBean productObj : orderItem.productObjects == null ? new ArrayList<OrderItemProductInfoBean>() : orderItem.productObjects) {
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.package_tracks_item_goods_img, null);
            ImageView image = (ImageView) parent.findViewById(R.id.productdetail_interested_image);
            // When orderMode is not "1", products matching isSelfRxProduct get the placeholder
            // icon on a white background.
            if (OrderItemRules.isSelfRxProduct(productObj)) {
                if ("1".equals(orderMode)) {
                    image.setTag(productObj.productThumbUrl);
                    OssImageLoader.load(context, productObj.productThumbUrl, image);
                } else {
                    image.setImageResource(R.drawable.icon_prescription);
                    image.setBackgroundColor(Color.WHITE);
                }
            } else {
                image.setTag(productObj.productThumbUrl);
                OssImageLoader.load(context, productObj.productThumbUrl, image);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 10, 0);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyAgainAdapter.this.itemClickListener.onOrderItemAction(orderItem, 4);
                }
            });
            container.addView(parent, lp);
        }

        lazyView.init();
    }

    /**
     * Shows the finished section with a package count and either a single product or the thumbnail
     * strip. It does not change packageCount's visibility, unlike bindUnfinishedOrder.
     */
    public void bindFinishedOrder(OrderViewHolder holder, final OrderItemBean orderItem) {
        holder.finishedContainer.setVisibility(View.VISIBLE);

        List<OrderItemProductInfoBean> items = orderItem.productObjects;
        // Null product or package lists count as 0.
        int productCount = items == null ? 0 : items.size();

        List<OrderItemPackageInfoBean> packages = orderItem.packageObjects;
        int pkgCount = packages == null ? 0 : packages.size();

        // For example, two package entries give the text "共2个包裹".
        holder.packageCount.setText("共" + pkgCount + "个包裹");

        // Only exactly one product uses the single layout. Zero or several products go to the
        // strip, and zero products give an empty strip.
        if (productCount == 1) {
            holder.finishedSingleContainer.setVisibility(View.VISIBLE);
            holder.finishedMultiContainer.setVisibility(View.GONE);

            // A productCount of 1 implies the list is non-null, so get(0) cannot hit a null list
            // here.
            OrderItemProductInfoBean productObj = orderItem.productObjects.get(0);
            // The tag is set before the branch, so it holds the URL even when the icon is shown
            // instead of the image.
            holder.finishedImage.setTag(productObj.productThumbUrl);
            // The special-source test comes first, so such orders always show the real image and
            // description, even for prescription-type products.
            if (OrderItemRules.isSpecialSource(orderItem)) {
                holder.finishedDescription.setVisibility(View.VISIBLE);
                holder.finishedDescription.setText(productObj.productDescription);
                OssImageLoader.load(context, productObj.productThumbUrl, holder.finishedImage);
            } else if (OrderItemRules.isRxOrUnclassifiedProduct(productObj)) {
                if ("1".equals(orderMode)) {
                    holder.finishedDescription.setVisibility(View.VISIBLE);
                    holder.finishedDescription.setText(productObj.productDescription);
                    OssImageLoader.load(context, productObj.productThumbUrl, holder.finishedImage);
                } else {
                    // With the placeholder icon, the description is hidden as well.
                    holder.finishedDescription.setVisibility(View.GONE);
                    holder.finishedImage.setImageResource(R.drawable.icon_prescription);
                    holder.finishedImage.setBackgroundColor(Color.WHITE);
                }
            } else {
                holder.finishedDescription.setVisibility(View.VISIBLE);
                holder.finishedDescription.setText(productObj.productDescription);
                OssImageLoader.load(context, productObj.productThumbUrl, holder.finishedImage);
            }
            // Setting the listener on each bind replaces the one left from the row's previous
            // order.
            holder.finishedImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOrderItemAction(orderItem, 4);
                }
            });
        } else {
            holder.finishedSingleContainer.setVisibility(View.GONE);
            holder.finishedMultiContainer.setVisibility(View.VISIBLE);
            // The single container is hidden before the strip is filled, so a recycled row never
            // shows both.
            bindFinishedPreviews(holder.finishedPreviewScroll, orderItem);
        }
    }


    /**
     * Mirrors bindFinishedOrder for the unfinished section, using isRxOrUnclassifiedProduct for
     * the prescription test in both layouts.
     */
    public void bindUnfinishedOrder(OrderViewHolder holder, final OrderItemBean orderItem) {
        holder.unfinishedContainer.setVisibility(View.VISIBLE);

        List<OrderItemProductInfoBean> items = orderItem.productObjects;
        int productCount = items == null ? 0 : items.size();

        List<OrderItemPackageInfoBean> packages = orderItem.packageObjects;
        int pkgCount = packages == null ? 0 : packages.size();

        // Made visible explicitly before its text is set.
        holder.packageCount.setVisibility(View.VISIBLE);
        holder.packageCount.setText("共" + pkgCount + "个包裹");

        // Only one product selects the single layout; zero products fall through to an empty
        // strip.
        if (productCount == 1) {
            holder.unfinishedSingleContainer.setVisibility(View.VISIBLE);
            holder.unfinishedMultiContainer.setVisibility(View.GONE);

            OrderItemProductInfoBean productObj = orderItem.productObjects.get(0);
            holder.unfinishedImage.setTag(productObj.productThumbUrl);
            // Special-source orders skip the prescription check and always show the real image and
            // description.
            if (OrderItemRules.isSpecialSource(orderItem)) {
                holder.unfinishedDescription.setVisibility(View.VISIBLE);
                holder.unfinishedDescription.setText(productObj.productDescription);
                OssImageLoader.load(context, productObj.productThumbUrl, holder.unfinishedImage);
            } else if (OrderItemRules.isRxOrUnclassifiedProduct(productObj)) {
                if ("1".equals(orderMode)) {
                    holder.unfinishedDescription.setVisibility(View.VISIBLE);
                    holder.unfinishedDescription.setText(productObj.productDescription);
                    OssImageLoader.load(context, productObj.productThumbUrl, holder.unfinishedImage);
                } else {
                    // The prescription icon replaces the image and hides the description unless
                    // orderMode is "1".
                    holder.unfinishedDescription.setVisibility(View.GONE);
                    holder.unfinishedImage.setImageResource(R.drawable.icon_prescription);
                    holder.unfinishedImage.setBackgroundColor(Color.WHITE);
                }
            } else {
                holder.unfinishedDescription.setVisibility(View.VISIBLE);
                holder.unfinishedDescription.setText(productObj.productDescription);
                OssImageLoader.load(context, productObj.productThumbUrl, holder.unfinishedImage);
            }
            holder.unfinishedImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOrderItemAction(orderItem, 4);
                }
            });
        } else {
            holder.unfinishedSingleContainer.setVisibility(View.GONE);
            holder.unfinishedMultiContainer.setVisibility(View.VISIBLE);
            // Several products, or none, are shown as a thumbnail strip.
            bindUnfinishedPreviews(holder.unfinishedPreviewScroll, orderItem);
        }
    }

    /**
     * The buy-again click calls orderListener without a null check, so it must be set before a
     * visible button is tapped.
     */
    public void setOrderListener(OrderActionListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setFlagValue(String value) {
        this.flagValue = value;
    }

    public void setShowPrescriptionFlag(boolean showPrescriptionFlag) {
        this.showPrescriptionFlag = showPrescriptionFlag;
    }

    /**
     * Counts orders directly, so the list passed to the constructor must not be null.
     */
    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItemBean orderItem = orders.get(position);
        OrderViewHolder holder = null;

        // A new row is inflated only when there is none to recycle; its holder is stored as the
        // tag and read back on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_buy_again, null);
            holder = new OrderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // Recycled rows keep the previous order's visible section and content click, so both are
        // cleared before binding.
        holder.resetViews();

        // A null entry leaves the row in its reset state, with both sections hidden and no content
        // click.
        if (orderItem != null) {
            // Demand orders and normal orders use different number formats.
            orderLabel = orderItem.demandOrder ? context.getString(R.string.myyiyao_needno) : context.getString(R.string.myyiyao_orderno);
            holder.orderNumber.setText(String.format(orderLabel, orderItem.orderId));
            holder.orderPrice.setText(MiscUtils.formatYuan(orderItem.payPrice));
            holder.orderStatus.setText(orderItem.orderStateDescription);
            holder.orderTime.setText(orderItem.orderDate);

            // The button is shown or hidden on every bind, so a recycled row never keeps the
            // previous order's button state.
            if (OrderItemRules.canBuyAgain(orderItem, showPrescriptionFlag, "1".equals(flagValue))) {
                holder.buyAgainButton.setVisibility(View.VISIBLE);
                holder.buyAgainButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListener.onBuyAgain(orderItem);
                    }
                });
            } else {
                holder.buyAgainButton.setVisibility(View.GONE);
            }

            // 判断订单状态
            if (statusFilter == OrderActivity.OrderStatus.ALL) {
                // Under ALL the section follows the order's own status code instead of the filter.
                String sysStatus = orderItem.orderStatus;
                // A switch on a String throws NullPointerException when orderStatus is null.
                switch (sysStatus) {
                    // The codes "0", "1" and "20" to "23" select the unfinished section; for
                    // example "22" is unfinished, while "3" or any other code is finished.
                    case "0":
                    case "1":
                    case "20":
                    case "21":
                    case "22":
                    case "23":
                        bindUnfinishedOrder(holder, orderItem);
                        break;
                    default:
                        bindFinishedOrder(holder, orderItem);
                        break;
                }
            } else if (statusFilter == OrderActivity.OrderStatus.WAITING_PAY // 待付款
                    || statusFilter == OrderActivity.OrderStatus.WAITING_SEND // 待发货
                    || statusFilter == OrderActivity.OrderStatus.WAITING_RECEIPT) { // 待收货
                // The three waiting filters always use the unfinished section without reading the
                // status code.
                bindUnfinishedOrder(holder, orderItem);
            } else {
                // Every other filter value uses the finished section.
                bindFinishedOrder(holder, orderItem);
            }

            // Tapping anywhere on the content reports the order with action 4, the same as the
            // images.
            holder.contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOrderItemAction(orderItem, 4);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the view lookups for one inflated row so that findViewById runs once per row, not on
     * every bind.
     */
    private class OrderViewHolder {
        LinearLayout contentLayout;
        LinearLayout unfinishedContainer;
        LinearLayout unfinishedSingleContainer;
        LazyScrollView unfinishedPreviewScroll;
        LinearLayout unfinishedMultiContainer;
        ImageView unfinishedImage;
        TextView unfinishedDescription;
        LinearLayout finishedContainer;
        LinearLayout finishedSingleContainer;
        LazyScrollView finishedPreviewScroll;
        LinearLayout finishedMultiContainer;
        ImageView finishedImage;
        TextView finishedDescription;
        TextView orderNumber;
        TextView orderTime;
        TextView orderStatus;
        TextView packageCount;
        TextView orderPrice;
        Button buyAgainButton;

        public OrderViewHolder(View view) {
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
            orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            orderPrice = (TextView) view.findViewById(R.id.tv_order_price);
            orderStatus = (TextView) view.findViewById(R.id.tv_order_status);
            orderTime = (TextView) view.findViewById(R.id.tv_order_createtime);
            packageCount = (TextView) view.findViewById(R.id.tv_package_count);
            buyAgainButton = (Button) view.findViewById(R.id.btn_bug_again);
            unfinishedContainer = (LinearLayout) view.findViewById(R.id.ll_order_unfinish);
            unfinishedPreviewScroll = (LazyScrollView) view.findViewById(R.id.sv_unfinish_product_previews);
            unfinishedMultiContainer = (LinearLayout) view.findViewById(R.id.ll_unfinish_more_package_order);
            unfinishedSingleContainer = (LinearLayout) view.findViewById(R.id.ll_unfinish_single_package_order);
            unfinishedImage = (ImageView) view.findViewById(R.id.iv_unfinish_single_product_preview);
            unfinishedDescription = (TextView) view.findViewById(R.id.tv_unfinish_single_product_description);
            finishedContainer = (LinearLayout) view.findViewById(R.id.ll_order_finish);
            finishedMultiContainer = (LinearLayout) view.findViewById(R.id.ll_more_package_order);
            finishedPreviewScroll = (LazyScrollView) view.findViewById(R.id.sv_product_previews);
            finishedSingleContainer = (LinearLayout) view.findViewById(R.id.ll_single_package_order);
            finishedImage = (ImageView) view.findViewById(R.id.iv_product_preview);
            finishedDescription = (TextView) view.findViewById(R.id.tv_product_description);
        }

        /**
         * Hides both sections and drops the content click so the next bind starts clean. Images,
         * descriptions and the button are not touched here, because the bind methods set them
         * again.
         */
        public void resetViews() {
            contentLayout.setOnClickListener(null);
            finishedContainer.setVisibility(View.GONE);
            unfinishedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the order whose buy-again button was tapped.
     */
    public interface OrderActionListener {
        void onBuyAgain(OrderItemBean orderItem);
    }

    /**
     * The adapter does not refresh itself here; rows change only when they are next bound.
     */
    public void setStatusFilter(OrderActivity.OrderStatus status) {
        this.statusFilter = status;
    }

    /**
     * Read while binding, so a change shows only on rows bound afterwards.
     */
    public void setOrderMode(String mode) {
        orderMode = mode;
    }
}
