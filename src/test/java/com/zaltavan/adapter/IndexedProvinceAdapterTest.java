package com.zaltavan.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The province picker's letter bar is made of its section rows; a letter jumps to its section row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexedProvinceAdapterTest {

    @Test
    public void letterJumpsToItsSection() {
        IndexedProvinceAdapter adapter = new IndexedProvinceAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new IndexedProvinceAdapter.Province("#", false),
                new IndexedProvinceAdapter.Province("上海", true),
                new IndexedProvinceAdapter.Province("A", false),
                new IndexedProvinceAdapter.Province("安徽", true),
                new IndexedProvinceAdapter.Province("B", false),
                new IndexedProvinceAdapter.Province("北京", true),
                new IndexedProvinceAdapter.Province("Z", false),
                new IndexedProvinceAdapter.Province("浙江", true)));

        assertEquals(4, adapter.getPositionForSection(2));
        assertEquals(2, adapter.getPositionForSection(1));
    }
}
