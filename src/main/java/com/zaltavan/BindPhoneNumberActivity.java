/*
 * Screen where the user enters a phone number to bind before registering. The submit button is
 * enabled only while the text passes MiscUtils.isElevenDigitNumber and the protocol box is ticked;
 * both the text watcher and toggleProtocol re-check these two conditions. Submitting copies the
 * caller's extras, adds "from" and "telephone", opens the register host and finishes this screen.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

/**
 * 绑定 手机号码设置
 */
public class BindPhoneNumberActivity extends MainActivity {
    private EditText phoneEditText;
    private Button submitButton;
    private ImageView protocolCheckBox;
    private Bundle bundle;

    /**
     * Starts true, so the agreement counts as accepted until the first tap on the checkbox flips
     * it.
     */
    private boolean isProtocolChecked = true;

    /**
     * 初始化界面view
     */
    private void initView() {
        phoneEditText = (EditText) findViewById(R.id.bindphonenumber_name_et);
        submitButton = (Button) findViewById(R.id.bindphonenumber_btn);
        protocolCheckBox = (ImageView) findViewById(R.id.bindphonenumber_protocol_ckbox);
        findViewById(R.id.TextLicence).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        protocolCheckBox.setOnClickListener(this);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both conditions must hold, so typing a valid number while the protocol is
                // unticked still leaves the button disabled.
                if (MiscUtils.isElevenDigitNumber(s.toString()) && isProtocolChecked) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        // Network availability is read once here, when the view is built.
        H5Navigator.setAgreementLinks(this, (TextView) findViewById(R.id.tv_agreement), isNetworkAvailable2(), false);
    }

    // 注册协议
    private void toggleProtocol() {
        // Re-tick applies the same eleven-digit check as typing, so a short number stays
        // unsubmittable after unticking and ticking again.
        isProtocolChecked = !isProtocolChecked;
        String name = phoneEditText.getText().toString();
        if (isProtocolChecked) {
            if (!MiscUtils.isElevenDigitNumber(name)) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
            protocolCheckBox.setImageResource(R.drawable.userland_checkbox_icon_checked);
        } else {
            submitButton.setEnabled(false);
            protocolCheckBox.setImageResource(R.drawable.userland_checkbox_icon_uncheck);
        }
    }

    /**
     * 主要点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.title_back_layout:
                finish();
                break;

            case R.id.bindphonenumber_btn:
                Intent bHomeIntent = IntentUtils.buildIntent(this, R.string.host_register);
                // Any extras this screen was launched with are reused, so they travel on to
                // registration; a launch without extras starts from an empty Bundle.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    bundle = getIntent().getExtras();
                } else {
                    bundle = new Bundle();
                }
                bundle.putInt("from", 2);
                // The number is sent as typed; its only check is the enabled state of the button.
                bundle.putString("telephone", phoneEditText.getText().toString());
                bHomeIntent.putExtras(bundle);
                startActivity(bHomeIntent);
                // Finishing here keeps this screen off the back stack once registration opens.
                finish();
                break;

            case R.id.bindphonenumber_protocol_ckbox:
                toggleProtocol();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.bindphonenumber;
    }

    /**
     * This subclass should show title menu or not
     */
    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after super.onCreate, since it looks up views by id.
        super.onCreate(savedInstanceState);

        setCommonTitle("绑定手机号");
        setBackTitle(R.string.back);
        initView();
    }

}
