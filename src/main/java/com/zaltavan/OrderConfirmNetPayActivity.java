/*
 * Shows the screen that follows a submitted order and lets the user pay online, pay later, change
 * the pay method or open the order list and detail screens. readIntentFlags reads the order
 * number, amounts and pay method from the launching intent, and the pay method's code 0 selects a
 * cash-on-delivery mode. getBodyLayoutId and onCreate both branch on that mode: cash on delivery
 * binds only the total, while the other path registers the WeChat API, binds every view, fills
 * them and loads a notification prompt. Results from the payment and pay-method screens come back
 * through onActivityResult, and a pay-method change is confirmed by PayModifyManager and then
 * posted to uiHandler, which updates the label.
 */
package com.zaltavan;

import com.zaltavan.util.DensityUtil;
import com.zaltavan.util.MiscUtils;
import androidx.core.app.NotificationManagerCompat;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavel.android.net.ApiListener;
import com.calsario.Statistics;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavan.analysis.CheckoutInfo;
import com.zaltavan.api.SearchFloorApi;
import com.zaltavan.api.vo.UserGetNoticeVO;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.listener.PayModifyListener;
import com.zaltavan.manager.CashierPayManager;
import com.zaltavan.manager.PayModifyManager;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.view.NoticeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements CashierPayManager.PayResultListener so that the payManager built in onCreate
 * (constructed with this activity as its listener) can report outcomes back through onPayResult.
 */
@Deprecated
public class OrderConfirmNetPayActivity extends MainActivity implements CashierPayManager.PayResultListener {

    @Override
    protected int getPopupType() {
        return 3;
    }

    /**
     * Created and registered only on the online-pay path in onCreate, so it stays null in
     * cash-on-delivery mode.
     */
    private IWXAPI wxApi;
    /**
     * Turns message codes into toasts: 1 is the network-error text, 2 and 3 are WeChat call and
     * request failures, and 502 shows the text in msg.obj. Other codes, including the 4 sent when
     * the same pay method is chosen again, reach default and show nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showToast(R.string.net_null);
                    break;
                case 2:
                    showToastMessage("调用微信失败，检查是否安装微信");
                    break;
                case 3:
                    showToastMessage("请求微信失败，请重试！");
                    break;
                case 502:
                    showToastMessage(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Built on the thread that creates the activity, so a pay-method result posted from the
     * PayModifyListener callback updates views on that thread through handlePayWayMessage.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlePayWayMessage(msg);
        }
    };
    private TextView alertTextView;
    private TextView productCountView;
    private TextView packageCountView;
    private TextView accountView;
    private TextView orderIdView;

    private Button payImmButton;
    private Button payLaterButton;
    private Button checkOrderButton;
    private LinearLayout orderDetailLayout;
    private TextView payModeView;
    private LinearLayout payModeLayout;
    private CashierPayManager payManager;
    /**
     * Read from the launching intent and replaced only when the chooser returns the same code and
     * subtype, or when the server accepts a change.
     */
    private PayMethod payWay;
    private int packageNum;
    private int productNum;
    private double totalPrice;
    /**
     * Handles a dialog cancel as if the back key had been pressed, passing a null event.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            OrderConfirmNetPayActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    };
    private ProgressDialog progressDialog = null;
    private String orderNo;
    private CheckoutInfo mentReturn;
    /**
     * Set to true only after the server accepts a new pay method.
     */
    private boolean payWayModified = false;

