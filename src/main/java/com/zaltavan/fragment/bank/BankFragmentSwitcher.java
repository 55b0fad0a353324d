/*
 * Keeps one HotBankFragment and one AllBankFragment, each created on first use, and shows one of
 * them in a container. showTab records the shown fragment as current. dispatchBankData and
 * applyBankType forward only to the current fragment, so the other fragment receives neither.
 */
package com.zaltavan.fragment.bank;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltavan.analysis.BankList;

/**
 * ClassName: BankFragmentSwitcher<br/>
 * <br/>
 */
public class BankFragmentSwitcher {

    /**
     * Created lazily and reused, so each fragment's fields persist across tab switches.
     */
    private HotBankFragment hotFragment;
    private AllBankFragment allFragment;

    private BaseBankFragment currentFragment;

    public void dispatchBankData(BankList bankList) {
        if (null != currentFragment) {
            currentFragment.onBankDataChanged(bankList);
        }
    }

    /**
     * show tab with {@code BankTab}
     *
     * @param tab only can be {@link BankTab#HOT},
     *            {@link BankTab#ALL}
     */
    public void showTab(FragmentManager fm, int containerViewId, BankTab tab) {
        FragmentTransaction ft = fm.beginTransaction();

        switch (tab) {
            case HOT:
                if (hotFragment == null) {
                    hotFragment = new HotBankFragment();
                }

                currentFragment = hotFragment;

                break;
            case ALL:
                if (allFragment == null) {
                    allFragment = new AllBankFragment();
                }

                currentFragment = allFragment;
                break;
        }

        if (null == currentFragment) {
            return;
        }

        // replace removes the fragment now in the container and tags the new one with its class's
        // simple name.
        ft.replace(containerViewId, currentFragment, currentFragment.getClass()
                .getSimpleName());

        // commit schedules the transaction instead of running it immediately.
        ft.commit();
    }

    /**
     * Sets the type only on the current fragment; the other fragment keeps its own earlier type,
     * which is CREDIT by default.
     */
    public void applyBankType(BankType bankType) {
        if (currentFragment != null) {
            currentFragment.setBankType(bankType);
        }
    }

    public enum BankTab {
        HOT, ALL
    }

    public enum BankType {
        /**
         * 信用卡
         */
        CREDIT,
        /**
         * 储蓄卡
         */
        DEBIT

    }
}
