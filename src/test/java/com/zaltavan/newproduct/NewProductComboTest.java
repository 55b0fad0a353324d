package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.PackageActivity;
import com.zaltavan.R;
import com.zaltavan.config.ServerAddress;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ShopServer;

/**
 * A product sold in a combo (the cough syrup with a thermometer at its combo price): its page shows
 * the package row, which opens the combo page with the combo's products, prices and total.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProductComboTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() {
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void packageRowOpensTheCombosPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17a2d3c0ffee09");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new DefaultUriRequest(app, "yyw:///product").putExtra("moduleCode", "product").putExtra("productId", "1005").start();
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> page.findViewById(R.id.fragment_view_package_parent).isShown() && page.relatedProducts != null);

        page.findViewById(R.id.fragment_view_package_parent).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // the combo page's link (yaowang://package_info), resolved as the system does
        assertEquals(PackageActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        PackageActivity combo = Robolectric.buildActivity(PackageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cough syrup 120ml + Digital thermometer",
                ((TextView) combo.findViewById(R.id.packge_main_pager_taocan)).getText().toString());
        ListView products = combo.findViewById(R.id.package_main_pager_listview);
        assertEquals(2, products.getAdapter().getCount());
        assertTrue(row(products, 0).contains("Cough syrup 120ml"));
        assertTrue(row(products, 1).contains("Digital thermometer") && row(products, 1).contains("39"));
        // the combo: 18.00 + 39.00 instead of 18.00 + 45.00
        assertTrue(((TextView) combo.findViewById(R.id.package_bottom_total)).getText().toString().contains("57.00"));
        assertTrue(((TextView) combo.findViewById(R.id.package_bottom_preferential)).getText().toString().contains("6.00"));
        // a quantity too long for a number is clamped as a large one is (no stock here: to 1)
        EditText quantity = combo.findViewById(R.id.package_bottom_numberlabel);
        quantity.setText("123456789012");
        assertEquals("1", quantity.getText().toString());
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.package_main_pager_item_desc)).getText() + " "
                + ((TextView) row.findViewById(R.id.package_main_pager_item_price)).getText();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