    private boolean showCompliance;
    private View heguiGuideView;
    private String sign;
    private boolean isCashOnDelivery;
    private View freeRemindLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isCashOnDelivery is set by readIntentFlags, and this branch assumes it already holds the
        // intent's value when super.onCreate returns. It must also agree with getBodyLayoutId,
        // because the cash layout is given only the account view binding.
        if (isCashOnDelivery) {
            showToast("订单提交成功");
            bindAccountView();
            showCashOnDeliveryTotal();
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
            this.wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

            showToast("提交成功");
            // Views must be bound before fillOrderInfo writes into them, and the order number must
            // be known before loadNotice sends it.
            bindViews();
            fillOrderInfo();
            payManager = new CashierPayManager(this, this);
            loadNotice();
        }
    }

    @Override
    protected void readIntentFlags(Intent intent) {
        super.readIntentFlags(intent);
        // The payway extra must be present, because its code is read at the end of this method.
        // Package and product counts default to 1, and the total defaults to 0, which later hides
        // the pay-now button.
        this.orderNo = intent.getStringExtra("orderno");
        this.sign = intent.getStringExtra("sign");
        payWay = (PayMethod) intent.getSerializableExtra("payway");
        packageNum = intent.getIntExtra("packagenum", 1);
        productNum = intent.getIntExtra("productnum", 1);
        totalPrice = intent.getDoubleExtra("totalprice", 0);
        mentReturn = (CheckoutInfo) intent.getSerializableExtra("mentreturn");
        showCompliance = getIntent().getBooleanExtra("showCompliance", false);
        // Only code 0 counts as cash on delivery here, whereas isPayOnDelivery also accepts code
        // 2.
        isCashOnDelivery = payWay.code == 0;
    }

    @Override
    public int getBodyLayoutId() {
        if (isCashOnDelivery) {
            return R.layout.order_confirm_cash_on_delivery;
        }
        return R.layout.order_confirm_net_pay;
    }

    @Override
    public boolean shouldTrackPage() {
        // Records the page view here with the total and order id, then returns false.
        Map<String, String> params = new HashMap<>();
        params.put("totalsale", String.valueOf(totalPrice));
        params.put("orderid", orderNo);
        Statistics.trackPageView(params);
        return false;
    }

    private void fillOrderInfo() {
        orderIdView.setText(orderNo);
        packageCountView.setText(packageNum + "个包裹");
        accountView.setText(MiscUtils.formatPrice(totalPrice));
        productCountView.setText(productNum + "件");
        updatePayView();
    }

    private void updatePayView() {
        //线上支付需要有totalPrice
        boolean needPay = totalPrice == 0 ? false : true;
        if (!isPayOnDelivery() && needPay) {
            payImmButton.setVisibility(View.VISIBLE);
            payLaterButton.setText("稍后支付");
            SpannableString ss = new SpannableString("我们将保留订单24小时，请在24小时内完成付款，祝您购物愉快!");
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.cart_submit_unpress));
            String highString = "我们将保留订单24小时，请在24小时内完成付款，祝您购物愉快!";
            // The phrase occurs after the first "24小时", so indexOf finds its full form at index
            // 14. Adding its 9 characters gives an end of 23, and only that sentence fragment is
            // colored.
            int start = highString.indexOf("24小时内完成付款");
            int end = highString.indexOf("24小时内完成付款") + 9;
            ss.setSpan(fcs, start, end, Spanned.SPAN_COMPOSING);
            alertTextView.setText(ss);
            payModeView.setText(payWay.name);
            freeRemindLayout.setVisibility(View.GONE);
        } else {
            freeRemindLayout.setVisibility(View.VISIBLE);
            payImmButton.setVisibility(View.GONE);
            payLaterButton.setText("继续购物");
            // For an order that needs no payment, the text depends on the method: pay on delivery
            // (code 0 or 2) gets the review notice, and a zero-total online order gets the
            // processing message.
            String wawrn = isPayOnDelivery() ? "您的订单为货到付款单，请等待系统审核，期间我们的工作人员可能会通过电话和您确认订单" : "您的订单正在处理中,我们将尽快为您送达,祝您购物愉快!";
            SpannableString ss = new SpannableString("感谢您, 订单提交成功!\n" + wawrn);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.cart_submit_unpress));
            // Indexes 0 to 12 cover exactly "感谢您, 订单提交成功!" before the newline (3 + 2 + 6 + 1
            // characters), so only that first line is colored and enlarged by 1.2.
            ss.setSpan(fcs, 0, 12, Spanned.SPAN_COMPOSING);
            RelativeSizeSpan rsp = new RelativeSizeSpan(1.2f);
            ss.setSpan(rsp, 0, 12, Spanned.SPAN_COMPOSING);
            alertTextView.setText(ss);
            payModeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Although default is written first, Java still matches the numbered cases below it first,
        // so default handles only request codes that are not listed.
        switch (requestCode) {
            default:
                if (data == null) {
                    return;
                }
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    payImmButton.setVisibility(View.GONE);
                    startActivity(IntentUtils.buildIntent(OrderConfirmNetPayActivity.this, R.string.host_order));
                    finish();
                } else if (str.equalsIgnoreCase("fail")) {
                    showToastMessage("\u00a0支付失败！\u00a0");
                } else if (str.equalsIgnoreCase("cancel")) {
                    showToastMessage("\u00a0你已取消了本次订单的支付！\u00a0");
                }
                break;
            case 1311:
                if (data == null) {
                    return;
                }
                // A missing status reads as -1 and is reported as a user cancel; 0 is success, and
                // any other value is a failure.
                int status = data.getIntExtra("status", -1);
                if (status == 0) {
                    showToastMessage("支付成功");
                    startActivity(IntentUtils.buildIntent(OrderConfirmNetPayActivity.this, R.string.host_order));
                    finish();
                } else if (status == -1) {
                    showToastMessage("用户取消");
                } else {
                    showToastMessage("支付失败");
                }
                break;
            case 1314:
                break;
            // Result of the pay-method chooser started from onClick with request code 1399.
            case 1399: {
                if (data == null)
                    return;

                PayMethod newPayWay = (PayMethod) data.getSerializableExtra("payway");
                // Choosing the same code and subtype again only adopts the returned object and
                // skips the server call.
                if (newPayWay.code == payWay.code && newPayWay.getSubType() == payWay.getSubType()) {
                    payWay = newPayWay;
                    handler.sendEmptyMessage(4);
                    return;
                }

                if (newPayWay != null) {
                    showLoading();
                    // The server is asked to change the pay method using the order number, the
                    // subtype and the string form of codeFromType. payWay changes only when the
                    // result equals 1, so a rejected, null or failed change keeps the old method.
                    PayModifyManager.getInstance().modify(new PayModifyListener() {
                        @Override
                        public void onResult(Object result) {
                            hideLoading();
                            if (result == null) {
                                return;
                            }
                            Integer r = (Integer) result;
                            if (r.equals(1)) {
                                payWay = newPayWay;
                                Message message = new Message();
                                message.what = 1400;
                                uiHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 1411;
                                uiHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(String code) {
                            hideLoading();
                            Message msg = new Message();
                            msg.what = 1;
                            // A failed modify request shows the generic network-error toast
                            // through handler code 1.
                            handler.sendMessage(msg);
                        }

                    }, orderNo, newPayWay.getSubType(), PayMethod.codeFromType(newPayWay.code) + "");
                }
            }
            break;
            case 4536: {
                // Any result code other than RESULT_OK is ignored without a
                // message.
                if (resultCode == RESULT_OK) {
                    // Success goes to the order list via gotoOrderList, and a false or missing
                    // wap_pay_result asks the user to pay again.
                    boolean succ = data.getBooleanExtra("wap_pay_result", false);
                    if (succ) {
                        gotoOrderList();
                    } else {
                        showToastMessage("支付失败, 请重新尝试支付");
                    }
                }
            }

        }
    }


    /**
     * Runs on uiHandler's thread. Code 1400 shows the newly adopted payWay name, and 1411 reports
     * that the server rejected the change.
     */
    public void handlePayWayMessage(Message msg) {
        switch (msg.what) {
            case 1400:
                payModeView.setText(payWay.name);
                payWayModified = true;
                showToastMessage("修改支付方式成功");
                break;
            case 1411:
                showToastMessage("修改支付方式失败");
                break;
        }

    }

    private void showCashOnDeliveryTotal() {
        // Fills the string resource with the formatted total and renders the result as HTML.
        accountView.setText(Html.fromHtml(getString(R.string.order_confirm_cash_on_delivery_total, MiscUtils.formatPrice(totalPrice))));
    }

    private void bindAccountView() {
        accountView = (TextView) findViewById(R.id.tv_order_account);
    }

    /**
     * 描述：绑定控件
     */
    private void bindViews() {
        // The guide view is shown only when the showCompliance extra was true; otherwise it keeps
        // the visibility set in the layout.
        heguiGuideView = findViewById(R.id.iv_hegui_guide);
        if (showCompliance) {
            heguiGuideView.setVisibility(View.VISIBLE);
        }
        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        packageCountView = (TextView) findViewById(R.id.tv_package_count);
        accountView = (TextView) findViewById(R.id.tv_order_account);
        productCountView = (TextView) findViewById(R.id.tv_product_count);
        alertTextView = (TextView) findViewById(R.id.tv_alert_text);

        payModeView = (TextView) findViewById(R.id.tv_order_paymode);
        payModeLayout = (LinearLayout) findViewById(R.id.order_paymode_ll);
        orderDetailLayout = (LinearLayout) findViewById(R.id.order_detail_layout);
        payImmButton = (Button) findViewById(R.id.btn_pay_imm);
        // Hidden until updatePayView decides that an online payment is still due.
        payImmButton.setVisibility(View.GONE);
        payLaterButton = (Button) findViewById(R.id.btn_pay_later);
        checkOrderButton = (Button) findViewById(R.id.btn_check_order);

        // These views send their clicks to this activity's onClick, which switches on the view id.
        orderDetailLayout.setOnClickListener(this);
        payImmButton.setOnClickListener(this);
        payLaterButton.setOnClickListener(this);
        checkOrderButton.setOnClickListener(this);
        findViewById(R.id.goto_remind).setOnClickListener(this);
        freeRemindLayout = findViewById(R.id.free_remind_layout);
    }

    public void payLater(View view) {
        // Sends the click through onClick, so the branch for the view's id applies.
        onClick(view);
    }

    public void checkOrder(View view) {
        // Opens the detail screen for this order under the order_id key and closes the
        // confirmation screen.
        Intent intent = IntentUtils.buildIntent(this, R.string.host_order_detail);
        intent.putExtra("order_id", orderNo);
        startActivity(intent);
        finish();
    }

    /**
     * 点击控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_paymode_ll:
                AnalyticsUtil.trackEvents(new String[]{"ordersuccess_selectedpaystyle"});
                Intent bankIntent = IntentUtils.buildIntent(this, R.string.host_bank);
                bankIntent.putExtra("mentreturn", mentReturn);
                bankIntent.putExtra("payway", payWay);
                bankIntent.putExtra("from", R.string.host_payment_confirm);
                // The chooser is given the current method and mentReturn, and its answer comes
                // back in onActivityResult under 1399.
                startActivityForResult(bankIntent, 1399);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_pay_imm:
                AnalyticsUtil.trackEvents(new String[]{"ordersuccess_immediatepayment"});
                showLoading();
                // Starts payment with the current method's code, the order number, the string form
                // of codeFromType and the subtype. The outcome arrives through onPayResult or
                // onActivityResult.
                payManager.startPayByChannel(payWay.code, orderNo, PayMethod.codeFromType(payWay.code) + "", String.valueOf(payWay.getSubType()));
                break;
            case R.id.btn_pay_later:
                AnalyticsUtil.trackEvents(new String[]{"ordersuccess_laterpay"});
                startActivity(IntentUtils.buildIntent(this, R.string.host_home));
                finish();

                break;
            case R.id.btn_check_order:
                AnalyticsUtil.trackEvents(new String[]{"ordersuccess_orderreview"});
                Intent intent = IntentUtils.buildIntent(this, R.string.host_order);
                // Opens the order list filtered to orders that are waiting for payment.
                intent.putExtra("request_order_status", OrderActivity.OrderStatus.WAITING_PAY);
                startActivity(intent);
                finish();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void gotoOrderList() {
        payImmButton.setVisibility(View.GONE);
        Intent intent = IntentUtils.buildIntent(this, R.string.host_order);
        // Passes 0 under the key "postion", spelled as the receiving side reads it here.
        intent.putExtra("postion", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPayResult(String tn, PayMethod.PayType type, boolean success) {
        // Only a successful Ali payment leads to the order list from here; failures and other pay
        // types take no action in this callback.
        if (success) {
            switch (type) {
                case Ali:
                    gotoOrderList();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isPayOnDelivery() {
        return payWay.code == 0 || payWay.code == 2;
    }

    private void showNoticeDialog() {
        // The prompt is skipped when notifications are already enabled for the app.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) return;//如果打开则不需要弹出对话框
        NoticeDialog dialog = new NoticeDialog.Builder(this)
            .setSize(DensityUtil.dpToPx(this, 312.0F), DensityUtil.dpToPx(this, 165.0F))
            .setMessage("亲，包裹的物流信息，是否需要及时通知您？")
            .setPositiveText("允许通知")
            .setNegativeText("下次再说")
            .setOnClickListener(new NoticeDialog.OnNoticeClickListener() {
                @Override
                public void onPositiveClick() {
                    // Opens the system details page for this app's own package so the user can
                    // turn notifications on. The new-task flag starts that page in its own task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", OrderConfirmNetPayActivity.this.getComponentName().getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OrderConfirmNetPayActivity.this.startActivity(intent);
                }
            }).create();
        try {
            // Showing the dialog is skipped while the activity is finishing, and any exception
            // from show is printed rather than thrown.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNotice() {
        // Asks the server about this order number, and a result of 1 opens the notification
        // prompt. Errors are ignored, so a failed request shows nothing.
        new SearchFloorApi().getUserNotice(orderNo, new ApiListener() {
            @Override
            public void onSuccess(@NonNull Object response) {
                handleNotice((UserGetNoticeVO) response);
            }

            public void handleNotice(@NonNull UserGetNoticeVO resultVO) {
                if (resultVO.result == 1) {
                    showNoticeDialog();
                }
            }

            @Override
            public void onError(String code, String msg, @NonNull Throwable t) {

            }
        });
    }
}
