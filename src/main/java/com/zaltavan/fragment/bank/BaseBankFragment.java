/*
 * Base for the bank list fragments. Holds the card type, which starts as CREDIT, and the host
 * activity as a BankActionListener, and offers an empty onBankDataChanged hook that subclasses
 * override.
 */
package com.zaltavan.fragment.bank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.BankList;

public class BaseBankFragment extends Fragment {

    protected BankFragmentSwitcher.BankType bankType = BankFragmentSwitcher.BankType.CREDIT;

    /**
     * Set in onAttach; it stays null if the activity does not implement BankActionListener,
     * because the failed cast is caught and printed.
     */
    protected BankActionListener listener;

    protected void onBankDataChanged(BankList bankList) {

    }

    /**
     * Both subclasses call this first and then redraw from their stored data.
     */
    protected void setBankType(BankFragmentSwitcher.BankType bankType) {
        this.bankType = bankType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (BankActionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Implemented by the host activity; the fragments report loading state, taps on the more
     * button and the selected bank through it.
     */
    public interface BankActionListener {
        void setLoading(boolean loading);

        void onMoreClick();

        void onBankSelected(BankInfo bankInfo);
    }
}
