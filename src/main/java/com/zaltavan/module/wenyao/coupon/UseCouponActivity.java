/*
 * Lets the user pick one of their coupons, attach it to the current session order and return its
 * details to the caller. onStart fetches the coupon list through GetMyCouponListAction;
 * onGetMyCouponListSuccess wraps each coupon in MyUseCoupon, and initList pushes them into
 * MyAdapter. Tapping a row marks it as the single selection. The submit button hides the keyboard
 * and sends the selected coupon's number through SaveCouponToSessionOrderAction.
 * onSaveCouponToSessionOrderSuccess reports the response code in a dialog and, on success, sets
 * RESULT_OK with the coupon fields and finishes.
 */
package com.zaltavan.module.wenyao.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.wenyao.msg.getMyCouponList.GetMyCouponListAction;
import com.zaltavan.module.wenyao.msg.getMyCouponList.IGetMyCouponListListener;
import com.zaltavan.module.wenyao.msg.getMyCouponList.MsgGetMyCouponList;
import com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder.ISaveCouponToSessionOrderListener;
import com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder.MsgSaveCouponToSessionOrder;
import com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder.SaveCouponToSessionOrderAction;
import com.zaltavan.util.SharedPre;

import java.util.ArrayList;
import java.util.List;

public class UseCouponActivity extends ActivityController implements IGetMyCouponListListener, ISaveCouponToSessionOrderListener {

    private MyAdapter myAdapter;
    private GetMyCouponListAction action;
    private SaveCouponToSessionOrderAction saveCouponAction;
    /**
     * Coupons from the latest fetch with a nonzero totalSize; initList copies them into the
     * adapter.
     */
    public List<MyUseCoupon> list = new ArrayList<MyUseCoupon>();
    private ListView lv;
    private EditText selectedCouponId_et;
    private Button submit;
    private String selectedCouponId;
    /**
     * The row chosen by the last tap; doSaveCoupon needs it to be non-null and to have a non-null
     * number.
     */
    private MyUseCoupon SelectedItem;
    private int CurSelect;
    private MsgSaveCouponToSessionOrder MsgSave;
    public final static int RESULT_COUPON = 2;
    // 抵用券面值dzq
    public static String COUPONDZQ = "coupondzq";
    // 抵用券编号id
    public static String COUPONID = "couponid";
    // 截止日期
    public static String COUPONVALIDIDTYDATE = "couponvalididtydate";
    // 限制
    public static String COUPONINTRO = "couponintro";
    /**
     * These four are filled from SelectedItem only after a successful save, just before they go
     * into the result bundle.
     */
    private String couponDZQ;
    private String couponId;
    private String couponValididtyDate;
    private String couponIntro;
    private boolean noSaveToOrder = false;
    
    /**
     * Created while the activity is constructed, so it posts to the main thread; the save callback
     * uses it to show its dialogs there.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wenyao_usecoupon);
        addContentView(menu , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lv = (ListView) findViewById(R.id.wenyao_use_coupon_lv);
        myAdapter = new MyAdapter(this);
        selectedCouponId_et = (EditText) findViewById(R.id.wenyao_use_coupon_id_et);

        // 标题
        LinearLayout background = (LinearLayout) findViewById(R.id.wenyao_use_conpon_base);
        // The shared title bar goes in at index 0 so it sits above the layout's own children, with
        // its height taken from the view_65px dimension.
        background.addView(top_title, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.view_65px))); 
        setTitleText("使用抵用券");
        lv.setAdapter(myAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurSelect = position;
                // Clearing every mark first keeps at most one coupon selected; for example,
                // tapping row 2 after row 0 leaves only row 2 at 1. notifyDataSetChanged then
                // redraws the radio icons.
                for (int i = 0; i < myAdapter.getCount(); i++) {
                    myAdapter.getItem(i).isSelect = 0;
                }

                myAdapter.getItem(position).isSelect = 1;
                SelectedItem = myAdapter.getItem(position);
                myAdapter.notifyDataSetChanged();
            }
        });

        submit = (Button) findViewById(R.id.wenyao_use_coupon_use_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘

                doSaveCoupon();
            }
        });
        
        // Read from the launching Intent, defaulting to false when the extra is absent.
        noSaveToOrder = getIntent().getBooleanExtra("noSaveToOrder", false);
    }

    /**
     * Clears the adapter and fills it with the whole list, replacing what was shown before.
     */
    private void initList() {
        // Clearing first means a repeat fetch replaces the rows instead of appending to them; for
        // example, fetching 3 coupons twice still shows 3.
        myAdapter.couponList.clear();
        for (int i = 0; i < list.size(); i++) {
            myAdapter.addItems(list.get(i));

        }
        myAdapter.notifyDataSetChanged();
    }

