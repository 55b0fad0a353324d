package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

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
    public void opensTheHomePageRouteAndFinishes() throws InterruptedException {
        ABTestHomeActivity activity = Robolectric.buildActivity(ABTestHomeActivity.class).create().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.zaltavan.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yyw:///homepage", next.getDataString());
        assertTrue(activity.isFinishing());
        // the screen's settings database, opened on a worker thread, is handed back to the main thread
        await(() -> activity.dbUtils != null);
    }

    /** Runs the main looper until done holds: the database is opened on a thread of its own. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
