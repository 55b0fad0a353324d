package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The A/B test home screen hands over to the home page through its route and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestHomeActivityTest {

    @Test
    public void opensTheHomePageRouteAndFinishes() {
        ABTestHomeActivity activity = Robolectric.buildActivity(ABTestHomeActivity.class).create().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.zaltavan.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yyw:///homepage", next.getDataString());
        assertTrue(activity.isFinishing());
    }
}
