package com.zaltavan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltavan.R;
import com.zaltavan.SingleTaskH5Activity;
import com.zaltavan.library.IdIds;
import com.zaltavan.library.widget.CommonBottomTab;
import com.zaltavan.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom tabs open their pages through the navigation service the router hands out as "router":
 * the cart tab the H5 cart page of the installed modules, the mine tab the account centre.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {

    @Test
    public void bottomTabsOpenTheirPages() throws Exception {
        AppConfig.userGlToken = "";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBottomTab tab = new CommonBottomTab(activity, null);

        tab.findViewById(IdIds.cartTab).performClick();
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleTaskH5Activity.class.getName(), cart.getComponent().getClassName());
        assertTrue(cart.getStringExtra("condition").contains("/cart/index.html"));

        tab.setSelectIndex(2);
        // a second tap within 800 ms counts as a double tap and is dropped
        Thread.sleep(850);
        tab.findViewById(IdIds.mineTab).performClick();
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.host_new_mine), mine.getData().getHost());
    }
}
