/*
 * Turns a list of order beans into list rows: getView inflates or recycles a row, keeps its child
 * views in a ViewHolder stored as the row's tag, resets it, then decides for each order which
 * action buttons appear and wires each tap to the OrderItemActionListener with an integer code, to
 * one of the two listeners installed by setters, or to an H5 page or chat screen. The product area
 * is drawn by bindFinishedLayout or bindUnfinishedLayout, chosen from the status filter and, under
 * the ALL filter, from the order's status string. Rows whose order has status 1 run a
 * CountDownTimer that rewrites a text view about once a second. Timers live in a SparseArray keyed
 * by that view, so a recycled row cancels its old timer before starting a new one, and
 * cancelCountDowns stops all of them. The listeners, order mode and status filter are mutable
 * fields read at bind or tap time, so they must be set before rows are drawn or tapped.
 */
package com.zaltavan.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zaltavan.BaseOrderActivity;
import com.zaltavan.OrderActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.config.AppConfig;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.newhome.indicator.util.DimenUtil;
import com.zaltavan.orderaction.OrderItemActionListener;
import com.zaltavan.orderaction.rules.OrderItemRules;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants2;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.lib.yiwang.view.LazyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Receives confirm-receipt taps (action 5, with a package's split id) and delete taps (action
     * 8, with the order id). The constructor leaves it null, so setOnOrderOperateListener must run
     * before those buttons can be tapped, or the click throws NullPointerException.
     */
    private OnOrderOperateListener operateListener;
    /**
     * Called from the buy-again button. Like operateListener, it is only set through its setter
     * and is read when the tap happens, not when the row is bound.
     */
    private OnBuyAgainListener buyAgainListener;
    /**
     * Compared only against the string "1". Null or any other value takes the other branch, which
     * swaps prescription or unclassified product thumbnails for a placeholder icon. It is also
     * passed as-is to OrderItemRules.canSeeLogistics.
     */
    private String orderMode;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Format string for the order number line. getView overwrites it for each row with the
     * demand-number or order-number resource before formatting, so the constructor's value never
     * reaches the screen on its own.
     */
    private String orderNoLabel;
    /**
     * Held by reference, not copied. Changes the caller makes to this list appear in getCount and
     * getView once the adapter is notified.
     */
    private ArrayList<OrderItemBean> orders;
    /**
     * Receives most taps as integer codes: 4 for detail areas and product images, 6 for comment,
     * 2015 for pay, 2 for cancel, 3 for logistics and 10 for the countdown text.
     */
    private OrderItemActionListener actionHandler;
    /**
     * Selects the product-area layout in getView. setStatusFilter replaces it, which affects only
     * rows bound afterwards.
     */
    private OrderActivity.OrderStatus statusFilter;

    /**
     * Running countdowns keyed by the hash code of each row's countdown TextView, so at most one
     * timer is stored per recycled row view. Entries are replaced by put and are never removed,
     * not even by cancelCountDowns.
     */
    private SparseArray<CountDownTimer> countDownTimers;

    /**
     * The context must be a BaseOrderActivity, because getView casts it to read isAbtest and
     * isAddCart; any other Context throws ClassCastException on the first bound row. The listeners
     * and the order mode are not parameters and start out null.
     */
    public OrderListAdapter(Context context, ArrayList<OrderItemBean> orders,
            OrderActivity.OrderStatus status, OrderItemActionListener actionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        orderNoLabel = context.getString(R.string.myyiyao_orderno);
        this.orders = orders;
        actionHandler = actionListener;
        statusFilter = status;

        countDownTimers = new SparseArray<CountDownTimer>();
    }

    /**
     * Same effect as setting the layout visible; the check only skips a redundant call. Only
     * ViewHolder.reset hides this layout, so once any button turns it on, it stays on for the rest
     * of that bind.
     */
    private void showDelayPayLayout(ViewHolder holder) {
        if (holder.delayPayLayout.getVisibility() != View.VISIBLE) {
            holder.delayPayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the horizontal thumbnail strip used by finished orders that do not have exactly one
     * product. Each product adds one inflated item, and a null product list leaves the strip
     * empty, which is what a zero-product order shows.
     */
    private void fillProductPreviews(LazyScrollView lazyScrollView,
            final OrderItemBean order) {
        LinearLayout previewTemp = (LinearLayout) lazyScrollView
                .findViewById(R.id.product_previews_content);
        // Recycled rows still hold the previous order's thumbnails, so the strip is cleared first;
        // without this, every rebind would append to them.
        previewTemp.removeAllViews();

        @SuppressWarnings("unchecked")
        List<OrderItemProductInfoBean> productInfoBeans = order.productObjects;
        if (productInfoBeans != null) {
            for (final OrderItemProductInfoBean productsDTO : productInfoBeans) {

                // Inflated without a parent, so the root's XML layout parameters are dropped; the
                // explicit LayoutParams below supply width, height and margin when the item is
                // added.
                ViewGroup item = (ViewGroup) inflater.inflate(
                        R.layout.package_tracks_item_goods_img, null);
                ImageView img = (ImageView) item
                        .findViewById(R.id.productdetail_interested_image);
                // 处方/不使用
                if (OrderItemRules.isRxOrUnclassifiedProduct(productsDTO)) {

                    // Prescription or unclassified products show their real thumbnail only when
                    // orderMode is "1". Otherwise a placeholder icon on a white background
                    // replaces it, and no URL is loaded.
                    if ("1".equals(orderMode)) {
                        img.setTag(productsDTO.productThumbUrl);
                        OssImageLoader.load(context, productsDTO.productThumbUrl,img);
                    } else {
                        img.setImageResource(R.drawable.icon_prescription);
                        img.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    img.setTag(productsDTO.productThumbUrl);
                    OssImageLoader.load(context, productsDTO.productThumbUrl,img);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the gap after each thumbnail is 10 px at any screen
                // density.
                lp.setMargins(0, 0, 10, 0);
                // Every thumbnail triggers the same thing as tapping the order: action 4 with the
                // whole order, not the single product.
                item.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        actionHandler.onOrderItemAction(order, 4);
                    }
                    
                });
                previewTemp.addView(item, lp);
            }
        }
        // Called only after the strip's children have been rebuilt for this order.
        lazyScrollView.init();
    }

    /**
     * Cancels every stored timer; the null check skips empty slots. A CountDownTimer keeps
     * delivering ticks to its view until it is cancelled or finishes, so this must run when the
     * list is torn down. Cancelled timers stay in the array.
     */
    public void cancelCountDowns() {
        if (countDownTimers == null) {
            return;
        }
        int countDownSize = countDownTimers.size();
        for (int index = 0; index < countDownSize; index++) {
            int key = countDownTimers.keyAt(index);
            CountDownTimer ct = countDownTimers.get(key);
            if (ct != null) {
                ct.cancel();
            }
        }
    }

    /**
     * Draws the compact product area: a package count line, then either one product with its
     * description or a strip of thumbnails. The order price line is hidden here, whereas
     * bindUnfinishedLayout shows it.
     */
    public void bindFinishedLayout(ViewHolder holder, final OrderItemBean order) {
        holder.finishLayout.setVisibility(View.VISIBLE);
        holder.orderPriceText.setVisibility(View.GONE);
        List<OrderItemProductInfoBean> productObjects = order.productObjects;
        // Null lists count as zero. An order with no product list therefore falls into the strip
        // branch and gets an empty strip, and one with no package list reports zero packages.
        int productCount = productObjects == null ? 0 : productObjects.size();
        List<OrderItemPackageInfoBean> packageObjects = order.packageObjects;
        int packageCount = packageObjects == null ? 0 : packageObjects.size();
        // The package count sits between a fixed prefix and suffix; for an order with three
        // packages, the number in the middle is 3.
        holder.packageCount.setText("\u5171" + packageCount + "\u4e2a\u5305\u88f9");
        // Exactly one product gets the large single-preview layout; zero products, or two and
        // more, use the strip. Example: two products give singleProductLayout GONE and two
        // thumbnails in the strip.
        if (productCount == 1) {
            holder.singleProductLayout.setVisibility(View.VISIBLE);
            holder.moreProductLayout.setVisibility(View.GONE);
            OrderItemProductInfoBean product = order.productObjects.get(0);
            holder.productPreview.setTag(product.productThumbUrl);
            // canViewOutOrder takes priority over the prescription rule: such an order shows the
            // real image and description even for a prescription product. Only when it is false
            // does a prescription or unclassified product depend on orderMode.
            if (OrderItemRules.canViewOutOrder(order)) {
                holder.productDescription.setVisibility(View.VISIBLE);
                holder.productDescription.setText(product.productDescription);
                OssImageLoader.load(context, product.productThumbUrl, holder.productPreview);
            } else if (OrderItemRules.isRxOrUnclassifiedProduct(product)) {
                if ("1".equals(orderMode)) {
                    holder.productDescription.setVisibility(View.VISIBLE);
                    holder.productDescription.setText(product.productDescription);
                    OssImageLoader.load(context, product.productThumbUrl, holder.productPreview);
                } else {
                    // The description is hidden together with the placeholder, so the product name
                    // stays off screen whenever its image is withheld.
                    holder.productDescription.setVisibility(View.GONE);
                    holder.productPreview.setImageResource(R.drawable.icon_prescription);
                    holder.productPreview.setBackgroundColor(Color.WHITE);
                }
            } else {
                holder.productDescription.setVisibility(View.VISIBLE);
                holder.productDescription.setText(product.productDescription);
                OssImageLoader.load(context, product.productThumbUrl, holder.productPreview);
            }
            // The preview, the whole finished area and the row's detail layout all send action 4,
            // so a tap anywhere on the product area leads to the same target.
            holder.productPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 4);
                }
            });
        } else {
            holder.singleProductLayout.setVisibility(View.GONE);
            holder.moreProductLayout.setVisibility(View.VISIBLE);
            // Covers both the empty case and the many-product case; fillProductPreviews clears the
            // strip before filling it.
            fillProductPreviews(holder.productPreviews, order);
        }
        holder.finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.onOrderItemAction(order, 4);
            }
        });
    }

    /**
     * Draws one block per package for orders still in progress: a package label, an optional
     * confirm-receipt button, a row of thumbnails and, for a lone product, its name.
     * Preconditions: order.packageObjects and each package's productObjects must be non-null,
     * because the enhanced for loops throw NullPointerException on null.
     */
    public void bindUnfinishedLayout(ViewHolder holder, final OrderItemBean order) {
        holder.orderPriceText.setVisibility(View.VISIBLE);
        holder.orderPriceText.setText(MiscUtils.formatPrice(order.payPrice));
        holder.unfinishLayout.setVisibility(View.VISIBLE);
        // Cleared before building, so calling this again for the same row replaces the package
        // blocks instead of stacking a second set.
        holder.unfinishLayout.removeAllViews();
        // Counts packages of demand orders only: with three packages, the labels end in 1, 2 and
        // 3. Ordinary orders use each package's own name instead.
        int demandIndex = 0;
        for (final OrderItemPackageInfoBean packageInfo : order.packageObjects) {
            View packageView = inflater.inflate(R.layout.orderl_package_item, null);
            TextView packageIndex = (TextView) packageView.findViewById(R.id.tv_package_index);
            if (order.demandOrder) {
                demandIndex++;
                packageIndex.setText("\u9700\u6c42" + demandIndex);
            } else {
                packageIndex.setText(packageInfo.packageName);
            }
            LinearLayout moreLayout = (LinearLayout) packageView.findViewById(R.id.more_layout);
            View moreLayoutContainer = packageView.findViewById(R.id.more_layout_container);
            // Both the thumbnail row and its container are forced visible for every package,
            // whatever the inflated layout's defaults are.
            moreLayout.setVisibility(View.VISIBLE);
            moreLayoutContainer.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 4);
                }
            });
            TextView receiveBtn = (TextView) packageView.findViewById(R.id.order_confirmation_receive_btn);
            // Confirm receipt works per package: the listener gets the package's splitOrderID, not
            // the order id, together with action 5 and the order.
            if (packageInfo.canConfirmReceipt) {
                receiveBtn.setVisibility(View.VISIBLE);
                receiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateListener.onOrderOperate(packageInfo.splitOrderID, 5, order);
                    }
                });
            } else {
                receiveBtn.setVisibility(View.GONE);
            }
            moreLayout.removeAllViews();
            OrderItemProductInfoBean firstProduct = null;
            int productCount = 0;
            // productCount is incremented as products are added, and firstProduct keeps the first
            // one. After the loop, productCount equals the package's product count, and it is 0
            // for an empty list.
            for (OrderItemProductInfoBean product : packageInfo.productObjects) {
                if (++productCount == 1) {
                    firstProduct = product;
                }
                String productThumbUrl = product.productThumbUrl;
                ViewGroup item = (ViewGroup) inflater.inflate(R.layout.package_tracks_item_goods_img, null);
                ImageView img = (ImageView) item.findViewById(R.id.productdetail_interested_image);
                // Same image rule as bindFinishedLayout: canViewOutOrder first, then the
                // prescription check relaxed by orderMode "1", and otherwise the real thumbnail.
                if (OrderItemRules.canViewOutOrder(order)) {
                    img.setTag(productThumbUrl);
                    OssImageLoader.load(context, productThumbUrl, img);
                } else if (OrderItemRules.isRxOrUnclassifiedProduct(product)) {
                    if ("1".equals(orderMode)) {
                        img.setTag(productThumbUrl);
                        OssImageLoader.load(context, productThumbUrl, img);
                    } else {
                        img.setImageResource(R.drawable.icon_prescription);
                        img.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    img.setTag(productThumbUrl);
                    OssImageLoader.load(context, productThumbUrl, img);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 10, 0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionHandler.onOrderItemAction(order, 4);
                    }
                });
                moreLayout.addView(item, lp);
            }
            // a single visible product also shows its name beside the image
            if (productCount == 1 && firstProduct != null && (OrderItemRules.canViewOutOrder(order)
                    || "1".equals(orderMode) || !OrderItemRules.isRxOrUnclassifiedProduct(firstProduct))) {
                // The condition above mirrors the image rule, so a name appears only when the lone
                // product's real thumbnail is shown, never beside a placeholder icon. Example: one
                // prescription product, orderMode null and canViewOutOrder false give no name
                // item.
                ViewGroup nameItem = (ViewGroup) inflater.inflate(R.layout.package_tracks_item_goods_productname, null);
                // Width is the screen width minus 85 dp converted to pixels; if the conversion
                // gives 255 px on a 1080 px wide screen, the name gets 825 px. The LayoutParams
                // are set explicitly because the item was inflated without a parent.
                int nameWidth = DeviceInfo.getInstance().getScreenWidth() - DimenUtil.dp2px(context, 85.0);
                nameItem.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextView) nameItem.findViewById(R.id.produect_description)).setText(firstProduct.productDescription);
                moreLayout.addView(nameItem);
            }
            // Taps on the package block, its thumbnail row and each thumbnail all report action 4
            // for the whole order.
            packageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 4);
                }
            });
            // Blocks are appended in the order of packageObjects.
            holder.unfinishLayout.addView(packageView);
        }
    }

    /**
     * Row count is the size of the shared list. A null element is still counted, and getView binds
     * it as an empty row.
     */
    @Override
    public int getCount() {
        return orders.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the order bean; callers that need the
     * order read it from the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Binds one order into a row. First it reuses or inflates the row and its ViewHolder and
     * resets the states that some branches only ever turn on. Then it fills the header texts, sets
     * each button's visibility and tap target from OrderItemRules and the order's flags, chooses
     * the product layout and runs the red-packet countdown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItemBean order = orders.get(position);
        ViewHolder viewHolder;
        View itemView;
        // New rows get a ViewHolder stored as their tag. Recycled rows must come from this adapter
        // so that the tag cast succeeds.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.myorder_list_item, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final ViewHolder holder = viewHolder;
        // Must run before binding: delayPayLayout, finishLayout and unfinishLayout are only ever
        // made visible below, so without this reset a recycled row would keep them from its
        // previous order.
        holder.reset();
        // A null order gets the reset row with nothing bound, so a recycled row keeps the header
        // texts of its previous order.
        if (order != null) {
            // Demand orders use the demand-number format. The chosen format must consume the order
            // id; for example, a pattern with one %s puts id 12345 in place of that specifier.
            if (order.demandOrder) {
                orderNoLabel = context.getString(R.string.myyiyao_needno);
            } else {
                orderNoLabel = context.getString(R.string.myyiyao_orderno);
            }
            holder.orderCode.setText(String.format(orderNoLabel, order.orderId));
            holder.orderPrice.setText(MiscUtils.formatPrice(order.payPrice));
            holder.orderStatus.setText(order.orderStateDescription);
            holder.createTime.setText(order.orderDate);
            // Follow-up opens an H5 page whose URL is built from the orderInquery config entry and
            // outOrderId, not orderId. The same URL also travels as the condition extra.
            if (OrderItemRules.canConsultPharmacist(order)) {
                holder.followUpBtn.setVisibility(View.VISIBLE);
                holder.followUpBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MiscUtils.formatUrl(AppConfig.getInstance(context).getUrl("orderInquery"), 1, order.outOrderId);
                        Intent intent = H5Navigator.createH5Intent(context, url);
                        intent.putExtra("condition", url);
                        intent.putExtra("is_duokebao_should_show", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.followUpBtn.setVisibility(View.GONE);
            }
            // Reads two fields from the hosting BaseOrderActivity; isAddCart counts as true only
            // when it equals the string "1".
            if (OrderItemRules.canBuyAgain(order, ((BaseOrderActivity) context).isAbtest,
                    "1".equals(((BaseOrderActivity) context).isAddCart))) {
                holder.buyAgainBtn.setVisibility(View.VISIBLE);
                holder.buyAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgainListener.onBuyAgain(order);
                    }
                });
            } else {
                holder.buyAgainBtn.setVisibility(View.GONE);
            }
            // A commentable order also turns on the button bar through showDelayPayLayout. The
            // spaces padding the label are part of the string itself.
            if (order.canCommentOrder) {
                holder.commentBtn.setVisibility(View.VISIBLE);
                showDelayPayLayout(holder);
                holder.commentBtn.setText("     \u8bc4\u4ef7     ");
                holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionHandler.onOrderItemAction(order, 6);
                    }
                });
            } else {
                holder.commentBtn.setVisibility(View.GONE);
            }
            // The pay button carries the order id as its tag. On tap, it reports item I3008 at
            // position 0 before sending action 2015.
            if (order.canGoPay) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setTag(order.orderId);
                holder.payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a fresh map that only carries two fixed strings into the
                        // report call.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I3008");
                        map.put("itemPosition", "0");
                        ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                        actionHandler.onOrderItemAction(order, 2015);
                    }
                });
            } else {
                holder.payBtn.setVisibility(View.GONE);
            }
            // Demand cancellation is checked first, so an order that passes both rules gets the
            // demand label. The click listener below is attached even when the button is hidden
            // and sends action 2 either way.
            if (OrderItemRules.canCancelDemand(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setText("\u53d6\u6d88\u9700\u6c42");
            } else if (OrderItemRules.canCancelOrder(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setText("\u53d6\u6d88\u8ba2\u5355");
            } else {
                holder.cancelBtn.setVisibility(View.GONE);
            }
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3009");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    actionHandler.onOrderItemAction(order, 2);
                }
            });
            // An order that satisfies canViewOutOrder never shows delete, even if the delete rules
            // would allow it. Otherwise, demand deletion is checked before order deletion.
            if (OrderItemRules.canViewOutOrder(order)) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else if (OrderItemRules.canDeleteDemand(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("\u5220\u9664\u9700\u6c42");
            } else if (OrderItemRules.canDeleteOrder(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("\u5220\u9664\u8ba2\u5355");
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3010");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    // Delete goes to operateListener with the order id and code 8, not to
                    // actionHandler, after reporting I3010.
                    operateListener.onOrderOperate(order.orderId, 8, order);
                }
            });
            // Only demand orders get the complaint page; an empty or null order id becomes an
            // empty string in the URL.
            if (order.demandOrder) {
                holder.complainBtn.setVisibility(View.VISIBLE);
                holder.complainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MiscUtils.formatUrl(AppConfig.getInstance(context).getUrl("orderComplainNew"), 1,
                                StringUtils.isEmpty(order.orderId) ? "" : order.orderId);
                        Intent intent = H5Navigator.createH5Intent(context, url);
                        intent.putExtra("condition", url);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.complainBtn.setVisibility(View.GONE);
            }
            // An inquiry link replaces the customer-service button: when the link exists, the
            // service branch is skipped and serviceBtn stays hidden from reset.
            if (OrderItemRules.hasInquiryLink(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.inquiryLinkBtn.setVisibility(View.VISIBLE);
                holder.inquiryLinkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is used directly as the page URL, without going through
                        // formatUrl.
                        Intent intent = H5Navigator.createH5Intent(context, order.inqueryLink);
                        intent.putExtra("condition", order.inqueryLink);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.inquiryLinkBtn.setVisibility(View.GONE);
                if (OrderItemRules.canContactService(order)) {
                    holder.serviceBtn.setVisibility(View.VISIBLE);
                    showDelayPayLayout(holder);
                } else {
                    holder.serviceBtn.setVisibility(View.GONE);
                }
                holder.serviceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I3011");
                        map.put("itemPosition", "0");
                        ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                        // The chat arguments carry the order id, with null turned into an empty
                        // string, and a fixed productSource of "5".
                        Bundle bundle = new Bundle();
                        String orderId = order.orderId;
                        bundle.putString("order_id", orderId == null ? "" : orderId);
                        bundle.putString("productSource", "5");
                        ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, bundle);
                    }
                });
            }
            // Logistics visibility also depends on orderMode. The tap reports I3012 and sends
            // action 3.
            if (OrderItemRules.canSeeLogistics(order, orderMode)) {
                holder.logisticsBtn.setVisibility(View.VISIBLE);
                showDelayPayLayout(holder);
            } else {
                holder.logisticsBtn.setVisibility(View.GONE);
            }
            holder.logisticsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3012");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    actionHandler.onOrderItemAction(order, 3);
                }
            });
            if (OrderItemRules.canContactVendor(order)) {
                holder.contactVenderBtn.setVisibility(View.VISIBLE);
                showDelayPayLayout(holder);
            } else {
                holder.contactVenderBtn.setVisibility(View.GONE);
            }
            holder.contactVenderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    String orderId = order.orderId;
                    bundle.putString("order_id", orderId == null ? "" : orderId);
                    bundle.putString("productSource", "5");
                    // Vendor chat passes venderId and empty strings for the three middle
                    // arguments, with the same bundle keys as the service chat.
                    ChatOpener.openMerchantChat(context, order.venderId, "", "", "", bundle);
                }
            });
            // Layout choice: under the ALL filter, the order's own status string decides. Any
            // other filter except the three waiting filters gets the compact layout, and
            // WAITING_PAY, WAITING_SEND and WAITING_RECEIPT get the per-package layout.
            OrderActivity.OrderStatus status = statusFilter;
            if (status == OrderActivity.OrderStatus.ALL) {
                // A switch on a String throws NullPointerException when orderStatus is null.
                // Example: "21" under ALL draws per-package blocks, "7" shows the button bar and
                // the compact layout, and an unlisted code such as "3" draws the compact layout
                // without touching the bar.
                switch (order.orderStatus) {
                    case "0":
                    case "1":
                    case "20":
                    case "21":
                    case "22":
                    case "23":
                        bindUnfinishedLayout(holder, order);
                        break;
                    case "5":
                    case "6":
                    case "7":
                    case "9":
                        holder.delayPayLayout.setVisibility(View.VISIBLE);
                        bindFinishedLayout(holder, order);
                        break;
                    default:
                        bindFinishedLayout(holder, order);
                        break;
                }
            } else if (status != OrderActivity.OrderStatus.WAITING_PAY && status != OrderActivity.OrderStatus.WAITING_SEND
                    && status != OrderActivity.OrderStatus.WAITING_RECEIPT) {
                bindFinishedLayout(holder, order);
            } else {
                bindUnfinishedLayout(holder, order);
            }
            // reset cleared this listener, so every bind must install it.
            holder.orderDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 4);
                }
            });
            // The header, buttons and product layout are bound once more with the same rules. Each
            // step either sets a value outright or clears and refills its container, so the row
            // ends up as after one pass.
            if (order.demandOrder) {
                orderNoLabel = context.getString(R.string.myyiyao_needno);
            } else {
                orderNoLabel = context.getString(R.string.myyiyao_orderno);
            }
            holder.orderCode.setText(String.format(orderNoLabel, order.orderId));
            holder.orderPrice.setText(MiscUtils.formatPrice(order.payPrice));
            holder.orderStatus.setText(order.orderStateDescription);
            holder.createTime.setText(order.orderDate);
            if (OrderItemRules.canConsultPharmacist(order)) {
                holder.followUpBtn.setVisibility(View.VISIBLE);
                holder.followUpBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MiscUtils.formatUrl(AppConfig.getInstance(context).getUrl("orderInquery"), 1, order.outOrderId);
                        Intent intent = H5Navigator.createH5Intent(context, url);
                        intent.putExtra("condition", url);
                        intent.putExtra("is_duokebao_should_show", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.followUpBtn.setVisibility(View.GONE);
            }
            // Same hosting-activity reads and the same string test on isAddCart as in the first
            // pass.
            if (OrderItemRules.canBuyAgain(order, ((BaseOrderActivity) context).isAbtest,
                    "1".equals(((BaseOrderActivity) context).isAddCart))) {
                holder.buyAgainBtn.setVisibility(View.VISIBLE);
                holder.buyAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyAgainListener.onBuyAgain(order);
                    }
                });
            } else {
                holder.buyAgainBtn.setVisibility(View.GONE);
            }
            if (order.canCommentOrder) {
                holder.commentBtn.setVisibility(View.VISIBLE);
                holder.commentBtn.setText("     \u8bc4\u4ef7     ");
                holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionHandler.onOrderItemAction(order, 6);
                    }
                });
            } else {
                holder.commentBtn.setVisibility(View.GONE);
            }
            if (order.canGoPay) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.payBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setTag(order.orderId);
                holder.payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I3008");
                        map.put("itemPosition", "0");
                        ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                        actionHandler.onOrderItemAction(order, 2015);
                    }
                });
            } else {
                holder.payBtn.setVisibility(View.GONE);
            }
            if (OrderItemRules.canCancelDemand(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setText("\u53d6\u6d88\u9700\u6c42");
            } else if (OrderItemRules.canCancelOrder(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setText("\u53d6\u6d88\u8ba2\u5355");
            } else {
                holder.cancelBtn.setVisibility(View.GONE);
            }
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3009");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    actionHandler.onOrderItemAction(order, 2);
                }
            });
            if (OrderItemRules.canViewOutOrder(order)) {
                holder.deleteBtn.setVisibility(View.GONE);
            } else if (OrderItemRules.canDeleteDemand(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("\u5220\u9664\u9700\u6c42");
            } else if (OrderItemRules.canDeleteOrder(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setText("\u5220\u9664\u8ba2\u5355");
            } else {
                holder.deleteBtn.setVisibility(View.GONE);
            }
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3010");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    operateListener.onOrderOperate(order.orderId, 8, order);
                }
            });
            if (order.demandOrder) {
                holder.complainBtn.setVisibility(View.VISIBLE);
                holder.complainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = MiscUtils.formatUrl(AppConfig.getInstance(context).getUrl("orderComplainNew"), 1,
                                StringUtils.isEmpty(order.orderId) ? "" : order.orderId);
                        Intent intent = H5Navigator.createH5Intent(context, url);
                        intent.putExtra("condition", url);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.complainBtn.setVisibility(View.GONE);
            }
            if (OrderItemRules.hasInquiryLink(order)) {
                holder.delayPayLayout.setVisibility(View.VISIBLE);
                holder.inquiryLinkBtn.setVisibility(View.VISIBLE);
                holder.inquiryLinkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = H5Navigator.createH5Intent(context, order.inqueryLink);
                        intent.putExtra("condition", order.inqueryLink);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.putExtra("has_top_title", false);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.inquiryLinkBtn.setVisibility(View.GONE);
                if (OrderItemRules.canContactService(order)) {
                    holder.serviceBtn.setVisibility(View.VISIBLE);
                    showDelayPayLayout(holder);
                } else {
                    holder.serviceBtn.setVisibility(View.GONE);
                }
                holder.serviceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("itemId", "I3011");
                        map.put("itemPosition", "0");
                        ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                        Bundle bundle = new Bundle();
                        String orderId = order.orderId;
                        bundle.putString("order_id", orderId == null ? "" : orderId);
                        bundle.putString("productSource", "5");
                        ChatOpener.openServiceCenter(context, Constants2.SERVICE_CENTER_DEPARTMENT_ID, null, bundle);
                    }
                });
            }
            if (OrderItemRules.canSeeLogistics(order, orderMode)) {
                holder.logisticsBtn.setVisibility(View.VISIBLE);
                showDelayPayLayout(holder);
            } else {
                holder.logisticsBtn.setVisibility(View.GONE);
            }
            holder.logisticsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", "I3012");
                    map.put("itemPosition", "0");
                    ReportUtils.reportClickWithPosition(map.get("itemId"), map.get("itemPosition"));
                    actionHandler.onOrderItemAction(order, 3);
                }
            });
            if (OrderItemRules.canContactVendor(order)) {
                holder.contactVenderBtn.setVisibility(View.VISIBLE);
                showDelayPayLayout(holder);
            } else {
                holder.contactVenderBtn.setVisibility(View.GONE);
            }
            holder.contactVenderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    String orderId = order.orderId;
                    bundle.putString("order_id", orderId == null ? "" : orderId);
                    bundle.putString("productSource", "5");
                    ChatOpener.openMerchantChat(context, order.venderId, "", "", "", bundle);
                }
            });
            // bindUnfinishedLayout clears unfinishLayout and fillProductPreviews clears the strip,
            // so these calls replace whatever the earlier layout call drew.
            OrderActivity.OrderStatus currentStatus = statusFilter;
            if (currentStatus == OrderActivity.OrderStatus.ALL) {
                switch (order.orderStatus) {
                    case "0":
                    case "1":
                    case "20":
                    case "21":
                    case "22":
                    case "23":
                        bindUnfinishedLayout(holder, order);
                        break;
                    case "5":
                    case "6":
                    case "7":
                    case "9":
                        holder.delayPayLayout.setVisibility(View.VISIBLE);
                        bindFinishedLayout(holder, order);
                        break;
                    default:
                        bindFinishedLayout(holder, order);
                        break;
                }
            } else if (currentStatus != OrderActivity.OrderStatus.WAITING_PAY && currentStatus != OrderActivity.OrderStatus.WAITING_SEND
                    && currentStatus != OrderActivity.OrderStatus.WAITING_RECEIPT) {
                bindFinishedLayout(holder, order);
            } else {
                bindUnfinishedLayout(holder, order);
            }
            // This is the last listener set on the detail area, and it again sends action 4.
            holder.orderDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 4);
                }
            });
            // red packet countdown, one timer per reused text view
            if (order.status == 1) {
                // The countdown applies only to orders whose integer status field equals 1. This
                // field is separate from the orderStatus string used to choose the layout.
                holder.countDownText.setVisibility(View.VISIBLE);
                // A recycled row may still own a timer started for its previous order. Cancelling
                // it first keeps that timer from overwriting this order's text.
                CountDownTimer oldTimer = countDownTimers.get(holder.countDownText.hashCode());
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                // remainingTime is treated as an absolute deadline in epoch milliseconds, since
                // the current time is subtracted from it. Example: a deadline 90,000 ms ahead
                // gives remaining 90,000, a timer ticking about once a second, and a first label
                // built from formatDuration(90000).
                long remaining = order.remainingTime - System.currentTimeMillis();
                // A deadline at or before now shows the zero label without starting a timer, and
                // taps keep sending action 10.
                if (remaining > 0L) {
                    holder.countDownText.setText(context.getString(R.string.order_list_get_red_tips) + MiscUtils.formatDuration(remaining));
                    // Runs for remaining milliseconds with a 1000 ms interval. Both callbacks
                    // write into the captured holder's countDownText, rebuilding the label from
                    // the tips string and the time left.
                    CountDownTimer timer = new CountDownTimer(remaining, 1000L) {
                        @Override
                        public void onFinish() {
                            if (holder != null) {
                                TextView countDownText = holder.countDownText;
                                if (countDownText != null) {
                                    countDownText.setText(context.getString(R.string.order_list_get_red_tips) + "00:00:00");
                                    // When the countdown ends, this listener replaces the
                                    // action-10 listener installed right after the timer starts,
                                    // so taps on an expired countdown only show a short toast.
                                    holder.countDownText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.showShort("\u7ea2\u5305\u5df2\u5931\u6548");
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (holder != null) {
                                TextView countDownText = holder.countDownText;
                                if (countDownText != null) {
                                    countDownText.setText(context.getString(R.string.order_list_get_red_tips) + MiscUtils.formatDuration(millisUntilFinished));
                                }
                            }
                        }
                    }.start();
                    // Stored under the text view's hash code so that the next bind of this row, or
                    // cancelCountDowns, can cancel it.
                    countDownTimers.put(holder.countDownText.hashCode(), timer);
                } else {
                    holder.countDownText.setText(context.getString(R.string.order_list_get_red_tips) + "00:00:00");
                }
            } else {
                holder.countDownText.setVisibility(View.GONE);
            }
            // Installed right after the timer starts and before any tick, so taps send action 10
            // until onFinish replaces this listener.
            holder.countDownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHandler.onOrderItemAction(order, 10);
                }
            });
        }
        return itemView;
    }

    /**
     * Read on each buy-again tap, so replacing it affects rows that are already bound.
     */
    public void setOnBuyAgainListener(OnBuyAgainListener listener) {
        buyAgainListener = listener;
    }

    /**
     * Only rows bound after the change use the new filter; the adapter must be notified to redraw
     * the existing rows.
     */
    public void setStatusFilter(OrderActivity.OrderStatus status) {
        statusFilter = status;
    }

    /**
     * Read during binding by the image rules and passed to the logistics rule; "1" is the only
     * value this class checks directly.
     */
    public void setOrderMode(String mode) {
        orderMode = mode;
    }

    /**
     * Read on each confirm-receipt or delete tap; it must be set before the first such tap.
     */
    public void setOnOrderOperateListener(OnOrderOperateListener listener) {
        operateListener = listener;
    }

    /**
     * Row ids are positions, so an id does not stay with an order when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches every child view the row uses, so binding needs no findViewById lookups. There is one
     * instance per inflated row, stored as the row's tag.
     */
    private class ViewHolder {
        TextView orderCode;
        TextView orderPrice;
        TextView orderStatus;
        TextView createTime;
        TextView deleteBtn;
        LinearLayout delayPayLayout;
        TextView packageCount;
        TextView payBtn;
        TextView logisticsBtn;
        TextView commentBtn;
        TextView followUpBtn;
        TextView cancelBtn;
        TextView complainBtn;
        TextView buyAgainBtn;
        ImageView productPreview;
        TextView productDescription;
        LazyScrollView productPreviews;
        LinearLayout singleProductLayout;
        LinearLayout moreProductLayout;
        LinearLayout orderDetailLayout;
        TextView serviceBtn;
        TextView inquiryLinkBtn;
        TextView contactVenderBtn;
        LinearLayout unfinishLayout;
        LinearLayout finishLayout;
        TextView orderPriceText;
        TextView countDownText;

        /**
         * Every id must exist in myorder_list_item, since reset and binding call methods on these
         * fields without null checks.
         */
        public ViewHolder(View view) {
            orderCode = (TextView) view.findViewById(R.id.myorder_code);
            orderPrice = (TextView) view.findViewById(R.id.myorder_price);
            orderStatus = (TextView) view.findViewById(R.id.myorder_status);
            createTime = (TextView) view.findViewById(R.id.myorder_createtime);
            deleteBtn = (TextView) view.findViewById(R.id.order_del_btn_iv_id);
            delayPayLayout = (LinearLayout) view.findViewById(R.id.myyiyao_order_delay_pay_ll_id);
            packageCount = (TextView) view.findViewById(R.id.myorder_package);
            payBtn = (TextView) view.findViewById(R.id.btn_pay_immediately);
            logisticsBtn = (TextView) view.findViewById(R.id.btn_pay_show_logistics);
            commentBtn = (TextView) view.findViewById(R.id.btn_comment_show);
            followUpBtn = (TextView) view.findViewById(R.id.btn_fuzhen);
            cancelBtn = (TextView) view.findViewById(R.id.order_cancel_btn);
            complainBtn = (TextView) view.findViewById(R.id.btnTousu);
            buyAgainBtn = (TextView) view.findViewById(R.id.btn_order_buy_again);
            productPreview = (ImageView) view.findViewById(R.id.product_preview);
            productDescription = (TextView) view.findViewById(R.id.produect_description);
            productPreviews = (LazyScrollView) view.findViewById(R.id.product_previews);
            singleProductLayout = (LinearLayout) view.findViewById(R.id.single_product_layout);
            moreProductLayout = (LinearLayout) view.findViewById(R.id.more_product_layout);
            orderDetailLayout = (LinearLayout) view.findViewById(R.id.myorder_orderdetail_info_ll_id);
            serviceBtn = (TextView) view.findViewById(R.id.order_xiaoneng);
            inquiryLinkBtn = (TextView) view.findViewById(R.id.order_inquerylink);
            contactVenderBtn = (TextView) view.findViewById(R.id.order_contactvender);
            unfinishLayout = (LinearLayout) view.findViewById(R.id.product_layout_unfinish);
            finishLayout = (LinearLayout) view.findViewById(R.id.product_layout_finish);
            orderPriceText = (TextView) view.findViewById(R.id.order_price_text);
            countDownText = (TextView) view.findViewById(R.id.tv_count_down);
        }

        /**
         * Clears only the views that some bind path can leave untouched. Buttons such as
         * followUpBtn, buyAgainBtn, complainBtn and inquiryLinkBtn are set in both branches during
         * binding and need no reset.
         */
        public void reset() {
            deleteBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            delayPayLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            commentBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            serviceBtn.setVisibility(View.GONE);
            logisticsBtn.setVisibility(View.GONE);
            // With these listeners removed, a tap on a recycled row cannot reach the previous
            // order before the new listeners are set.
            orderDetailLayout.setOnClickListener(null);
            payBtn.setOnClickListener(null);
            commentBtn.setOnClickListener(null);
            contactVenderBtn.setVisibility(View.GONE);
            // Both product areas start hidden; the layout chosen in getView turns exactly one of
            // them on.
            finishLayout.setVisibility(View.GONE);
            unfinishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to handle buy-again taps, receiving the tapped order.
     */
    public interface OnBuyAgainListener {
        void onBuyAgain(OrderItemBean order);
    }

    /**
     * action is 5 for confirm receipt, where orderId is a package's split id, and 8 for delete,
     * where it is the order's own id.
     */
    public interface OnOrderOperateListener {
        void onOrderOperate(String orderId, int action, OrderItemBean order);
    }
}
