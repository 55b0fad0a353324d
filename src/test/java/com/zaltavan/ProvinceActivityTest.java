package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.widget.ListView;

import com.zaltavan.adapter.IndexedProvinceAdapter;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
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
 * letter, and a tapped province becomes the current one and goes back to the caller.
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
    public void tappedProvinceBecomesCurrentAndGoesBack() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "province-test");
        // The address database comes prebuilt with the app; here its table starts empty.
        AddressDbHelper db = AddressDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS address (code TEXT, name TEXT, level INTEGER, parentCode TEXT)");
        db.insertOrUpdateCities(Arrays.asList(
                city("1", "上海"), city("2", "北京"), city("20", "安徽")));
        AppConfig.shortProvince = "上海";

        ProvinceActivity activity = Robolectric.buildActivity(ProvinceActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_province)).setup().get();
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

        list.performItemClick(null, beijing, beijing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1111, shadow.getResultCode());
        assertEquals("北京", shadow.getResultIntent().getStringExtra("provinceName"));
        assertEquals("北京", AppConfig.shortProvince);
        assertEquals("2", AppConfig.getProvinceId());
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
