package com.zaltavan;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zaltavan.module.lbs.LocationTracker;
import com.zaltavan.module.lbs.RoutePlanner;
import com.zaltavan.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Nearby pharmacies: find-drug's nearby entry opens the map screen (host lbs) once location may be
 * read; it takes the device's fix and searches the map stand-in's places (places.json) around it.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsActivityTest {

    @Test
    public void nearbyEntryListsThePharmaciesNearestFirstWithTheirDistance() throws InterruptedException {
        LbsActivity lbs = openNearby(31.23, 121.47);
        assertEquals(31.23, LocationTracker.lastLocation.latitude, 1e-9);

        lbs.findViewById(R.id.title_menu_layout).performClick();
        // the fourth pharmacy lies beyond the search's 5 km
        assertEquals("1、康宁大药房(人民广场店) 230m|2、仁和堂药房 675m|3、百草药房(南京东路店) 1.5km", rows(lbs));
    }

    @Test
    public void hospitalTabListsTheHospitals() throws InterruptedException {
        LbsActivity lbs = openNearby(31.23, 121.47);
        ViewGroup tabs = lbs.findViewById(R.id.common_tabbar_parent_layout);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        lbs.findViewById(R.id.title_menu_layout).performClick();
        assertEquals("1、黄浦社区医院 732m|2、东方中心医院 1.8km|3、静安妇幼医院 2.3km", rows(lbs));
    }

    @Test
    public void nearestMarkersDetailOpensTheRoutePlanWithDistanceAndStep() throws InterruptedException {
        LbsActivity lbs = openNearby(31.23, 121.47);
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("1、康宁大药房(人民广场店)", text(detail, R.id.poi_name));
        assertEquals("230m  |  黄浦区西藏中路120号", text(detail, R.id.distanceAddress));

        detail.findViewById(R.id.goto_route_plan).performClick();
        Intent route = shadowOf(lbs).getNextStartedActivity();
        RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> plan.dbUtils != null);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = panel.getContentView();
        assertEquals("康宁大药房(人民广场店)", text(view, R.id.destination_name));
        assertEquals("3分钟  231米", text(view, R.id.duration_distance));
        ListView steps = view.findViewById(R.id.listview);
        // the walking step, between the start row and the destination row
        assertEquals("从起点向东北步行231米到达终点",
                text(steps.getAdapter().getView(1, null, steps), R.id.route_name));
    }

    /** On a device whose language writes a decimal comma, a place 1 km away or more is listed with its distance. */
    @Test
    @Config(qualifiers = "de")
    public void decimalCommaDeviceListsTheFartherPlacesInKilometres() throws InterruptedException {
        LbsActivity lbs = openNearby(31.23, 121.47);
        lbs.findViewById(R.id.title_menu_layout).performClick();
        assertEquals("1、康宁大药房(人民广场店) 230m|2、仁和堂药房 675m|3、百草药房(南京东路店) 1.5km", rows(lbs));
    }

    @Test
    public void fixFarFromEveryPlaceFindsNothing() throws InterruptedException {
        openNearby(39.9, 116.4);
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
    }

    /** A planner released before its walking route's answer comes takes no route onto its map. */
    @Test
    public void releasedPlannerTakesNoLaterRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        LocationTracker.lastLocation = new LatLng(31.23, 121.47);
        RoutePlanner planner = new RoutePlanner(activity, mapView);
        ImageView foot = new ImageView(activity);
        foot.setId(R.id.route_foot);
        planner.planRoute(new LatLng(31.2315, 121.4718), foot);

        planner.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(mapView.getMap().getMapStatus().target);
    }

    private static LbsActivity openNearby(double latitude, double longitude) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "lbs-test");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        FindDrugCatalogActivity catalog = Robolectric.buildActivity(FindDrugCatalogActivity.class,
                IntentUtils.buildIntent(app, R.string.host_find_drug_catalog)).setup().get();
        catalog.findViewById(R.id.nearby_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent nearby = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LbsActivity.class.getName(),
                app.getPackageManager().resolveActivity(nearby, 0).activityInfo.name);

        LbsActivity lbs = Robolectric.buildActivity(LbsActivity.class, nearby).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // each screen opens its message database on an IO thread as it starts and keeps it once opened
        await(() -> catalog.dbUtils != null && lbs.dbUtils != null);
        return lbs;
    }

    /** each row of the place list: its name and distance */
    private static String rows(LbsActivity lbs) {
        ListView list = lbs.findViewById(R.id.pull_refresh_listview);
        ListAdapter places = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < places.getCount(); i++) {
            View row = places.getView(i, null, list);
            rows.append(i > 0 ? "|" : "").append(text(row, R.id.poi_name)).append(' ').append(text(row, R.id.distance));
        }
        return rows.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
