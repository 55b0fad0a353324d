package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zenlavel.android.net.Venus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/**
 * Find medicine by body part: the catalog's body button opens the body map, a tapped part lists
 * the server's diseases of that part (front, then back after the figure turns), and a disease
 * opens its product list.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyExamJobTest {

    private ShopServer server;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9a4c2e7f1b3d5068");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void tappedPartListsItsDiseases() throws Exception {
        FindDrugCatalogActivity catalog = Robolectric.buildActivity(FindDrugCatalogActivity.class).setup().get();
        catalog.findViewById(R.id.find_drug_by_body_id).performClick();
        Intent link = shadowOf(catalog).getNextStartedActivity();
        assertEquals(BodyExamActivity.class.getName(),
                catalog.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        BodyExamActivity screen = Robolectric.buildActivity(BodyExamActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView diseases = (ListView) screen.getSupportFragmentManager()
                .findFragmentById(R.id.region_disease_container).getView();

        screen.findViewById(R.id.view_head).performClick();
        await(() -> diseases.getAdapter().getCount() == 2);
        assertEquals("Headache", name(diseases, 0));
        assertEquals("Sore throat", name(diseases, 1));

        screen.findViewById(R.id.body_flip_btn).performClick();
        screen.findViewById(R.id.view_waist).performClick();
        await(() -> diseases.getAdapter().getCount() == 1 && name(diseases, 0).equals("Back pain"));

        diseases.performItemClick(null, 0, 0);
        Intent products = shadowOf(screen).getNextStartedActivity();
        assertEquals("yaowang://product_list/", products.getDataString());
        assertEquals("Back pain", products.getStringExtra(ProductListActivity.EXTRA_KEYWORD));
    }

    private static String name(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.name_textview)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void recreatedBodyMapStillListsDiseases() throws Exception {
        BodyExamActivity screen = Robolectric.buildActivity(BodyExamActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView diseases = (ListView) screen.getSupportFragmentManager()
                .findFragmentById(R.id.region_disease_container).getView();

        screen.findViewById(R.id.view_head).performClick();
        await(() -> diseases.getAdapter().getCount() == 2);
        assertEquals("Headache", name(diseases, 0));
    }
}
