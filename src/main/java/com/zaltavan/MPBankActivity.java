/*
 * Shows the payment methods as an expandable list that PaymentModeFactory fills, and either hands
 * the chosen method back to the caller or saves it. The "from" extra picks the flow: the
 * settlement host gets online and cash-on-delivery groups in PICK mode, which returns the pick at
 * once, while the order hosts get only the online group in MODIFY mode, with a pay bar that saves
 * the pick. Taps in the list and bank picks returned under request 332 both go through
 * onPayWaySelected. Results from payment screens and the onSuccess2/onError2 callbacks become
 * handler messages or toasts.
 */
package com.zaltavan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.CheckoutInfo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.dialog.CommDialog;
import com.zaltavan.h1.payment.GroupType;
import com.zaltavan.h1.payment.PaymentAdapter;
import com.zaltavan.h1.payment.PaymentGroup;
import com.zaltavan.h1.payment.PaymentGroup2;
import com.zaltavan.h1.payment.PaymentModeFactory;
import com.zaltavan.manager.CashierPayManager;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.MiscUtils;

import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡页面
 */
@Deprecated
public class MPBankActivity extends MainActivity implements CashierPayManager.PayResultListener, ResultCallback {

    /**
     * Static, so it is shared by every instance and outlives the activity. readIntentExtras sets
     * it from the "order" extra, initView reads its amount and onPayResult reads its phone and
     * amount.
     */
    public static DeliveryInfo order;
    @ViewInject(R.id.list_view)
    private ExpandableListView listView;
    /**
     * Holds a string resource id passed as the "from" extra, which initView compares with the
     * R.string.host_* ids. It stays 0 when the extra is absent.
     */
    private int from;

    @ViewInject(R.id.pay_container)
    private View payContainer;
    @ViewInject(R.id.pay_button)
    private View payButton;
    @ViewInject(R.id.order_money_text)
    private TextView orderMoneyText;

    private CheckoutInfo merchantReturn;
    private PayMethod selectedPayWay;
    /**
     * Read from prefs under "bankcode" with a default of -1, and only passed on to
     * buildCashGroups.
     */
    private int bankCode;
    /**
     * Only the exact string "1" turns on the wallet flag that buildGroups passes to the factory.
     */
    private String supportYiqianbao;
    /**
     * Starts as PICK and becomes MODIFY only for the two order hosts in initView.
     */
    private Mode mode = Mode.PICK;
    private PaymentAdapter adapter;
    /**
     * Built once by buildGroups. Message 110001 appends server results to the first group in this
     * list.
     */
    private List<PaymentGroup> groups;

    public static enum Mode {
        PICK, MODIFY
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before init, because initView dereferences the injected views.
        ViewUtils.inject(this);
        init();
        MobclickAgent.onEvent(this, "bankactivity");
    }

    private void init() {
        setBackTitle(R.string.back);
        setCommonTitle("选择支付方式");
        // The extras are read first because buildGroups and the adapter's initial selection depend
        // on them.
        readIntentExtras();
        initView();
    }

