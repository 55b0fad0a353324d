package com.zaltavan.module.myservice;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.myservice.group.GetMyTuanActivity;
import com.zaltavan.module.myservice.shop.MyShopActivity;
import com.zaltavan.module.myservice.shop.mybonus.MyBonusActivity;
import com.zaltavan.module.shop.bonus.Bonus;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** My services' shop tab: the user's bonus count and favourites, a favourite removed from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyShopJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void shopTabShowsBonusAndFavouritesAndRemovesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPre.setZaltavanLoginUid(app, "9001");
        SharedPre.setLoginName(app, "li@example.com");
        Intent goods = new Intent(app, GoodOverviewActivity.class).putExtra(GoodOverviewActivity.GOODID, "201");
        GoodOverviewActivity overview = Robolectric.buildActivity(GoodOverviewActivity.class, goods).setup().get();
        TextView title = overview.findViewById(R.id.shop_detailed_title);
        await(() -> "Vitamin C tablets".equals(title.getText().toString()));
        overview.findViewById(R.id.shop_detailed_add_collect).performClick();
        // the add's reply: it is confirmed
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "收藏成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        GetMyTuanActivity groupTab = Robolectric.buildActivity(GetMyTuanActivity.class).setup().get();
        TextView groupUser = groupTab.findViewById(R.id.myservice_user);
        await(() -> "li@example.com".equals(groupUser.getText().toString()));
        groupTab.findViewById(R.id.common_drug).performClick();
        Intent shopTab = shadowOf(groupTab).getNextStartedActivity();
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class, shopTab).setup().get();
        TextView bonus = shop.findViewById(R.id.myservice_shop_user_bonus);
        await(() -> "1".equals(bonus.getText().toString()));
        View favourite = shop.findViewById(5678);
        assertEquals("Vitamin C tablets", ((TextView) favourite.findViewById(R.id.mycollectlist_orderid)).getText().toString());

        bonus.performClick();
        assertEquals(MyBonusActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        shop.findViewById(2345).performClick();
        View none = shop.findViewById(R.id.myservice_shop_user_no_collect);
        await(() -> none.getVisibility() == View.VISIBLE && none.getParent() != null);
        assertEquals(null, shop.findViewById(5678));
    }

    /** A row of my bonus shows the bonus's end date and name in their own places. */
    @Test
    public void myBonusRowShowsEndDateAndName() throws Exception {
        SharedPre.setZaltavanLoginUid(RuntimeEnvironment.getApplication(), "9001");
        MyBonusActivity bonus = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        ListView list = bonus.findViewById(R.id.coupons_list);
        await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2030-01-01", ((TextView) row.findViewById(R.id.shop_bonus_item_enddate)).getText().toString());
        assertEquals("New user", ((TextView) row.findViewById(R.id.shop_bonus_item_name)).getText().toString());
    }

    /** A bonus code typed in my bonus joins the user's bonus, listed once. */
    @Test
    public void bonusCodeJoinsMyBonus() throws Exception {
        SharedPre.setZaltavanLoginUid(RuntimeEnvironment.getApplication(), "9001");
        MyBonusActivity bonus = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        ListView list = bonus.findViewById(R.id.coupons_list);
        // the loading footer goes once the server's bonus is listed
        await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1);
        ((EditText) bonus.findViewById(R.id.bonus_id)).setText("B502");
        bonus.findViewById(R.id.addbonus).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("B502", ((Bonus) list.getAdapter().getItem(1)).bonus_sn);
    }
}
