package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.BankList;
import com.zaltavan.fragment.bank.BankFragmentSwitcher;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bank card choice: its hot and all tabs, each a fragment that the switcher reuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseBankActivityTest {

    @Test
    public void hotTabShownAgainListsAndPicksItsBanks() throws Exception {
        ActivityController<ChooseBankActivity> opened = Robolectric.buildActivity(ChooseBankActivity.class).setup();
        ChooseBankActivity screen = opened.get();
        BankFragmentSwitcher switcher = new BankFragmentSwitcher();
        for (BankFragmentSwitcher.BankTab tab : new BankFragmentSwitcher.BankTab[] {
                BankFragmentSwitcher.BankTab.HOT, BankFragmentSwitcher.BankTab.ALL, BankFragmentSwitcher.BankTab.HOT}) {
            switcher.showTab(screen.getSupportFragmentManager(), R.id.fragment_container, tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BankList banks = new BankList();
        banks.banks = new ArrayList<>();
        banks.banks.add(new BankInfo(new JSONObject().put("bankName", "Example Bank").put("cashierCode", "EXB")));
        switcher.dispatchBankData(banks);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.hot_bank_list_view);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals("Example Bank",
                ((BankInfo) shadowOf(screen).getResultIntent().getSerializableExtra("choose_result_flag")).bankName);
    }
}
