package com.valvabex.pluginboard.portals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plugin board's init guard: the plugin list is asked for again only when no approved answer
 * (rCode 1000) is younger than twelve hours; refused answers are not kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitGuardTest {

    @Test
    public void onlyAnApprovedAnswerIsKeptAndHoldsBackTheNextRequest() {
        Context context = RuntimeEnvironment.getApplication();
        InitGuard guard = new InitGuard();
        assertTrue(guard.verify(context));

        guard.storeResp(context, "{\"rCode\":\"3000\",\"rMemo\":\"refused\"}");
        assertTrue(guard.verify(context));
        assertEquals("{}", guard.getLastResp(context));

        String approved = "{\"rCode\":\"1000\",\"list\":[\"B0000004\"]}";
        guard.storeResp(context, approved);
        assertFalse(guard.verify(context));
        assertEquals(approved, guard.getLastResp(context));
    }
}
