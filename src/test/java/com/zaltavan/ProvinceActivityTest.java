package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.zaltavan.adapter.IndexedProvinceAdapter;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.newproduct.ClientCalls;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ShadowLockedCookieManager;
import com.zenlavel.android.net.Venus;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.ShopServer;

/**
 * The address province list (host province): the provinces of the address database are listed by
 * letter, and a tapped province becomes the current one and goes back to the caller; the located
 * province comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvinceActivityTest {

    private ShopServer server;

    @Before
    public void setUp() {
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
    public void tappedProvinceBecomesCurrentAndGoesBack() throws InterruptedException {
        ProvinceActivity activity = openWithProvinces();
        ListView list = (ListView) activity.bodyView;
        // "#", the location row, then by letter: "A", 安徽, "B", 北京, "S", 上海
        int beijing = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof IndexedProvinceAdapter.Province && "北京".equals(((IndexedProvinceAdapter.Province) item).getName())) {
                beijing = i;
            }
        }
        assertEquals(5, beijing);

        AppConfig.demandNum = -1;
        list.performItemClick(null, beijing, beijing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1111, shadow.getResultCode());
        assertEquals("北京", shadow.getResultIntent().getStringExtra("provinceName"));
        assertEquals("北京", AppConfig.shortProvince);
        assertEquals("2", AppConfig.getProvinceId());
        // the change asks this test's server for the cart's count again (the device's cart, empty
        // here), which the answer keeps as the cart's count; and it saves the province's cookies
        for (int i = 0; i < 400 && (AppConfig.demandNum < 0 || ClientCalls.inFlight("shopping/demand/getCartItemCount")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppConfig.demandNum);
        ShadowLockedCookieManager.awaitWrites();
    }

    /**
     * Where location is allowed, the location stand-in's network fix is offered as the first
     * province (the default one, 上海, as the stand-in has no address for a fix here), and tapping it
     * goes back with it.
     */
    @Test
    public void locatedProvinceIsOfferedFirst() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // what the app's start does: the location client is made for the app's context, the
        // located province is one of the province servers'
        AppInfo.init(app);
        AppInfo.setProvinceServers(app.getResources().getStringArray(R.array.provinceServer));
        ProvinceActivity activity = openWithProvinces();
        ListView list = (ListView) activity.bodyView;

        for (int i = 0; i < 200 && !"上海".equals(((IndexedProvinceAdapter.Province) list.getAdapter().getItem(1)).getName()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(null, 1, 1);
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("provinceName"));
    }

    private static ProvinceActivity openWithProvinces() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "province-test");
        // The address database comes prebuilt with the app; here its table starts empty.
        AddressDbHelper db = AddressDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS address (code TEXT, name TEXT, level INTEGER, parentCode TEXT)");
        db.insertOrUpdateCities(Arrays.asList(
                city("1", "上海"), city("2", "北京"), city("20", "安徽")));
        AppConfig.shortProvince = "上海";
        return Robolectric.buildActivity(ProvinceActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_province)).setup().get();
    }

    private static AddressCityVO city(String code, String name) {
        AddressCityVO city = new AddressCityVO();
        city.code = code;
        city.name = name;
        city.parentCode = "0";
        city.level = 1;
        return city;
    }
}
