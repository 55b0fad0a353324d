/*
 * Shows the payment-success screen for one order. onCreate reads the order id, receiver, amount
 * and compliance flag from the launching Intent, then starts two requests: order.success, whose
 * reply reaches handleMessageById as message 1025, and a user-notice call whose callback may open
 * a notification-permission dialog. Views are bound only after the 1025 reply arrives with a
 * non-null object, so the coupon fields set there are ready before initViews reads them. The
 * detail, home and coupon actions each start another activity and then finish this one.
 */
package com.zaltavan;

import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.MiscUtils;
import androidx.core.app.NotificationManagerCompat;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavel.android.net.ApiListener;
import com.social.share.ShareHelper;
import com.zaltavan.api.SearchFloorApi;
import com.zaltavan.api.vo.UserGetNoticeVO;
import com.zaltavan.bean.ApiResult;
import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.parser.OrderSuccessParser;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.view.NoticeDialog;

/**
 * 订单支付成功
 */
public class OrderPaySuccessActivity extends MainActivity {
    private Button orderDetailButton; // 查看订单详情
    private Button homeButton; // 返回首页

    private TextView safetyAlertText; // 风险提示

    private TextView nameText; // 收货人
    private TextView addressText; // 地址
    private TextView moneyText; // 实付金额

    private String orderId; // 订单号
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    /**
     * Filled from the "money" extra, which falls back to 0 when absent, so the price line always
     * has a number to format.
     */
    private Double money;
    /**
     * Only ever turns the guide view visible; when false that view keeps whatever visibility the
     * layout gives it.
     */
    private boolean showCompliance;

    /**
     * Set from response.data even when the reply reports failure, because the cast runs before the
     * success check.
     */
    private OrderSuccessParser.OrderSuccessData orderResult;

    private View complianceGuide;

    private ImageView couponImage;
    /**
     * Stays false unless a successful 1025 reply sets it; initViews uses it both to load the image
     * and to decide its visibility.
     */
    private boolean showCoupon = false;
    private String couponImageUrl;
    private String couponCondition;

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldShowTitleMenu();
        super.onCreate(savedInstanceState);
        this.setTitleText("");
        // Must run before both requests, since each one sends orderId.
        readIntentExtras();
        requestOrderSuccess();
        requestComplianceNotice();

