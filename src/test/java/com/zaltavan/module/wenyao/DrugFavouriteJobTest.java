package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.module.myservice.yaodian.myfavoritelist.YaodianFavoriteListActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.drugdetail.DrugInfoDetailActivity;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A drug's page opens its details and adds it to my favourites, which the pharmacy account lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrugFavouriteJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void drugDetailsAndFavourite() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);

        // as the pharmacy's guide pictures open a drug
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrugInfoActivity.class).putExtra("productId", "5002");
        DrugInfoActivity drug = Robolectric.buildActivity(DrugInfoActivity.class, open).setup().get();
        await(() -> "Ganmao capsules".equals(((TextView) drug.findViewById(R.id.drug_name)).getText().toString())
                && DrugInfoActivity.msgProductDescription != null);
        drug.findViewById(R.id.wenyao_medicine_details_bar_tv2).performClick();
        DrugInfoDetailActivity details = Robolectric.buildActivity(DrugInfoDetailActivity.class,
                shadowOf(drug).getNextStartedActivity()).setup().get();
        WebView page = details.findViewById(R.id.wenyao_drug_info_page_wv);
        assertEquals("For colds, 24 capsules.", shadowOf(page).getLastLoadDataWithBaseURL().data);

        drug.findViewById(R.id.wenyao_druginfo_favourite_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "添加到我的收藏成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        MyYaodianActivity account = Robolectric.buildActivity(MyYaodianActivity.class).setup().get();
        account.findViewById(R.id.myservice_shop_user_collect_more).performClick();
        YaodianFavoriteListActivity favourites = Robolectric.buildActivity(YaodianFavoriteListActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ListView list = favourites.findViewById(R.id.shopping_shop_myorderlistview);
        // the loading footer goes once every favourite of the server is listed
        await(() -> list.getFooterViewsCount() == 0 && list.getCount() == 1);
    }

    /** The details page, recreated in a new process before the drug's page has loaded its description, opens empty. */
    @Test
    public void drugDetailsOpenWithoutTheDescription() {
        DrugInfoActivity.msgProductDescription = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DrugInfoDetailActivity.class).putExtra("title", "Ganmao capsules");
        DrugInfoDetailActivity details = Robolectric.buildActivity(DrugInfoDetailActivity.class, open).setup().get();
        WebView page = details.findViewById(R.id.wenyao_drug_info_page_wv);
        assertNull(shadowOf(page).getLastLoadDataWithBaseURL());
    }

    @Test
    public void pharmacistCallOpensTheDialScreen() {
        DrugInfoDetailActivity details = Robolectric.buildActivity(DrugInfoDetailActivity.class).setup().get();
        details.findViewById(R.id.wenyao_medicine_details_bar_tv3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_sure).performClick();

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
