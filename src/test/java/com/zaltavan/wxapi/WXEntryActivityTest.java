package com.zaltavan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The WeChat sign-in answer for the cash withdrawal page: its code is handed to the page (the
 * "com.zaltavan.wx" broadcast that H5Activity listens for) and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void cashWithdrawalSignInHandsTheCodeOn() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("com.zaltavan.wx"));

        Intent answer = new Intent(app, WXEntryActivity.class);
        answer.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        answer.putExtra("_wxapi_sendauth_resp_token", "wx-code-1");
        answer.putExtra("_wxapi_sendauth_resp_state", "cash_withdrawal");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();

        assertEquals(java.util.Collections.singletonList("wx-code-1"), codes);
        assertTrue(activity.isFinishing());
    }
}
