package com.zaltavan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.router.RouterInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scan screen: a bar code searches the product list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanJobTest {

    private ScanActivity activity;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "6d1f0a9e2b7c4837");
        RouterInitializer.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
    }

    @Test
    public void barCodeSearchesTheProductList() {
        activity.handleScanResult("6901234567892");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("6901234567892", next.getStringExtra(ProductListActivity.EXTRA_KEYWORD));
        assertTrue(next.getBooleanExtra(ProductListActivity.EXTRA_FROM_SCAN, false));
    }

    @Test
    public void aCodeOfAnotherTypeClosesTheScanScreen() {
        activity.handleScanResult("type=card_10086");

        assertTrue(activity.isFinishing());
    }
}
