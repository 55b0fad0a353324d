package com.zaltavan.module.myservice;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.myservice.shop.mybonus.MyBonusActivity;
import com.zaltavan.module.myservice.shop.mycollect.MyCollectListActivity;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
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

/** My services: goods collected on their page show in my favourites; my bonus lists the user's bonus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyServicesJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void collectedGoodsAndBonusAreListed() throws Exception {
        SharedPre.setZaltavanLoginUid(RuntimeEnvironment.getApplication(), "9001");
        SharedPre.setLoginName(RuntimeEnvironment.getApplication(), "li@example.com");

        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodOverviewActivity.class)
                .putExtra(GoodOverviewActivity.GOODID, "201");
        GoodOverviewActivity overview = Robolectric.buildActivity(GoodOverviewActivity.class, goods).setup().get();
        android.widget.TextView title = overview.findViewById(R.id.shop_detailed_title);
        await(() -> "Vitamin C tablets".equals(title.getText().toString()));
        overview.findViewById(R.id.shop_detailed_add_collect).performClick();
        // the favourites' list is asked for apart from the add: it is opened once the add is confirmed
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "收藏成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        MyCollectListActivity favourites = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ListView collected = favourites.findViewById(R.id.shopping_shop_myorderlistview);
        // the loading footer goes once the server's favourites are listed
        await(() -> collected.getAdapter() != null && collected.getFooterViewsCount() == 0 && collected.getAdapter().getCount() == 1);

        MyBonusActivity bonus = Robolectric.buildActivity(MyBonusActivity.class).setup().get();
        ListView bonusList = bonus.findViewById(R.id.coupons_list);
        await(() -> bonusList.getFooterViewsCount() == 0 && bonusList.getAdapter().getCount() == 1);
    }

    /** The pharmacy account (the account tab once signed in) shows the user, and logs out. */
    @Test
    public void pharmacyAccountShowsUserAndLogsOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);

        MyYaodianActivity account = Robolectric.buildActivity(MyYaodianActivity.class).setup().get();
        TextView user = account.findViewById(R.id.myservice_user);
        await(() -> "li@example.com".equals(user.getText().toString()));
        // its orders and favourites have come too: the wait box is gone
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        account.findViewById(R.id.myservice_shop_logout).performClick();
        await(() -> SharedPre.getYaowangToken(account).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
