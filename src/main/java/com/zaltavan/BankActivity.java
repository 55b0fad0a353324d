/*
 * Lets the user choose how to pay for an order passed in as the "order" extra, then starts the
 * payment and reports the outcome. onCreate checks the order, and init then reads the extras,
 * shows a progress dialog and gets an SE type, either cached on the application or asked from the
 * pay SDK. That type goes into the payment-method request, whose success or failure callback fills
 * paymentList and calls initView to build the expandable list. The debounced pay button takes the
 * selected mode and hands it to CashierPayManager. Results come back through onPayResult and
 * onActivityResult; on success they are sent as the local broadcast "order_status_change" and the
 * activity closes.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.RomUtils;
import com.zenlavel.android.net.ApiListener;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.zaltavan.api.vo.PaymentListVO;
import com.zaltavan.api.vo.PaymentModeVO;
import com.zaltavan.api.vo.UnionPayMarkerVO;
import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.h1.payment.PaymentChannelAdapter;
import com.zaltavan.h1.payment.PaymentModeFactory;
import com.zaltavan.library.log.Logger;
import com.zaltavan.manager.CashierPayManager;
import com.zaltavan.network.PayApiClient;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.ZaltaVanApplication;
import com.zaltavan.widget.NestedExpandaleListView;

import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;

/**
 * 选择支付方式
 *
 */
