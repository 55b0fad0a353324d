package com.zaltavan.module.group;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.group.detail.GroupDetailActivity;
import com.zaltavan.module.group.detailcontent.GroupContentActivity;
import com.zaltavan.module.group.grouplist.GroupListActivity;
import com.zaltavan.module.group.grouplist.MsgGroupList;
import com.zaltavan.module.group.order.GroupOrderActivity;
import com.zaltavan.module.myservice.group.GetMyTuanActivity;
import com.zaltavan.module.myservice.group.orderlist.MyGroupOrderListActivity;
import com.zaltavan.module.myservice.group.orderdetail.OrderDetailActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.stream.IntStream;

/** Group buying's city switch, and going to pay: the order is made unpaid and shows in my group orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupCityAndPayJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void cityButtonSwitchesToTheCitysDeals() throws Exception {
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView deals = activity.findViewById(R.id.group_list_listview);
        TextView city = activity.findViewById(R.id.top_title_rightbtn);
        await(() -> "Shanghai".equals(city.getText().toString()));
        // the city's deal is listed with its picture
        await(() -> deals.getAdapter().getCount() == 1 && ((MsgGroupList.GroupList) deals.getAdapter().getItem(0)).thumbBitmap != null);

        city.performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Beijing", cities.getListView().getAdapter().getItem(0));
        shadowOf(cities).clickOnItem(0);
        await(() -> "Beijing".equals(city.getText().toString()));
        assertEquals(2, deals.getAdapter().getCount());
        assertEquals("Blood pressure monitor", GroupListActivity.msgGroupList.groupLists.get(0).name);
        await(() -> noPictureOnItsWay(deals));
    }

    /** Whether each picture the deals' rows asked for (a row asks once it is shown) has come. */
    private static boolean noPictureOnItsWay(ListView deals) {
        return IntStream.range(0, deals.getAdapter().getCount())
                .noneMatch(i -> ((MsgGroupList.GroupList) deals.getAdapter().getItem(i)).isThumbBitmapLoading);
    }

    /** A deal's detail opens its full description, from which it is bought. */
    @Test
    public void dealDetailOpensItsDescriptionWhichBuys() throws Exception {
        SharedPre.setZaltavanLoginUid(RuntimeEnvironment.getApplication(), "9001");
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView deals = list.findViewById(R.id.group_list_listview);
        await(() -> deals.getAdapter().getCount() == 1 && ((MsgGroupList.GroupList) deals.getAdapter().getItem(0)).thumbBitmap != null);
        shadowOf(deals).performItemClick(0);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // the deal's big picture is shown
        ImageView picture = detail.findViewById(R.id.group_detail_bigimg);
        await(() -> picture.getDrawable() != null);

        detail.findViewById(R.id.group_detail_detailbtn).performClick();
        GroupContentActivity content = Robolectric.buildActivity(GroupContentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView text = content.findViewById(R.id.group_detailcontent_text);
        await(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertEquals("Full body check at a partner clinic.", shadowOf(text).getLastLoadDataWithBaseURL().data);
        content.findViewById(R.id.group_detailcontent_buybtn).performClick();
        Intent order = shadowOf(content).getNextStartedActivity();
        assertEquals(GroupOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("301", order.getStringExtra("gid"));
        // the detail's countdown timer is never cancelled by the screen: left running, it posts into the tests after this one
        Field countdown = GroupDetailActivity.class.getDeclaredField("timerTask");
        countdown.setAccessible(true);
        ((TimerTask) countdown.get(detail)).cancel();
    }

    /** A posted deal asks for the receiver's region, level by level, before it goes to pay. */
    @Test
    public void postedDealGoesToPayOnceItsRegionIsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo securePay = new PackageInfo();
        securePay.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(securePay);
        Intent deal = new Intent(app, GroupOrderActivity.class).putExtra("gid", "303");
        GroupOrderActivity order = Robolectric.buildActivity(GroupOrderActivity.class, deal).setup().get();
        TextView name = order.findViewById(R.id.group_order_name);
        await(() -> "Blood pressure monitor".equals(name.getText().toString()));
        ((EditText) order.findViewById(R.id.group_order_user)).setText("LiMing");
        ((EditText) order.findViewById(R.id.group_order_address)).setText("1 Century Avenue");
        order.findViewById(R.id.group_order_pay).performClick();
        assertEquals("请选择收货人所在地区", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        int[] levels = {R.id.group_order_info_btn2, R.id.group_order_info_btn3, R.id.group_order_info_btn4};
        String[] picked = {"Shanghai", "Shanghai city", "Pudong"};
        for (int i = 0; i < levels.length; i++) {
            TextView level = order.findViewById(levels[i]);
            level.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            String region = picked[i];
            await(() -> region.equals(level.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing());
        }
        // each answer fills the phone in again from the account (none here): it is typed last
        ((EditText) order.findViewById(R.id.group_order_phone)).setText("13800000000");
        order.findViewById(R.id.group_order_pay).performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
    }

    /** Offline, the deal's price never comes: a quantity typed meanwhile is set back to one. */
    @Test
    public void quantityTypedBeforeThePriceComesIsSetBackToOne() throws Exception {
        System.setProperty(ServerAddress.SETTING, "http://127.0.0.1:1/");
        Intent deal = new Intent(RuntimeEnvironment.getApplication(), GroupOrderActivity.class).putExtra("gid", "301");
        GroupOrderActivity order = Robolectric.buildActivity(GroupOrderActivity.class, deal).setup().get();
        EditText num = order.findViewById(R.id.group_order_num);
        num.setText("2");
        assertEquals("1", num.getText().toString());
        // the failed request's error shows before the test ends
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
    }

    @Test
    public void goToPayMakesAnUnpaidOrderListedInMyGroupOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo securePay = new PackageInfo();
        securePay.packageName = "com.alipay.android.app";
        shadowOf(app.getPackageManager()).installPackage(securePay);
        SharedPre.setZaltavanLoginUid(app, "9001");
        SharedPre.setLoginName(app, "li@example.com");

        Intent deal = new Intent(app, GroupOrderActivity.class).putExtra("gid", "301");
        GroupOrderActivity order = Robolectric.buildActivity(GroupOrderActivity.class, deal).setup().get();
        TextView name = order.findViewById(R.id.group_order_name);
        await(() -> "Health check package".equals(name.getText().toString()));
        ((EditText) order.findViewById(R.id.group_order_num)).setText("2");
        ((EditText) order.findViewById(R.id.group_order_phone)).setText("13800000000");
        // four orders: the payment stand-in is handed each pay string and pays nothing
        for (int i = 1; i <= 4; i++) {
            int paid = i;
            order.findViewById(R.id.group_order_pay).performClick();
            await(() -> ShadowToast.shownToastCount() == paid);
        }
        assertEquals("支付宝安全支付服务不可用", ShadowToast.getTextOfLatestToast());

        // my group orders show the first three (rows between dividers), the rest under "more"
        GetMyTuanActivity mine = Robolectric.buildActivity(GetMyTuanActivity.class).setup().get();
        android.view.ViewGroup rows = mine.findViewById(R.id.myservice_shop_user_order_layout);
        await(() -> rows.getChildCount() == 5);
        android.view.View more = mine.findViewById(R.id.myservice_shop_user_order_more);
        assertEquals(android.view.View.VISIBLE, more.getVisibility());
        more.performClick();
        MyGroupOrderListActivity all = Robolectric.buildActivity(MyGroupOrderListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = all.findViewById(R.id.shopping_shop_myorderlistview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 4);
        TextView price = rows.getChildAt(0).findViewById(R.id.myorderlist_orderprice);
        assertEquals("￥398", price.getText().toString());
        assertEquals("unpaid", ((TextView) rows.getChildAt(0).findViewById(R.id.myorderlist_orderstatus)).getText().toString());
        rows.getChildAt(0).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView total = detail.findViewById(R.id.group_order_total);
        await(() -> "398".equals(total.getText().toString()));
        // the unpaid order is paid from its detail: its pay string goes to the payment stand-in
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.group_order_pay).performClick();
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
    }
}
