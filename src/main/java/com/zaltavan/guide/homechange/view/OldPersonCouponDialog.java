/*
 * Shows a coupon-gain dialog. init inflates the layout, wires the close and bottom use buttons,
 * and attaches an empty list adapter; setData then fills the list and picks header and bottom
 * images by coupon count and the isUse flag. isUse is kept in a field and read later in two
 * places: by the close handler to choose its tracked event, and by the adapter to hide each row's
 * own use button. A row's button calls jumpUrl, which picks a destination from the coupon's H5
 * URL, type and jump type. The list stays empty until setData is called after construction.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.GuideStringIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.ServiceBridge;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OldPersonCouponDialog extends Dialog {

    Context context;
    View mContentView;
    RecyclerView recyclerView;
    ImageView imgClose;

    ImageView temp;

    CustomAdapter customAdapter;

    TextView tvUse;

    ImageView rlBottom;

    private String useUrl;

    private boolean isUse;
    TextView tv_cupon;
    TextView tv_cupon_num;

    /**
     * init is called from this constructor, so a subclass that overrides init has its version run
     * here, before the subclass's own constructor body.
     */
    public OldPersonCouponDialog(@NonNull Context context) {
        // Dialog's two-argument constructor takes the second value as its theme resource.
        super(context, GuideStringIds.stringResId);
        this.context = context;
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void init() {
        // The no-title feature must be requested before setContentView below, because Android
        // rejects feature requests once content is set.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设定无标题
        // With a null parent, the root view's own layout_ attributes from the XML are not applied.
        mContentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_old_person_coupon, null);
        temp = mContentView.findViewById(ViewIds.iv_coupon_header);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        rlBottom = mContentView.findViewById(ViewIds.rl_bottom);
        tv_cupon = mContentView.findViewById(ViewIds.tv_cupon);
        tv_cupon_num = mContentView.findViewById(ViewIds.tv_cupon_num);

        imgClose = mContentView.findViewById(ViewIds.img_close);
        // Records one of two events depending on isUse from the latest setData, then dismisses;
        // before any setData, isUse is false.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUse) {
                    ServiceBridge.trackEvent("I3117");
                } else {
                    ServiceBridge.trackEvent("I3116");
                }
                dismiss();
            }
        });
        tvUse = mContentView.findViewById(ViewIds.tv_use);
        // Tracks the click and opens useUrl as an H5 page only when it is non-null and non-empty;
        // the dialog is dismissed either way.
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBridge.trackEvent("I3114");
                if (!TextUtils.isEmpty(useUrl)) {
                    ServiceBridge.openH5(getContext(), useUrl);
                }

                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with an empty list so the RecyclerView has an adapter before setData supplies
        // coupons.
        customAdapter = new CustomAdapter(new ArrayList<OldPersonCouponVo.CouponListBean>());
        recyclerView.setAdapter(customAdapter);
        setContentView(mContentView);
    }

    public void setData(List<OldPersonCouponVo.CouponListBean> list, boolean isUse, String useUrl) {
        // A null list leaves every view and field unchanged, isUse and useUrl included.
        if (list == null) return;
        this.isUse = isUse;
        // Only the false branch hides tv_cupon; the true branch leaves its visibility as it was.
        if (isUse) {
            tvUse.setVisibility(View.VISIBLE);
            rlBottom.setImageResource(DrawableIds.coupon_bottom_use);
        } else {
            tvUse.setVisibility(View.GONE);
            tv_cupon.setVisibility(View.GONE);
            rlBottom.setImageResource(DrawableIds.coupon_bottom);
        }

        // Header by count: 0 or 1 coupon gives the single image, exactly 2 the double image, and 3
        // or more the "more" image, each in its _use form when isUse is true.
        if (list.size() <= 1) {
            temp.setImageResource(isUse ? DrawableIds.coupon_header_one_use : DrawableIds.coupon_header_one);
        } else if (list.size() <= 2) {
            temp.setImageResource(isUse ? DrawableIds.coupon_header_two_use : DrawableIds.coupon_header_two);
        } else {
            temp.setImageResource(isUse ? DrawableIds.coupon_header_more_use : DrawableIds.coupon_header_more);
        }
        this.useUrl = useUrl;
        // For example, three coupons give "恭喜获得3张优惠券".
        tv_cupon_num.setText("恭喜获得" + list.size() + "张优惠券");
        // setNewData replaces the adapter contents; rows read isUse while binding, so isUse is
        // assigned before this call.
        customAdapter.setNewData(list);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * An inner, non-static class, so convert can read the dialog's isUse and call jumpUrl.
     */
    @Keep
    class CustomAdapter extends BaseQuickAdapter<OldPersonCouponVo.CouponListBean, BaseViewHolder> {

        public CustomAdapter(@Nullable List<OldPersonCouponVo.CouponListBean> data) {
            super(LayoutIds.item_old_person_coupon, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, OldPersonCouponVo.CouponListBean item) {
            final OldPersonCouponVo.CouponListBean dataBean = item;

            TextView sub_price = holder.getView(ViewIds.tv_price);
            TextView coupon_name = holder.getView(ViewIds.tv_coupon_name);
            TextView coupon_desc = holder.getView(ViewIds.tv_coupon_desc);
            TextView tips_full_reduce = holder.getView(ViewIds.tv_limit);
            TextView use_coupon = holder.getView(ViewIds.tv_use);
            // A new listener that captures this row's coupon is set on every bind, so a recycled
            // view always jumps for the coupon it currently shows.
            use_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceBridge.trackEvent("I3115");
                    jumpUrl(dataBean);
                }
            });

            // Per-row buttons appear only when isUse is false; when it is true, the bottom tvUse
            // is the single action.
            if (isUse) {
                use_coupon.setVisibility(View.GONE);
            } else {
                use_coupon.setVisibility(View.VISIBLE);
            }
            // Concatenating with "" turns each value into a String, so setText receives text
            // whatever type the getter returns.
            sub_price.setText("" + item.getPrice());
            coupon_name.setText("" + item.getNamenew());
            coupon_desc.setText("有效期至 " + item.getEnddate());
            tips_full_reduce.setText("满" + item.getLimitprice() + "可用");

        }
    }

    /**
     * Checked in order: a non-empty coupon H5 URL opens that page; otherwise type 1 opens the
     * store address page; both of these leave the dialog open. Types 2, 4 and 5 go by jump type,
     * and any other type only dismisses.
     */
    private void jumpUrl(OldPersonCouponVo.CouponListBean item) {
        if (!Strings.isNullOrEmpty(item.getCouponH5Url())) {
            ServiceBridge.openH5(context, item.getCouponH5Url());
        } else if (item.getCouponType() == 1) {//门店
            ServiceBridge.openH5(context, item.getStoreAddressH5());
        } else if (item.getCouponType() == 2 || item.getCouponType() == 4 || item.getCouponType() == 5) {
            String jumptype = item.getJumptype();
            // Jump types "0", "2" and "3" only dismiss. Any other value, null included, routes to
            // the product list filtered by the coupon's batch code; for example, type 4 with jump
            // type "1" opens that list and then dismisses.
            if ("0".equals(jumptype)) {
                dismiss();
            } else if ("2".equals(jumptype) || "3".equals(jumptype)) {
                dismiss();
            } else {//跳商品列表
                DefaultUriRequest routerBuilder = new DefaultUriRequest(context, "yyw:///productlist");
                routerBuilder.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, item.getBatchcode());
                routerBuilder.start();
            }
            // Every jump-type branch reaches this line, so types 2, 4 and 5 always close the
            // dialog.
            dismiss();
        } else {
            dismiss();
        }

    }
}
