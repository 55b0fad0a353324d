package com.zaltavan.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.yywreactnative.RnLayoutIds;
import com.zaltavan.yywreactnative.RnViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The React Native host layout, held by its fixed numeric id, carries the bottom tab bar, whose
 * cart badge follows the cart count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonBottomTabTest {

    private View hostLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return LayoutInflater.from(activity).inflate(RnLayoutIds.activityLayout, null);
    }

    @Test
    public void fixedLayoutIdInflatesTheHostWithTabBarAndLoadingView() {
        View root = hostLayout();

        assertNotNull(root.findViewById(RnViewIds.rnContainer));
        assertTrue(root.findViewById(RnViewIds.bottomTab) instanceof CommonBottomTab);
        assertTrue(root.findViewById(RnViewIds.loadingView) instanceof LoadingView);
    }

    @Test
    public void cartBadgeShowsTheCountCapsAt99AndHidesAtZero() {
        CommonBottomTab tab = hostLayout().findViewById(RnViewIds.bottomTab);
        TextView badge = tab.findViewById(R.id.cart_badge);

        tab.setCartNum(7);
        assertEquals("7", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        tab.setCartNum(120);
        assertEquals("99+", badge.getText().toString());

        tab.setCartNum(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
