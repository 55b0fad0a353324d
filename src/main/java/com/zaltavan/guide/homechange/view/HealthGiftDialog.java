/*
 * Builds a gift pop-up whose two images are filled by setData from a HealthGiftVO, and whose two
 * buttons each dismiss the dialog and then call a HomeApi endpoint. The close button sends
 * closeHealthGift. The bottom button sends receiveHealthGift and then routes through
 * DefaultUriRequest: to the login screen when ServiceBridge reports no login, otherwise to the
 * coupon page. The constructor looks up the views once in initView, so setData can run any time
 * after construction.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.guide.GuideStringIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.api.HomeApi;
import com.zaltavan.guide.entity.HealthGiftVO;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * "健康礼包"弹窗
 *
 */
public class HealthGiftDialog extends Dialog {

    ImageView imgBottom;
    ImageView img_close;

    ImageView iv_health_gift_src;

    public HealthGiftDialog(@NonNull Context context) {

        // Passes GuideStringIds.stringResId as the Dialog theme argument.
        super(context, GuideStringIds.stringResId);
        initView();
    }

    private void closeHealthGiftDialog() {

        HomeApi homeApi = new HomeApi();
        homeApi.closeHealthGift(new ApiListener<Object>() {
            @Override
            public void onSuccess(@NonNull Object o) {
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });
    }


    private void initView() {

        // Outside taps do not close this dialog, so it closes through its buttons or the back key.
        setCanceledOnTouchOutside(false);

        LayoutInflater layoutInflater = getLayoutInflater();
        View contentView = layoutInflater.inflate(LayoutIds.dialog_health_gift, null);
        imgBottom = contentView.findViewById(ViewIds.img_bottom);
        img_close = contentView.findViewById(ViewIds.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, so the request goes out even though the window is already
                // closing.
                closeHealthGiftDialog();//关闭  接口调用
            }
        });

        iv_health_gift_src = contentView.findViewById(ViewIds.iv_health_gift_src);

        imgBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                receiveHealthGift();
                //未登陆先登陆
                if (!ServiceBridge.isLogin()) {
                    // The login route receives health_gift_login_flag set to false.
                    DefaultUriRequest builder = new DefaultUriRequest(getContext(), "yyw:///login");
                    builder.putExtra("health_gift_login_flag", false);
                    builder.start();
                } else {
                    //跳转到优惠券页面
                    new DefaultUriRequest(getContext(), "yyw:///coupon").start();
                }
            }
        });
        setContentView(contentView);
    }


    private void receiveHealthGift() {

        HomeApi homeApi = new HomeApi();
        homeApi.receiveHealthGift(new ApiListener<HealthGiftVO>() {

            @Override
            public void onSuccess(@NonNull HealthGiftVO payload) {

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
            }
        });
    }

    /**
     * healthGiftVO must be non-null; its layer picture goes into the main image and its button
     * picture into the bottom button image.
     */
    public void setData(HealthGiftVO healthGiftVO) {

        ImageLoader2.load(healthGiftVO.getLayerPic(), iv_health_gift_src);
        ImageLoader2.load(healthGiftVO.getBtnPic(), imgBottom);
    }
}