    private void doSaveCoupon() {
        // 验证SelectedItem
        if (SelectedItem != null && SelectedItem.number != null) {
            // The coupon's number, not its id, is what is sent along with the session token.
            saveCouponAction = new SaveCouponToSessionOrderAction(this, SharedPre.getYaowangToken(this), SelectedItem.number);

            // The wait dialog goes up before execute, so it covers the request while it runs.
            showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    action.cancelMessage();
                }
            });
            saveCouponAction.execute();
        } else {
            showError("请选择抵用券", "使用抵用券");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back to this screen fetches again, using the token
        // from SharedPre plus the fixed arguments "1" and "50".
        action = new GetMyCouponListAction(this, SharedPre.getYaowangToken(this), "1", "50");
        showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                action.cancelMessage();
            }
        });
        action.execute();
    }

    @Override
    public void onGetMyCouponListSuccess(MsgGetMyCouponList msg) {
        // The wait dialog is dismissed even when no coupons come back.
        dismissDialog();
        // The received coupons replace the contents of list; a totalSize of "0" leaves the list as
        // it was.
        if (!msg.totalSize.equals("0")) {
            list.clear();
            for (int i = 0; i < msg.Coupons.size(); i++) {
                // Each wrapper starts with isSelect at 0, so a new fetch drops any earlier mark in
                // the rows shown.
                MyUseCoupon muc = new MyUseCoupon(msg.Coupons.get(i));
                list.add(muc);
            }
            initList();
        }
    }

    @Override
    public void onSaveCouponToSessionOrderSuccess(MsgSaveCouponToSessionOrder msg) {
        // Stored in a field so the posted Runnable reads the response when it runs.
        MsgSave = msg;

        handler.post(new Runnable() {

            @Override
            public void run() {

                // Each known responseCode maps to one message, and only "1" means success; a code
                // not listed here shows no dialog.
                if (MsgSave.responseCode.equals("0")) {
                    UseCouponActivity.this.showConfirm1("抵用券出错！", null);
                } else if (MsgSave.responseCode.equals("-1")) {
                    UseCouponActivity.this.showConfirm1("抵用券过期！", null);
                } else if (MsgSave.responseCode.equals("-2")) {
                    UseCouponActivity.this.showConfirm1("限新用户使用！", null);
                } else if (MsgSave.responseCode.equals("-3")) {
                    UseCouponActivity.this.showConfirm1("购买金额不足！", null);
                } else if (MsgSave.responseCode.equals("-4")) {
                    UseCouponActivity.this.showConfirm1("无效抵用券！", null);
                } else if (MsgSave.responseCode.equals("-5")) {
                    UseCouponActivity.this.showConfirm1("抵用券已使用！", null);
                } else if (MsgSave.responseCode.equals("-19")) {
                    UseCouponActivity.this.showConfirm1("订单不存在！", null);
                } else if (MsgSave.responseCode.equals("1")) {
                    UseCouponActivity.this.showConfirm1("添加成功！", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The values are taken from SelectedItem at the moment the user
                            // confirms the success dialog.
                            couponDZQ = SelectedItem.amount;
                            couponId = SelectedItem.id;
                            couponValididtyDate = SelectedItem.expiredTime;
                            couponIntro = SelectedItem.threshOld;

                            Intent it = new Intent();
                            Bundle b = new Bundle();
                            b.putString(COUPONDZQ, couponDZQ);
                            b.putString(COUPONID, couponId);
                            b.putString(COUPONVALIDIDTYDATE, couponValididtyDate);
                            b.putString(COUPONINTRO, couponIntro);
                            it.putExtras(b);
                            // The caller reads the four values from the result extras under
                            // COUPONDZQ, COUPONID, COUPONVALIDIDTYDATE and COUPONINTRO.
                            setResult(RESULT_OK, it);
                            
                            finish();
                        }
                    });
                }
            }
        });

    }
}
