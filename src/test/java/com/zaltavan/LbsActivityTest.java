package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.zaltavan.module.lbs.LocationTracker;
import com.zaltavan.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Nearby pharmacies: find-drug's nearby entry opens the map screen (host lbs) once location may be
 * read; it takes the device's fix and searches pharmacies around it (the map stand-in finds none).
 */
@RunWith(RobolectricTestRunner.class)
public class LbsActivityTest {

    @Test
    public void nearbyEntryOpensMapThatSearchesAroundTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "lbs-test");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        FindDrugCatalogActivity catalog = Robolectric.buildActivity(FindDrugCatalogActivity.class,
                IntentUtils.buildIntent(app, R.string.host_find_drug_catalog)).setup().get();
        catalog.findViewById(R.id.nearby_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent nearby = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LbsActivity.class.getName(),
                app.getPackageManager().resolveActivity(nearby, 0).activityInfo.name);

        Robolectric.buildActivity(LbsActivity.class, nearby).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, LocationTracker.lastLocation.latitude, 1e-9);
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
    }
}
