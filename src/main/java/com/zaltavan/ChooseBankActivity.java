/*
 * Lets the user pick a bank card, switching between credit and debit lists and between fragment
 * tabs, and returns the chosen BankInfo to the caller. onCreate injects the annotated views, sets
 * the title and calls init, which wires the toggle pair, the search box and a dimming overlay,
 * then shows the ALL tab. Bank data comes back through handleMessageById and is forwarded to the
 * fragment switcher. A selection from a fragment arrives through onBankSelected, which sets the
 * result and finishes. The dim view, the search box focus and the back key form one small overlay
 * state that several handlers close in the same way.
 */
package com.zaltavan;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.BankList;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.fragment.bank.BaseBankFragment;
import com.zaltavan.fragment.bank.BankFragmentSwitcher;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.ViewAnimUtils;

import com.lidroid.xutils.ViewUtils;

/**
 * @deprecated 已废弃
 */
@Deprecated
public class ChooseBankActivity extends MainActivity implements BaseBankFragment.BankActionListener, View.OnClickListener {
    private static final String logTag = ChooseBankActivity.class.getSimpleName();
    /**
     * These fields stay null until ViewUtils.inject in onCreate fills them from the layout, so
     * init must run after injection.
     */
    @ViewInject(R.id.credit_card_btn)
    private ToggleButton creditCardButton;

    @ViewInject(R.id.debit_card_btn)
    private ToggleButton debitCardButton;

    @ViewInject(R.id.search_box)
    private EditText searchBox;

    @ViewInject(R.id.search_btn)
    private Button searchButton;

    @ViewInject(R.id.dim_view)
    private View dimView;

    @ViewInject(R.id.loading_indicator)
    private View loadingIndicator;

    /**
     * Created lazily by showBankFragment, which init calls before any click can arrive.
     */
    private BankFragmentSwitcher bankFragmentSwitcher;
    /**
     * Holds the last bank list received; it is kept after being handed to the switcher.
     */
    private BankList bankData;

    private void showBankFragment(BankFragmentSwitcher.BankTab bankTab) {
        if (bankFragmentSwitcher == null) {
            bankFragmentSwitcher = new BankFragmentSwitcher();
        }
        bankFragmentSwitcher.showTab(getSupportFragmentManager(), R.id.fragment_container, bankTab);
    }

    /**
     * 关闭搜索框的阴影显示
     */
    private void dismissSearchOverlay() {
        // Acts only while the overlay is showing, so clicks with the overlay closed leave focus
        // alone.
        if (dimView.getVisibility() == View.VISIBLE) {
            hideDimView();
            searchBox.clearFocus();
        }
    }

    private void hideDimView() {
        dimView.setVisibility(View.GONE);
    }

    private void showDimView() {
        dimView.setVisibility(View.VISIBLE);
    }

    private void init() {
        creditCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissSearchOverlay();

                // The two toggles are kept mutually exclusive by hand: each click checks its own
                // button, unchecks the other, then tells the switcher which card type to show.
                creditCardButton.setChecked(true);
                debitCardButton.setChecked(false);
                if (bankFragmentSwitcher != null) {
                    bankFragmentSwitcher.applyBankType(BankFragmentSwitcher.BankType.CREDIT);
                }
            }
        });

        debitCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissSearchOverlay();

                creditCardButton.setChecked(false);
                debitCardButton.setChecked(true);
                if (bankFragmentSwitcher != null) {
                    bankFragmentSwitcher.applyBankType(BankFragmentSwitcher.BankType.DEBIT);
                }
            }
        });

        // On API 11 and later, each toggle gets a direction-specific selector background.
        if (Build.VERSION.SDK_INT >= 11) {
            creditCardButton.setBackgroundResource(R.drawable.common_toggle_button_left_direction_selector);
            debitCardButton.setBackgroundResource(R.drawable.common_toggle_button_right_direction_selector);
        }

        // Creates the switcher, so the toggle and data handlers find it non-null from here on.
        showBankFragment(BankFragmentSwitcher.BankTab.ALL);

        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the search box raises the overlay; losing focus lowers it.
                if (v == searchBox && hasFocus) {
                    showDimView();
                } else {
                    hideDimView();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissSearchOverlay();

                // Whitespace-only input is cleared to an empty field; any other text is left as
                // typed.
                if (StringUtils.isBlank(searchBox.getText().toString())) {
                    searchBox.setText("");
                }
            }
        });

        // Drawable alpha runs from 0 to 255, so 125 leaves the overlay about half transparent.
        dimView.getBackground().setAlpha(125);
        dimView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the overlay closes it the same way dismissSearchOverlay does.
                if (dimView.getVisibility() == View.VISIBLE) {
                    hideDimView();
                    searchBox.clearFocus();
                }
            }
        });
    }

    @Override
    public void onMoreClick() {
        // Returns to the ALL tab; nothing happens if the switcher does not exist yet.
        if (bankFragmentSwitcher != null) {
            bankFragmentSwitcher.showTab(getSupportFragmentManager(), R.id.fragment_container, BankFragmentSwitcher.BankTab.ALL);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        setTitle(R.string.choose_bank_card_title);
        setTitleBack(-1, R.string.back, 0);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open overlay and consumes the key, so only a second press leaves
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && dimView != null) {
            if (dimView.getVisibility() == View.VISIBLE) {
                dimView.setVisibility(View.GONE);
                searchBox.clearFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleMessageById(Message msg) {
        switch (msg.what) {
            // 9898 is the message id of the bank list response; the payload's data is cast to
            // BankList.
            case 9898:
                if (msg.obj != null) {
                    ApiResult result = (ApiResult) msg.obj;
                    bankData = (BankList) result.data;
                    // bankFragmentSwitcher is dereferenced without a check. The response is expected
                    // only after init() has created it.
                    bankFragmentSwitcher.dispatchBankData(bankData);
                } else {
                    showToastMessage("连接失败");
                }
                // The loading indicator fades out on both success and failure.
                ViewAnimUtils.hideWithFade(loadingIndicator);
                break;
        }
    }

    @Override
    public void onBankSelected(BankInfo bankInfo) {
        // A null selection is logged as null and otherwise ignored, leaving the screen open.
        Logger.infoTagged(logTag, "selected: " + (bankInfo != null ? bankInfo.bankName : null));
        if (bankInfo != null) {
            // The result goes onto the launching intent itself, under the key choose_result_flag,
            // and that intent is returned with RESULT_OK.
            getIntent().putExtra("choose_result_flag", bankInfo);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_choose_bank_card;
    }
}
