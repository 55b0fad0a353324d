package com.zaltavan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.zaltavan.R;
import com.zaltavan.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat pay result: an order that comes back unpaid (the user cancelled) is told so and
 * the order list opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledPayShowsItAndOpensTheOrders() {
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = new Intent(app, WXPayEntryActivity.class);
        answer.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        answer.putExtra("_wxapi_baseresp_errcode", -2);
        answer.putExtra("_wxapi_payresp_extdata", "order");

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("您已取消了本次订单的支付"));
        assertTrue(activity.isFinishing());
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentUtils.buildIntent(app, R.string.host_order).getData(), orders.getData());
        assertEquals("com.zaltavan.OrderActivity",
                app.getPackageManager().resolveActivity(orders, 0).activityInfo.name);
    }
}