    private void initView() {

        if (from == R.string.host_settlement) {
            groups = buildGroups(true);
        } else if (from == R.string.host_order || from == R.string.host_order_detail) {
            groups = buildGroups(false);
            mode = Mode.MODIFY;
            payContainer.setVisibility(View.VISIBLE);
            if (order != null) {
                orderMoneyText.setText(MiscUtils.formatYuan(order.amount));
            }
            payButton.setOnClickListener(this);
        }

        // Returning true consumes the click. Together with the expand loop below, this keeps every
        // group open.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 消费点击事件，分组不可折叠
                return true;
            }
        });

        // Each child view's tag carries a ViewHolder whose option is a PaymentGroup2. The item is
        // taken at the index given by getCount(), and any exception from that lookup leaves p
        // null. A tap that yields null or a disabled method does nothing.
        adapter = new PaymentAdapter(this, groups, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PaymentAdapter.ViewHolder viewHolder = (PaymentAdapter.ViewHolder) v.getTag();
                PaymentGroup2 group = viewHolder.getOption();

                PayMethod p;
                try {
                    p = group.getItems().get(group.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                    p = null;
                }
                if (p != null && p.enabled) {
                    onPayWaySelected(p);
                }
            }
        });

        // Highlights the method that arrived in the "payway" extra, if any.
        adapter.setSelectedBank(selectedPayWay);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    private void onPayWaySelected(PayMethod info) {
        // In PICK mode the activity closes with the choice. In MODIFY mode it stores the choice
        // and refreshes the highlight, then saves at once only for code 55; other codes wait for
        // the pay button.
        switch (mode) {
            case PICK:
                finishWithPayWay(info);
                break;
            case MODIFY:
                selectedPayWay = info;
                adapter.notifyDataSetChanged();
                // 支付方式代码为55时直接保存
                if (selectedPayWay.code == 55) {
                    saveBankInfo();
                }
                break;
            default:
                break;
        }

    }

    private void finishWithPayWay(PayMethod info) {
        // Reusing the launching intent means the caller gets its own extras back, plus "payway".
        Intent intent = getIntent();
        intent.putExtra("payway", (Serializable) info);
        // 传递修改值
        setResult(RESULT_OK, intent);
        finish();
    }

    private List<PaymentGroup> buildGroups(boolean hasPrivilege) {
        // Once built, the cached list is returned as is, whatever hasPrivilege is on later calls.
        if (groups == null) {

            groups = new ArrayList<PaymentGroup>();
            boolean payable = true;
            // payable stays true when merchantReturn is null or isEnabled throws.
            try {
                payable = merchantReturn.isEnabled();
            } catch (Exception e) {
            }
            groups.add(new PaymentGroup("网上支付", PaymentModeFactory.buildGroups(this, selectedPayWay,
                    payable, "1".equals(supportYiqianbao), 1, "")));

            if (hasPrivilege) {
                // Unlike the guard above, this dereferences merchantReturn directly, so the
                // settlement flow needs the "mentreturn" extra.
                groups.add(new PaymentGroup("货到付款", PaymentModeFactory.buildCashGroups(bankCode, selectedPayWay,
                        merchantReturn.isPayable(), merchantReturn.isRefundable())));
            }
        }
        return groups;
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // bundle is dereferenced, so the launching intent must carry extras.
        if (bundle.containsKey("from")) {
            from = getIntent().getIntExtra("from", -1);
        }
        merchantReturn = (CheckoutInfo) getIntent().getSerializableExtra("mentreturn");
        order = (DeliveryInfo) getIntent().getSerializableExtra("order");

        Serializable object = getIntent().getSerializableExtra("payway");
        if (object != null) {
            selectedPayWay = (PayMethod) object;
        }
        // prefs comes from MainActivity and is the same store that saveBankInfo writes to.
        bankCode = prefs.getInt("bankcode", -1);
        supportYiqianbao = getIntent().getStringExtra("support_yiqianbao");

    }

    private void saveBankInfo() {
        CashierPayManager.saveBankInfo(selectedPayWay, prefs);
    }

    /**
     * Posts message 2, which handleMessageById shows as the "支付失败" toast.
     */
    @Override
    public void onError2(String reason) {
        dismissLoading();
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);

    }

    @Override
    public void onSuccess2(Object bankCode) {
        dismissLoading();
        if (bankCode == null) {
            return;
        }
        if ((Integer) bankCode == 1) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onPayResult(String bankCode, PayMethod.PayType paymentMethod, boolean payResult) {
        if (!payResult) {
            return;
        }
        switch (paymentMethod) {
            case Ali: {
                Intent intent = new Intent(MPBankActivity.this, PrescriptionOrderSucActivity.class);
                intent.putExtra("order_id", order.phone);
                intent.putExtra("order_price", "" + order.amount);
                startActivity(intent);
                MPBankActivity.this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled separately, and an unlisted code does nothing.
        switch (requestCode) {
            case 4:
                if (data == null) {
                    return;
                }
                // A missing "status" reads as -1, so an empty reply is shown as a user cancel.
                // Only 0 counts as success.
                int status = data.getIntExtra("status", -1);
                if (status == 0) {
                    showToastMessage("支付成功");
                    MPBankActivity.this.finish();
                } else if (status == -1) {
                    showToastMessage("用户取消");
                } else {
                    showToastMessage("支付失败");
                }

                break;
            case 5:
                // Only RESULT_OK is examined. A missing "wap_pay_result" defaults to false and is
                // shown as a failure.
                switch (resultCode) {
                    case RESULT_OK:
                        boolean isSuccess = data.getBooleanExtra("wap_pay_result", false);
                        if (isSuccess) {
                            this.finish();

                        } else {
                            showToastMessage("支付失败, 请重新尝试支付");
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 10:
                if (data == null) {
                    return;
                }

                String str = data.getExtras().getString("pay_result");
                // Matching ignores case, and a value other than success, fail or cancel shows no
                // toast.
                if (str.equalsIgnoreCase("success")) {
                    showToastMessage("\u00a0支付成功！\u00a0");
                    this.finish();
                } else if (str.equalsIgnoreCase("fail")) {
                    showToastMessage("\u00a0支付失败！\u00a0");
                } else if (str.equalsIgnoreCase("cancel")) {
                    showToastMessage("\u00a0你已取消了本次订单的支付！\u00a0");
                }
                break;

            case 332:
                // The chosen bank comes back as BankInfo and is turned into a
                // PayMethod, then handled like a tap on the list.
                if (resultCode == RESULT_OK) {
                    // The extra must be a BankInfo, because the cast is unchecked.
                    Serializable middleBank = data.getSerializableExtra("choose_result_flag");
                    PayMethod payMethod = ((BankInfo) middleBank).toPayBank();
                    onPayWaySelected(payMethod);
                }
                break;

            case 1000:
                if (data != null) {
                    // Result codes 512 and 1 both mean failure. Nothing is shown when data is
                    // null.
                    if (resultCode == RESULT_OK) {
                        showToastMessage(" 支付成功 ");
                        finish();
                    } else if (resultCode == RESULT_CANCELED) {
                        showToastMessage("\u00a0您已取消了本次订单的支付 ");
                    } else if (resultCode == 512) {
                        showToastMessage("\u00a0支付失败 ");
                    } else if (resultCode == 1) {
                        showToastMessage("\u00a0支付失败 ");
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: it finishes only when the dialog's positive
        // button is pressed.
        CommDialog d = new CommDialog();
        d.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MPBankActivity.this.finish();
            }
        });
        d.show(getSupportFragmentManager(), "s");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_button) {
            if (adapter == null) {
                return;
            }
            // The chosen child must exist and must not be of type CARD before the method is saved.
            // super.onClick still runs for every click.
            PaymentGroup2 selected = adapter.getSelectedChild();
            if (selected == null || selected.getType() == GroupType.CARD) {
                showToast(R.string.choose_bank_card_empty);
                return;
            }
            saveBankInfo();
        }
        super.onClick(v);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.payway;
    }

    @Override
    protected void handleMessageById(Message msgObj) {
        switch (msgObj.what) {
            case 1:
                break;

            case 2:
                showToastMessage("支付失败");
                break;

            case 3:
                // 网络异常
                showToast(R.string.net_null);
                break;

            // 接收来自服务器的信息，更新原来支付列表
            case 110001:
                // msgObj.obj is cast to ApiResult and its data to a raw List. Both casts are
                // unchecked.
                Object obj = msgObj.obj;
                if (obj != null) {
                    ApiResult msg = (ApiResult) obj;
                    if (msg.success) {
                        List condidates = (List) msg.data;
                        if (condidates != null) {
                            // New candidates are appended to the first group, so repeated messages
                            // add duplicates.
                            groups.get(0).getChildren().addAll(condidates);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // The progress dialog is dismissed whether or not anything was added.
                dismissProcessDialog();
                break;

            default:
                // Ids not handled here fall through to MainActivity.
                super.handleMessageById(msgObj);
                break;
        }
    }
}
