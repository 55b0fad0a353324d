/*
 * Shows a tappable gift dialog. A tap on its image routes to the coupon page, sends
 * updateUserSettings(1, 1) through HomeApi, and then dismisses the dialog. Unlike the themed
 * dialogs beside it, this one uses the default Dialog theme and also closes on an outside tap.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.api.HomeApi;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * 新人首页领取红包弹框
 *
 */
public class NewUserGiftDialog extends Dialog {

    ImageView new_user_imageview;

    public NewUserGiftDialog(@NonNull Context context) {
        super(context);
        initView();
    }


    private void initView() {
        setCanceledOnTouchOutside(true);

        LayoutInflater layoutInflater = getLayoutInflater();
        View contentView = layoutInflater.inflate(LayoutIds.dialog_new_user_gift, null);
        new_user_imageview = contentView.findViewById(ViewIds.new_user_imageview);
        new_user_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the settings request and before dismiss, all in the
                // same tap, so the request's success or failure has no effect on where the user
                // lands.
                new DefaultUriRequest(getContext(), "yyw:///coupon").start();
                HomeApi homeApi = new HomeApi();
                homeApi.updateUserSettings(1, 1, new ApiListener<Object>() {
                    @Override
                    public void onSuccess(@NonNull Object o) {

                    }

                    @Override
                    public void onError(String code, String message, @NonNull Throwable throwable) {

                    }
                });
                dismiss();
            }
        });
        setContentView(contentView);
    }


}