        ShareHelper.register(this, ShareHelper.createDefaultApi(this));
        ShareHelper.register(this, ShareHelper.createApi(this, ""));
        ShareHelper.register(this, ShareHelper.createClient(this, ""));
    }

    /**
     * 请求订单成功
     */
    private void requestOrderSuccess() {
        // The loading indicator shown here is hidden when message 1025 is handled.
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderid", orderId);
        params.addBodyParameter("versioninfo", MiscUtils.getVersionName(this));
        params.addBodyParameter("method", "order.success");
        // The parsed result is posted to handler with what = 1025, the id that handleMessageById
        // matches.
        ApiRequest.requestSafely(params, new OrderSuccessParser(), this.handler,
                1025, "order.success");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        receiverName = intent.getStringExtra("name");
        receiverPhone = intent.getStringExtra("phone");
        receiverAddress = intent.getStringExtra("address");
        money = intent.getDoubleExtra("money", 0d);
        showCompliance = intent.getBooleanExtra("showCompliance", false);
    }

    /**
     * 修改界面元素
     */
    private void initViews() {
        // Binds every view and fills it from the intent extras and the coupon fields; it runs
        // again for each 1025 reply with a non-null object.
        complianceGuide =  findViewById(R.id.iv_hegui_guide);
        if(showCompliance) {
            complianceGuide.setVisibility(View.VISIBLE);
        }

        orderDetailButton = (Button) findViewById(R.id.btnToOrderDetail);
        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderDetail();
            }
        });

        homeButton = (Button) findViewById(R.id.btnToHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.buildIntent(OrderPaySuccessActivity.this, R.string.host_home));
                OrderPaySuccessActivity.this.finish();
            }
        });


        safetyAlertText = (TextView) findViewById(R.id.txtSafetyAlert);
        safetyAlertText.setText("");
        nameText = (TextView) findViewById(R.id.txtName);
        // String concatenation prints a missing name or phone as the text null instead of
        // throwing.
        nameText.setText("" + receiverName + " " + receiverPhone);
        addressText = (TextView) findViewById(R.id.txtAddress);
        addressText.setText("" + receiverAddress);
        moneyText = (TextView) findViewById(R.id.txtMoney);

        SpannableString ss = new SpannableString(MiscUtils.formatPrice(
                money));
        // 颜色
        ss.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clearing first and then appending keeps the span, which a plain setText of a string
        // would not carry.
        moneyText.setText("");
        moneyText.append(ss);

        couponImage = (ImageView)findViewById(R.id.youhuijuan);
        // The image is loaded only when a coupon is shown; otherwise the next line hides it, so
        // the click listener can fire only on a visible coupon.
        if(showCoupon) {
            OssImageLoader.load(this, couponImageUrl, couponImage);
        }
        couponImage.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
        couponImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 打开领取优惠券页面

                Intent intent = IntentUtils.createWebIntent(OrderPaySuccessActivity.this, couponCondition);
                intent.putExtra("condition" , couponCondition);
                intent.putExtra("has_top_title"  , false);
                intent.putExtra(""  , false);
                intent.putExtra("has_top_title"  , true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                OrderPaySuccessActivity.this.startActivity(intent);

                // Finishing here means Back from the coupon page does not return to this screen.
                OrderPaySuccessActivity.this.finish();
            }

        });
    }

    private void gotoOrderDetail() {
        // Sends -1 and false extras along with the order id, then finishes so this screen is
        // dropped from the back stack.
        Intent intent = IntentUtils.buildIntent(this,R.string.host_order_detail);
        intent.putExtra("order_id", orderId);
        intent.putExtra("canPackageComment", -1);
        intent.putExtra("iscomment", -1);
        intent.putExtra("iscancelorder", false);
        startActivity(intent);
        finish();
    }

    /**
     * 显示合规弹层
     */
    private void showComplianceDialog() {
        // Nothing is shown when notifications are already enabled. The dialog is 312 by 165 dp,
        // converted to pixels.
        if(!NotificationManagerCompat.from(OrderPaySuccessActivity.this).areNotificationsEnabled()) {
            NoticeDialog dialog = new NoticeDialog.Builder(this)
                    .setSize(DensityUtil.dpToPx(this, 312.0F), DensityUtil.dpToPx(this, 165.0F))
                    .setMessage("亲，包裹的物流信息，是否需要及时通知您？")
                    .setPositiveText("允许通知").setNegativeText("下次再说")
                    .setOnClickListener(new NoticeDialog.OnNoticeClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // The positive button opens the system app-details settings page for
                            // this app's own package, where notifications can be switched on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getComponentName().getPackageName(),
                                    null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            OrderPaySuccessActivity.this.startActivity(intent);
                        }
                    }).create();


            try {
                // The notice callback can arrive after the user has left. Checking isFinishing and
                // catching any exception from show lets the screen continue without the dialog.
                if(!(OrderPaySuccessActivity.this.isFinishing())) {
                    dialog.show();
                }
            } catch (Exception e) {
                // 忽略弹窗显示失败
            }




        }
    }

    @Override
    protected void handleMessageById(Message msg) {
        switch (msg.what) {
        case 1025: // 处理优惠券信息
            hideLoading();
            if (msg.obj != null) {
                ApiResult response = (ApiResult) msg.obj;
                // On a failed reply the coupon fields keep their earlier values (false and null at
                // first), yet initViews still builds the screen. A null msg.obj leaves the views
                // unbound.
                orderResult = (OrderSuccessParser.OrderSuccessData) response.data;

                if (response.success) {
                    showCoupon = orderResult.showCoupon;
                    couponImageUrl = orderResult.couponImageUrl;
                    couponCondition = orderResult.couponCondition;
                }
                initViews();
            }
            break;
        default:
            break;
        }
    }

    public void requestComplianceNotice() {
        // Runs in parallel with order.success, and its callback does not wait for it. Errors are
        // ignored, so a failed call shows no dialog.
        new SearchFloorApi().getUserNotice(orderId, new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object data) {
                showComplianceIfNeeded((UserGetNoticeVO) data);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable error) {
            }


            /**
             * 服务器返回 result 为 1 时显示通知提示
             */
            public void showComplianceIfNeeded(@NonNull UserGetNoticeVO data) {
                // Any result other than 1 leaves the screen without the dialog.
                if(data.result == 1) {
                    showComplianceDialog();
                }
            }

        });
    }

    @Override
    protected int getPopupType() {
        return 3;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_orderpaysuccess;
    }
}
