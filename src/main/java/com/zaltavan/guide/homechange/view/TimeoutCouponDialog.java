/*
 * Lists expiring coupons, reusing the parent dialog's window setup but with its own layout,
 * adapter and button. The parent constructor calls the init override here, so the parent's init
 * never runs; the parent's views, adapter and click handlers are never created. The fields
 * declared here hide the parent's fields of the same names. setData sizes the list by coupon count
 * and hands the list to this class's adapter; it does not use isUse or useUrl.
 */
package com.zaltavan.guide.homechange.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.OldPersonCouponVo;
import com.zaltavan.guide.searchresult.ServiceBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * // 过期
 */
@Keep
public class TimeoutCouponDialog extends OldPersonCouponDialog {

    Context context;
    View mContentView;
    RecyclerView recyclerView;

    CustomAdapter customAdapter;

    TextView tvUse;

    public TimeoutCouponDialog(@NonNull Context context) {
        // super(context) builds the whole dialog through the overriding init, so init has already
        // run before this assignment.
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设定无标题
        mContentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_timeout_coupon, null);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);

        tvUse = mContentView.findViewById(ViewIds.tv_use);
        // The only button here tracks its event and dismisses; no URL is opened.
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBridge.trackEvent("I3126");
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        customAdapter = new CustomAdapter(new ArrayList<OldPersonCouponVo.CouponListBean>());
        recyclerView.setAdapter(customAdapter);
        setContentView(mContentView);
    }

    @Override
    public void setData(List<OldPersonCouponVo.CouponListBean> list, boolean isUse, String useUrl) {
        // isUse and useUrl are accepted to match the parent's signature but are not read; a null
        // list leaves the layout unchanged.
        if (list == null) return;
        int height;
        // The list height steps by count: 3 or more gives 250, exactly 2 gives 200, and 0 or 1
        // gives 100. Each value goes through SizeUtils.dp2px.
        if (list.size() >= 3) {
            height = SizeUtils.dp2px(250.0F);
        } else if (list.size() >= 2) {
            height = SizeUtils.dp2px(200.0F);
        } else {
            height = SizeUtils.dp2px(100.0F);
        }

        // The cast needs the RecyclerView's parent in this layout to be a RelativeLayout; any
        // other parent type throws ClassCastException here. Setting the params back applies the
        // new height on the next layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
        // setNewData replaces whatever list was shown before.
        customAdapter.setNewData(list);
    }
    /**
     * This adapter, not the parent's, is the one bound; its rows have no click handling.
     */
    @Keep
    class CustomAdapter extends BaseQuickAdapter<OldPersonCouponVo.CouponListBean, BaseViewHolder> {

        public CustomAdapter(@Nullable List<OldPersonCouponVo.CouponListBean> data) {
            super(LayoutIds.item_timeout_coupon, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, OldPersonCouponVo.CouponListBean item) {
            TextView sub_price = holder.getView(ViewIds.tv_price);
            final TextView tips_full_reduce = holder.getView(ViewIds.tv_limit);
            final TextView coupon_desc = holder.getView(ViewIds.tv_coupon_desc);

            sub_price.setText("" + item.getPrice());

            tips_full_reduce.setText("满" + item.getLimitprice() + "可用");
            // For example, 3 remaining days shows "3天后".
            coupon_desc.setText(item.getSurplusEffectiveDays()+"天后");
        }
    }
}
