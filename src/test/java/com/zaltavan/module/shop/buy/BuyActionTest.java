package com.zaltavan.module.shop.buy;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.ServerRule;
import com.zaltavan.network.HttpMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying one piece of a product places the order for the receiver and hands back its pay string.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyActionTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private MsgBuy bought;

    @Test
    public void buyPlacesTheOrderAndAnswersItsPayString() throws Exception {
        new BuyAction(new Buyer(), "Vitamin C", "201", "Li Ming", "13800000000", "li@example.com").execute();
        await(() -> bought != null);
        assertEquals("T", bought.is_success);
        assertEquals(true, bought.content.startsWith("out_trade_no=SN"));
        assertEquals(true, bought.content.endsWith("&total_fee=29.90"));
    }

    private class Buyer implements IBuyListener {
        @Override
        public void onBuySuccess(MsgBuy msg) {
            bought = msg;
        }

        @Override
        public boolean isFinishing() {
            return false;
        }

        @Override
        public void onSystemError(String errMsg) {
        }

        @Override
        public void onError(String errMsg, HttpMessage httpMsg) {
        }

        @Override
        public void onNeedLogin(String errMsg) {
        }

        @Override
        public void onRetry(AbstractAction action) {
        }

        @Override
        public void onOtherResult(int result, String resultMessage) {
        }
    }
}
