/*
 * Lets the user add a coupon by entering its number and, once the number has exactly 14
 * characters, a password; it is reachable through the exported router path "addcoupon". Fields can
 * be prefilled from intent extras, and a "count_info" extra submits at once. submitCoupon sends
 * number and password through CouponRepository2 and closes the screen when the status is 1. While
 * the inherited condition field is set, going back leads to the home page.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.zaltavan.api.vo.AddCouponVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.KeyValueItem;
import com.zaltavan.network.CouponRepository2;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.location.CountInfoHelper;

import java.util.HashMap;
import java.util.Map;

@RouterUri(path = {"addcoupon"}, exported = true)
public class AddCouponActivity extends MainActivity {
    private EditText inputCouponNo;
    private EditText inputPasswd;
    private LinearLayout passwdLayout;

    private void initViews() {
        inputCouponNo = (EditText) findViewById(R.id.myyiwang_addcoupon_no_et_id);
        inputPasswd = (EditText) findViewById(R.id.myyiwang_addcoupon_passwd_et_id);
        passwdLayout = (LinearLayout) findViewById(R.id.myyiwang_addcoupon_passwd_ll_id);
        // Hidden at start; the watcher below shows it only for a 14-character number.
        passwdLayout.setVisibility(View.GONE);
        Button inputCouponNoClearBtn = (Button) findViewById(R.id.myyiwang_addcoupon_no_clear_btn_id);
        Button inputPasswdClearBtn = (Button) findViewById(R.id.myyiwang_addcoupon_passwd_clear_btn_id);
        Button addCouponBtn = (Button) findViewById(R.id.myyiwang_add_coupon_submit_btn_id);
        addCouponBtn.setOnClickListener(this);
        // The submit button ignores touches that arrive while another window covers it.
        addCouponBtn.setFilterTouchesWhenObscured(true);
        this.bindClearButton(inputCouponNo, inputCouponNoClearBtn);
        this.bindClearButton(inputPasswd, inputPasswdClearBtn);

        inputCouponNo.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: typing the 14th character shows the row; deleting back to 13 clears the
                // password and hides the row, so a number of any other length has its password
                // emptied.
                if (TextUtils.isEmpty(s.toString()) || s.length() != 14) {
                    inputPasswd.setText("");
                    passwdLayout.setVisibility(View.GONE);
                } else {
                    passwdLayout.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }

        });

    }

    private boolean validateInput() {
        // Returns false after a toast for the first missing field; the password counts only while
        // its row is visible.
        if (MiscUtils.isTextViewEmpty(inputCouponNo)) {
            showToast(R.string.myyiwang_coupon_no_isempty);
            return false;
        } else if (passwdLayout.getVisibility() == View.VISIBLE
                && MiscUtils.isTextViewEmpty(inputPasswd)) {
            showToast(R.string.myyiwang_coupon_passwd_isempty);
            return false;
        } else {
            return true;
        }
    }

    private void fillFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // start from CountInfoHelper
            if (bundle.containsKey("count_info")) {
                // Setting the number fires the watcher, which may clear and hide the password; the
                // lines below then set the password and row from the code, so a code shows the row
                // whatever the number's length.
                CountInfoHelper.CountInfo countInfo = (CountInfoHelper.CountInfo) bundle
                        .getSerializable("count_info");
                inputCouponNo.setText(countInfo.name);
                if (!TextUtils.isEmpty(countInfo.code)) {
                    inputPasswd.setText(countInfo.code);
                    passwdLayout.setVisibility(View.VISIBLE);
                } else {
                    inputPasswd.setText("");
                    passwdLayout.setVisibility(View.GONE);
                }
                // This path submits at once, without calling validateInput.
                submitCoupon();
            } else {
                String couponNo = bundle.getString("no");
                inputCouponNo.setText(couponNo);
                // The password is set after the number, so the watcher's clearing does not erase
                // it here; a later non-empty CODE_KEY replaces the number and fires the watcher
                // again, clearing the password unless the code has 14 characters.
                String passwWd = bundle.getString("passwd");
                inputPasswd.setText(passwWd);
                final String couponCodeStr = bundle.getString("CODE_KEY");
                if (!TextUtils.isEmpty(couponCodeStr)) {
                    inputCouponNo.setText(couponCodeStr);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On failure: toast, hand off to the page registered as host_add_coupon, then finish
        // before any view is set up.
        if (!isNetworkAvailable()) {
            showToastMessage("您还没有登录，请先登录");
            gotoPage(R.string.host_add_coupon, null);
            finish();
            return;
        }
        initViews();
        setBackTitle(R.string.back);
        setCommonTitle("添加优惠券");
        fillFromIntent();
    }

    @Override
    public void onBackPressed() {
        // When the inherited condition is non-null, back opens the home page and finishes instead
        // of returning to the previous screen.
        if (condition != null) {
            startActivity(IntentUtils.buildIntent(this,
                    R.string.host_home));
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myyiwang_add_coupon_submit_btn_id) {
            if (validateInput()) {
                submitCoupon();
            }
        } else if (v.getId() == R.id.title_back_layout) {
            // With condition null nothing happens here; the parent onClick below runs for every
            // view, this one included.
            if (condition != null) {
                startActivity(IntentUtils.buildIntent(this,
                        R.string.host_home));
                this.finish();
            }

        }
        super.onClick(v);
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Reads msg.obj as an ApiResult whose data is a KeyValueItem: key is the toast text and
        // count the status, where 1 closes the screen. The loading indicator is dismissed for
        // every message.
        ApiResult apiResult = (ApiResult) msg.obj;
        if (apiResult.success) {
            KeyValueItem result = (KeyValueItem) apiResult.data;
            int status = result.count;
            showToastMessage(result.key);
            if (status == 1) {
                finish();
            }
        }
        dismissLoading();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.add_coupon_layout;
    }

    @Override
    public void secondTopRightClick(View v) {
        startActivity(IntentUtils.buildIntent(this,
                R.string.host_more));
    }

    public void submitCoupon() {
        CouponRepository2 couponRepository2 = new CouponRepository2();
        Map<String,String> params = new HashMap<>();
        // The password goes under "activecode" and the number under "code"; the password text is
        // sent even while its row is hidden.
        params.put("activecode", inputPasswd.getText().toString());
        params.put("code", inputCouponNo.getText().toString());
        couponRepository2.activateCoupon(params, new ApiListener<AddCouponVO>() {
            @Override
            public void onSuccess(@NonNull AddCouponVO addCouponVO) {
                // Status 1 shows the message and closes; any other status shows the message only
                // when not blank, leaving the input for another try.
                if (addCouponVO.status == 1) {
                    showToastMessage(addCouponVO.msg);
                    finish();
                } else if (!StringUtils.isBlank(addCouponVO.msg)) {
                    showToastMessage(addCouponVO.msg);
                }
            }

            @Override
            public void onError(String errCode, String errMsg, @NonNull Throwable throwable) {
                // Request failures show the error message passed to the listener.
                showToastMessage(errMsg);
            }
        });
    }

}
