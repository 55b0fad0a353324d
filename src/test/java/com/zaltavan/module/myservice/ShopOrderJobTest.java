package com.zaltavan.module.myservice;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.myservice.shop.myorder.MyOrderListActivity;
import com.zaltavan.module.myservice.shop.orderdetail.ShopOrderDetailActivity;
import com.zaltavan.module.shop.bonus.ShopBonusActivity;
import com.zaltavan.module.shop.buy.BuyActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.util.SharedPre;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ShopServer;

/** A shop order: bought from the goods page with a bonus, left unpaid, listed in my orders, opened, cancelled and bought again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopOrderJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void orderBoughtWithABonusIsListedInMyOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo securePay = new PackageInfo();
        securePay.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(securePay);
        SharedPre.setZaltavanLoginUid(app, "9001");
        SharedPre.setLoginName(app, "li@example.com");

        Intent goods = new Intent(app, GoodOverviewActivity.class).putExtra(GoodOverviewActivity.GOODID, "201");
        GoodOverviewActivity overview = Robolectric.buildActivity(GoodOverviewActivity.class, goods).setup().get();
        TextView title = overview.findViewById(R.id.shop_detailed_title);
        await(() -> "Vitamin C tablets".equals(title.getText().toString()));
        overview.findViewById(R.id.shop_detailed_buybtn).performClick();
        await(() -> shadowOf(overview).peekNextStartedActivity() != null);

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        TextView bonusCount = buy.findViewById(R.id.shop_buy_havebonus);
        await(() -> "1".equals(bonusCount.getText().toString()));
        buy.findViewById(R.id.shop_buy_bonus).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        ShopBonusActivity bonus = Robolectric.buildActivity(ShopBonusActivity.class, pick.intent).setup().get();
        shadowOf((ListView) bonus.findViewById(R.id.coupons_list)).performItemClick(0);
        bonus.findViewById(R.id.usebonus).performClick();
        shadowOf(buy).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(bonus).getResultIntent());
        assertEquals("19.9", ((TextView) buy.findViewById(R.id.shop_buy_actualprice)).getText().toString());

        ((EditText) buy.findViewById(R.id.shop_adress)).setText("LiMing");
        ((EditText) buy.findViewById(R.id.shop_phone)).setText("13800000000");
        buy.findViewById(R.id.shop_pay).performClick();
        // the payment stand-in is handed the pay string and pays nothing
        await(() -> "支付宝安全支付服务不可用".equals(ShadowToast.getTextOfLatestToast()));

        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.shopping_shop_myorderlistview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        ShopOrderDetailActivity order = Robolectric.buildActivity(ShopOrderDetailActivity.class, detail).setup().get();
        TextView amount = order.findViewById(R.id.myservice_shop_buy_actualprice);
        await(() -> "19.90".equals(amount.getText().toString()));
        assertEquals("Vitamin C tablets", ((TextView) order.findViewById(R.id.myservice_shop_buy_productname)).getText().toString());
        assertEquals("LiMing", ((EditText) order.findViewById(R.id.myservice_shop_adress)).getText().toString());
        // paying from the detail hands the order's pay string to the payment stand-in
        int toasts = ShadowToast.shownToastCount();
        order.findViewById(R.id.myservice_shop_detailed_btn1).performClick();
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        // cancelled, the order is bought again: its goods and count go back to the buy screen
        TextView again = order.findViewById(R.id.myservice_shop_detailed_btn2);
        again.performClick();
        await(() -> "重新购买".equals(again.getText().toString()));
        again.performClick();
        await(() -> shadowOf(order).peekNextStartedActivity() != null
                && BuyActivity.class.getName().equals(shadowOf(order).peekNextStartedActivity().getComponent().getClassName()));
        Intent buyAgain = shadowOf(order).getNextStartedActivity();
        BuyActivity rebuy = Robolectric.buildActivity(BuyActivity.class, buyAgain).setup().get();
        assertEquals("商品:Vitamin C tablets", ((TextView) rebuy.findViewById(R.id.shop_buy_productname)).getText().toString());
        // the buy screen asks for the bonus the user may use, as at the first buy
        TextView rebuyBonus = rebuy.findViewById(R.id.shop_buy_havebonus);
        await(() -> "1".equals(rebuyBonus.getText().toString()));
    }

    /** A page of my orders that fails to load (no network) is asked for again at the next scroll to the end. */
    @Test
    public void failedPageLoadsAtTheNextScroll() throws Exception {
        for (int i = 0; i < 11; i++) {
            HttpURLConnection buy = (HttpURLConnection) new URL(server.server.baseUrl()
                    + "api/mobile.php?ac=checkorder&gid=201&num=1&order=true").openConnection();
            assertEquals(200, buy.getResponseCode());
            buy.disconnect();
        }
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.shopping_shop_myorderlistview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);

        // the network goes: the next page is asked of a server that is not there
        ShopServer gone = ShopServer.start(0);
        gone.stop();
        System.setProperty(ServerAddress.SETTING, gone.baseUrl());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        scrollToEnd(list);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        System.setProperty(ServerAddress.SETTING, server.server.baseUrl());
        scrollToEnd(list);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
    }

    /**
     * The list's end comes into view, as a phone's list reports it to its scroll listener (here the
     * loading footer's layout is empty, 0 px, and the list never lays it out).
     */
    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScroll(list, list.getCount() - 2, 2, list.getCount());
    }
}