public class BankActivity extends MainActivity implements CashierPayManager.PayResultListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so these are null before that call.
     */
    @ViewInject(R.id.pay_container)
    private View payContainer;
    @ViewInject(R.id.pay_button)
    private TextView payButton;
    @ViewInject(R.id.order_money_text)
    private TextView orderMoneyText;

    /**
     * Holds a string resource id, compared in initView against the host ids; it stays 0 when the
     * "from" key is missing.
     */
    private int fromSource;
    private OrderItemBean order;
    @ViewInject(R.id.list_view)
    private NestedExpandaleListView listView;
    private PaymentChannelAdapter paymentAdapter;
    /**
     * Starts as PICK; initView switches to MODIFY when opened from an order screen.
     */
    private PayMode payMode = PayMode.PICK;
    /**
     * Empty until a list request callback replaces it; initView reads it only after that.
     */
    private PaymentListVO paymentList = new PaymentListVO();
    /**
     * Stored by taps only in MODIFY mode; in PICK mode the pay button reads the adapter's
     * selection each time.
     */
    private PaymentModeVO.PaymentNetMode selectedPayMode;

    public static UnionPayMarkerVO unionPayMarker;

    /**
     * Created lazily by getPaymentManager; use that method rather than the field.
     */
    private CashierPayManager paymentManager;
    private boolean containsSelfPrescription;
    private LinearLayout rulesLayout, desLayout;

    @Override
    public int getBodyLayoutId() {
        return R.layout.payway;
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    /**
     * In MODIFY mode the tapped mode is kept and the list is refreshed so the new choice is drawn;
     * PICK changes nothing here.
     */
    private void updateSelectedMode(PaymentModeVO.PaymentNetMode mode) {

        switch (payMode) {
            case MODIFY:
                selectedPayMode = mode;
                paymentAdapter.notifyDataSetChanged();
                break;
            case PICK:

                break;
        }
    }


    public String seType;
    private void readIntentExtras() {
        // init runs only after the order extra was found, so getExtras is non-null here; a "from"
        // key holding a non-int gives -1.
        if (getIntent().getExtras().containsKey("from")) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        // Decides the total label and whether the notice block shows in initView.
        containsSelfPrescription =
                getIntent().getBooleanExtra("isContainSelfPrescription_key", false);

        getIntent().getIntExtra("canUnionPay", 0);
    }

    /**
     * 获取支付管理器
     *
     * @return 支付管理器
     */
    private CashierPayManager getPaymentManager() {
        if (paymentManager == null) {
            // The activity is both the context and the result listener, so payment outcomes arrive
            // in onPayResult.
            paymentManager =
                    new CashierPayManager(this, this);
        }
        return paymentManager;
    }

    /**
     * 请求支持的支付方式
     */
    private void requestPaymentList() {

        // The platform is fixed at "102", and the channel is derived from the SE type found in
        // initSePay.
        PayApiClient payApiClient = new PayApiClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", order.orderId);
        params.put("platform", "102");
        params.put("channel", PaymentModeFactory.toChannel(seType));
        payApiClient.fetchPaymentMethods(params, new ApiListener<PaymentListVO>() {
            @Override
            public void onSuccess(@NonNull PaymentListVO paymentListVO) {
                // Closes the dialog opened in init; the error callback does the same.
                dismissProcessDialog();
                Logger.debug("支付列表 onSuccess:" + new Gson().toJson(paymentListVO));
                // A null or empty server list is replaced by a list the factory builds from the SE
                // type; a non-empty one is kept and has its channels marked for that type.
                if (paymentListVO.getPayMethods() == null || paymentListVO.getPayMethods().size() == 0) {
                    paymentList = PaymentModeFactory.buildPaymentList(seType);
                } else {
                    paymentList = paymentListVO;
                    PaymentModeFactory.markUnionChannels(paymentList, seType);
                }

                // The promotion rules block is shown only when the server flags an activity, sends
                // at least one description line, and one of the RomUtils checks passes. Otherwise it is
                // hidden, so old rules are never left showing.
                if (paymentListVO.getIsInYLAtivity() > 0 && paymentListVO.getUnionActivityDesc() != null
                        && paymentListVO.getUnionActivityDesc().size() > 0
                        && (RomUtils.isHuawei() || RomUtils.isXiaomi() || RomUtils
                        .isSamsung())) {
                    rulesLayout.setVisibility(View.VISIBLE);
                    // Cleared first so description rows are never duplicated if this runs again.
                    desLayout.removeAllViews();
                    for (int i = 0; i < paymentListVO.getUnionActivityDesc().size(); i++) {
                        View v = getLayoutInflater().inflate(R.layout.item_pay_activity_des,
                                null);
                        TextView des = (TextView) v.findViewById(R.id.des);
                        TextView index = (TextView) v.findViewById(R.id.index);
                        // Rows are numbered from 1, so two descriptions show as "1." and "2.".
                        index.setText((i + 1) + ".");
                        des.setText(paymentListVO.getUnionActivityDesc().get(i));
                        desLayout.addView(v);
                    }
                } else {
                    rulesLayout.setVisibility(View.GONE);
                }

                // The adapter is built only now, after paymentList holds real data.
                initView();
            }

            @Override
            public void onError(String errorCode,
                                String tips,
                                @NonNull Throwable e) {
                dismissProcessDialog();
                Logger.debug("支付列表 获取失败----> errorCode:" + errorCode + ",tips:" + tips + ",e:" + e.getMessage());
                // Same fallback as an empty server list, so the page still offers payment methods
                // after a failed request.
                paymentList = PaymentModeFactory.buildPaymentList(seType);
                initView();
            }
        });
    }


    /**
     * 支付按钮
     */
    private void setupPayButton() {
        // A second tap within 1000 ms of the first is ignored, so one order is not paid for twice
        // by a double tap.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(payButton, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter exists only after the list request returns, so earlier taps do
                // nothing.
                if (paymentAdapter != null) {
                    // Reads the adapter's selection when none is stored, and always in PICK mode
                    // where updateSelectedMode does not store taps.
                    if (selectedPayMode == null || payMode != PayMode.MODIFY) {
                        selectedPayMode = paymentAdapter.getSelectedMode();
                    }
                    if (selectedPayMode == null) {
                        showToastMessage("请选择支付方式");
                    } else {
                        startPayment();
                    }
                }

            }
        });
    }

    /**
     * 按选中的支付方式发起支付
     */
    private void startPayment() {

        try {
            HashMap<String, String> params = new HashMap<>();
            // Reports a click event whose position is the chosen pay type id.
            params.put("itemId", "I4116");
            params.put("itemPosition", selectedPayMode.getPayTypeId());
            ReportUtils.reportWithLocationDefaults(params);

            int payType;
            try {
                // The pay type id is a string; "12" becomes 12, while a null or non-numeric id
                // falls back to 46.
                payType = Integer.valueOf(selectedPayMode.getPayTypeId());
            } catch (Exception e) {
                payType = 46;
            }

            // The manager gets the pay type, order id, bank code and channel; any outcome it
            // reports comes back through onPayResult.
            getPaymentManager().startPayByChannel(payType, order.orderId,
                    selectedPayMode.getPayBankCode(),
                    selectedPayMode.getChannel());
        } catch (Exception e) {
            // Any exception from reporting or starting payment is only printed; the page stays
            // open for another try.
            e.printStackTrace();
        }

    }

    /**
     * Sends the status broadcast with no result extra.
     */
    private void notifyPaySuccess() {
        broadcastPayResult("");
    }

    private void broadcastPayResult(String payResult) {
        Logger.debug("支付宝支付_发送广播");
        Intent it = new Intent();
        // A null or empty result leaves out PAY_RESULT_KEY, so receivers see only that the order
        // status changed.
        if (!TextUtils.isEmpty(payResult)) {
            it.putExtra("PAY_RESULT_KEY", payResult);
        }
        it.setAction("order_status_change");
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
    }

    /**
     * 获取银联手机Pay的SE类型后请求支付方式
     */
    private void initSePay() {
        // Uses the SE type cached on the application when it is initialized; otherwise asks the
        // pay SDK asynchronously.
        if (ZaltaVanApplication.getInstance().initialized) {
            ZaltaVanApplication.getInstance();
            seType = ZaltaVanApplication.seType;
            requestPaymentList();
        } else {
            UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String seName,
                                     String seType,
                                     int cardNumbers,
                                     Bundle reserved) {
                    Logger.debug("手机Pay 正常情况下回调----> seType:" + seName + "," + "seType:" + seType + "," +
                            "cardNumbers:" + cardNumbers + "," + "reserved:" + reserved.keySet().size());

                    // The callback parameter hides the field, so the outer instance is named
                    // explicitly.
                    BankActivity.this.seType = seType;
                    requestPaymentList();
                }

                @Override
                public void onError(String seName,
                                    String seType,
                                    String errorCode,
                                    String errorDesc) {
                    Logger.debug("手机Pay 异常情况下回调----> SEName:" + seName + "," + "seType:" + seType + "," +
                            "errorCode:" + errorCode + "," + "errorDesc:" + errorDesc);

                    // The error path also stores the type and requests the list, so the page still
                    // loads when the SE query fails.
                    BankActivity.this.seType = seType;
                    requestPaymentList();
                }
            });
        }
    }

    private void init() {
        // Extras are read first because initView later depends on fromSource and the prescription
        // flag.
        readIntentExtras();

        showProcessDialog();

        initSePay();

        // The listener is set before the list arrives, which is why it checks for a null adapter.
        setupPayButton();
    }

    public enum PayMode {
        PICK, MODIFY
    }


    private void initView() {
        // The h5 source stays in PICK and drops the pay button's click listener; order sources
        // switch to MODIFY and show the amount. Any other source keeps PICK and the layout's
        // default container visibility.
        if (fromSource == R.string.host_h5) {
            payMode = PayMode.PICK;
            payButton.setOnClickListener(null);
        } else if (fromSource == R.string.host_order || fromSource == R.string.host_order_detail) {
            payMode = PayMode.MODIFY;

            payContainer.setVisibility(View.VISIBLE);

            if (order != null) {

                // Builds "¥" at 12sp followed by the pay price formatted with the "0.00" pattern.
                SpanUtils.with(orderMoneyText)
                        .append("¥").setFontSize(12, true)
                        .append(MiscUtils.formatNumber(order.payPrice, "0.00"))
                        .create();

            }
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops groups collapsing, so the expansion below stays in
                // place.
                return true;
            }
        });

        LinearLayout notice = (LinearLayout) findViewById(R.id.notice);
        if (containsSelfPrescription) {
            ((TextView) findViewById(R.id.tv_hegui_total)).setText("合计：");
            notice.setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_hegui_total)).setText("应付金额：");
            notice.setVisibility(View.GONE);
        }
        paymentAdapter = new PaymentChannelAdapter(this, paymentList.getPayMethods(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Each row's tag holds its ChannelViewHolder; the adapter's selection is
                        // set even to a null mode, but reporting and storing happen only for a
                        // real mode.
                        PaymentChannelAdapter.ChannelViewHolder holder = (PaymentChannelAdapter.ChannelViewHolder) v.getTag();
                        PaymentModeVO.PaymentNetMode mode = holder.getMode();
                        paymentAdapter.setSelectedMode(mode);
                        if (mode != null) {
                            try {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("itemId", "I4115");
                                params.put("itemPosition", mode.getPayTypeId());
                                ReportUtils.reportWithLocationDefaults(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            updateSelectedMode(mode);
                        }
                    }

                }
        );

        listView.setAdapter(paymentAdapter);

        // Every group is expanded so all channels are visible at once.
        for (int i = 0; i < paymentAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

    }

    @Override
    public void onPayResult(String orderId, PayMethod.PayType payType, boolean success) {
        // Only a successful Ali result broadcasts PAY_SUCCESS and closes the page; failures and
        // other pay types are ignored here.
        if (success) {
            switch (payType) {
                case Ali:
                    broadcastPayResult("PAY_SUCCESS");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult: requestCode=" + requestCode + " ," +
                "resultCode=" + resultCode);

        // Request 5 broadcasts success and closes only when the result is OK and wap_pay_result is
        // true; an OK result with false shows a failure toast, and any other result code is
        // ignored.
        if (requestCode == 5) {

            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("wap_pay_result", false)) {
                    notifyPaySuccess();
                    finish();
                } else {
                    showToastMessage("支付失败, 请重新尝试支付");
                }
            }
        } else if (requestCode == 10) {
            /*************************************************
             * 处理银联手机支付控件返回的支付结果
             *************************************************/
            if (data == null) {
                return;
            }

            String msg;
            // Compared case-insensitively; success broadcasts and closes, fail and cancel only
            // show a toast, and any other value does nothing.
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "\u00A0支付成功！\u00A0";
                showToastMessage(msg);
                broadcastPayResult("PAY_SUCCESS");
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "\u00A0支付失败！\u00A0";
                showToastMessage(msg);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "\u00A0你已取消了本次订单的支付！\u00A0";
                showToastMessage(msg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes directly, without going through the base class's back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back layout closes the page, and super.onClick still runs afterwards for every
            // id.
            case R.id.title_back_layout:
                finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        setBackTitle(R.string.back);
        setCommonTitle("选择支付方式");
        rulesLayout = (LinearLayout) findViewById(R.id.rules);
        desLayout = (LinearLayout) findViewById(R.id.des_lin);

        order = (OrderItemBean) getIntent().getSerializableExtra("order");
        // A missing order or a blank order id is reported as a caught exception and the page
        // closes before init, so no request is sent.
        if (order == null || StringUtils.isBlank(order.orderId)) {
            Logger.debug("接收订单不合法");
            CrashReport.postCatchedException(new Exception("BankActivity " +
                    "接收订单不合法 order == null or order.orderId"));
            finish();
        } else {
            init();
            // The analytics event is recorded only for valid orders.
            MobclickAgent.onEvent(this, "bankactivity");
        }
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Message 3 shows the no-network toast, 2 shows a payment failure toast, and every other
        // message goes to the base class.
        switch (msg.what) {
            case 3:
                showToast(R.string.net_null);
                break;
            case 2:
                showToastMessage("支付失败");
                break;
            default:
                super.handleMessageById(msg);
        }
    }

}
