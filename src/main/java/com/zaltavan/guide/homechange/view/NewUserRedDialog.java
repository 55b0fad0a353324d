/*
 * Lists a new user's coupons in a dialog. setData swaps in the coupon list, writes the count into
 * a heading and tells the inner CustomAdapter to redraw. The adapter reads the outer mCouponDatas
 * field on every call, so replacing that field is enough for the RecyclerView to see the new list.
 * onCreateViewHolder builds each row and caches its five views in a CouponHolder, and
 * onBindViewHolder fills them. The close image and the use text each just dismiss the dialog.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.GuideStringIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.HomeChangeNewUserCuponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新人有红包
 */
@Keep
public class NewUserRedDialog extends Dialog {

    View mContentView;
    Context                                   context;
    ImageView              imgClose;
    RecyclerView           recyclerView;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn before setData; after that it
     * refers to the caller's list itself.
     */
    List<HomeChangeNewUserCuponEntity.DataBean> mCouponDatas = new ArrayList<>();//bind to adapter
    TextView tv_cupon_num;
    TextView tvUse;
    public NewUserRedDialog(@NonNull Context context) {
        super(context, GuideStringIds.stringResId);
        this.context = context;
        init();
    }


    public void init() {
        setCanceledOnTouchOutside(false);
        // Must precede setContentView below, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_new_user_red, null);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        tv_cupon_num = mContentView.findViewById(ViewIds.tv_cupon_num);
        imgClose = mContentView.findViewById(ViewIds.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewUserRedDialog.this.dismiss();
            }
        });

        tvUse = mContentView.findViewById(ViewIds.tv_use);
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewUserRedDialog.this.dismiss();
            }
        });


        // customAdapter is assigned only here, so setData depends on init having run, which the
        // constructor ensures.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        customAdapter = new CustomAdapter();
        recyclerView.setAdapter(customAdapter);
        setContentView(mContentView);
    }


    public void setData(List<HomeChangeNewUserCuponEntity.DataBean> couponVOS) {

        this.mCouponDatas = couponVOS;
        // couponVOS must be non-null because its size is read at once; with 3 coupons the heading
        // reads 恭喜获得3张优惠券.
        tv_cupon_num.setText("恭喜获得" + couponVOS.size() + "张优惠券");
        customAdapter.notifyDataSetChanged();
    }


    @Keep
    class CustomAdapter extends RecyclerView.Adapter<CouponHolder> {
        @Override
        public int getItemCount() {
            return mCouponDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CouponHolder couponHolder, int i) {
            HomeChangeNewUserCuponEntity.DataBean couponVO = mCouponDatas.get(i);
            TextView tv_price = couponHolder.tv_price;
            TextView tv_cupon_type = couponHolder.tv_cupon_type;
            TextView tv_time = couponHolder.tv_time;
            TextView tv_rule = couponHolder.tv_rule;
            ImageView img_used = couponHolder.img_used;
            // Concatenating "" always hands setText a String, so a numeric field is shown as text
            // rather than used as a resource id; a null field prints as null.
            tv_price.setText(couponVO.denomination + "");
            tv_cupon_type.setText(couponVO.couponText + "");
            tv_time.setText("有效期至 " + couponVO.validDate);
            // With limitprice 100 the rule reads 满100可用.
            tv_rule.setText("满" + couponVO.limitprice + "可用");
            // Only status 1 shows the used stamp; because holders are recycled, the else branch is
            // needed to clear a stamp left by an earlier row.
            if (couponVO.couponStatus == 1) {
                img_used.setVisibility(View.VISIBLE);
            } else {
                img_used.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public CouponHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Uses the parent for layout parameters but passes attachToRoot false, since
            // RecyclerView attaches the row itself.
            View view = getLayoutInflater().inflate(LayoutIds.item_new_user_coupon, viewGroup, false);
            CouponHolder couponHolder = new CouponHolder(view);
            couponHolder.tv_price = view.findViewById(ViewIds.tv_price);
            couponHolder.tv_cupon_type = view.findViewById(ViewIds.tv_cupon_type);
            couponHolder.tv_time = view.findViewById(ViewIds.tv_time);
            couponHolder.tv_rule = view.findViewById(ViewIds.tv_rule);
            couponHolder.img_used = view.findViewById(ViewIds.img_used);
            return couponHolder;
        }
    }


    /**
     * Set in init and read by setData to trigger a redraw.
     */
    CustomAdapter customAdapter;

    /**
     * Caches a row's views once so binding does not repeat findViewById for every position.
     */
    @Keep
    class CouponHolder extends RecyclerView.ViewHolder {

        TextView  tv_price;
        TextView  tv_cupon_type;
        TextView  tv_time;
        TextView  tv_rule;
        ImageView img_used;

        public CouponHolder(View view) {
            super(view);
        }
    }

}
