package com.zaltavan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.db.AddressDbHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address manager's region picker: it lists the provinces of the address database, a province
 * lists its cities, and the city box lists the cities of the province shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressManagerActivityTest {

    @Test
    public void provinceListsItsCitiesAndACityFillsItsBox() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "address-test");
        AddressDbHelper db = AddressDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS address (code TEXT, name TEXT, level INTEGER, parentCode TEXT)");
        // the helper is one per process: regions that earlier tests kept go first
        db.getWritableDatabase().execSQL("DELETE FROM address");
        db.insertOrUpdateCities(Arrays.asList(region("1", "北京", 1, "0"), region("2", "浙江", 1, "0"),
                region("21", "杭州", 2, "2"), region("22", "宁波", 2, "2")));

        AddressManagerActivity activity = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView regions = activity.findViewById(R.id.add_manager_region_list);
        TextView province = activity.findViewById(R.id.add_manager_province_tv_id);
        TextView city = activity.findViewById(R.id.add_manager_city_tv_id);
        assertEquals(2, regions.getAdapter().getCount());

        regions.performItemClick(null, 1, 1);
        assertEquals("浙江", province.getText().toString());
        assertEquals("宁波", regions.getAdapter().getItem(1));

        regions.performItemClick(null, 1, 1);
        assertEquals("宁波", city.getText().toString());

        province.performClick();
        assertEquals("北京", regions.getAdapter().getItem(0));
        city.performClick();
        assertEquals("杭州", regions.getAdapter().getItem(0));
    }

    @Test
    public void aRegionTheUpdateDeletesIsNotListed() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "address-test");
        AddressDbHelper db = AddressDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS address (code TEXT, name TEXT, level INTEGER, parentCode TEXT)");
        db.getWritableDatabase().execSQL("DELETE FROM address");
        AddressCityVO deleted = region("3", "上海", 1, "0");
        deleted.isDelete = 1;
        db.insertOrUpdateCities(Arrays.asList(region("1", "北京", 1, "0"), deleted));

        AddressManagerActivity activity = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        ListView regions = activity.findViewById(R.id.add_manager_region_list);
        assertEquals(1, regions.getAdapter().getCount());
        assertEquals("北京", regions.getAdapter().getItem(0));
    }

    private static AddressCityVO region(String code, String name, int level, String parentCode) {
        AddressCityVO region = new AddressCityVO();
        region.code = code;
        region.name = name;
        region.level = level;
        region.parentCode = parentCode;
        return region;
    }
}
