package com.zaltavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zaltavan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A screen link is the scheme string, "://", a host string and "/" (as IntentUtils builds it);
 * the manifest's intent filters lead each host to its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostRoutesTest {

    private String screenFor(int host) {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse(app.getString(R.string.scheme) + "://" + app.getString(host) + "/");
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, link), 0);
        assertNotNull("no screen for " + link, info);
        return info.activityInfo.name;
    }

    @Test
    public void hostsResolveToTheirScreens() {
        assertEquals("com.zaltavan.newproduct.NewProductActivity", screenFor(R.string.host_product));
        assertEquals("com.zaltavan.guide.searchresult.ProductListActivity", screenFor(R.string.host_product_list));
        assertEquals("com.zaltavan.ui.MainActivity", screenFor(R.string.host_home));
        assertEquals("com.zaltavan.GuideActivity", screenFor(R.string.host_guide));
    }

    /** Hosts whose screen exists nowhere in the code (README, known gaps). */
    private static final List<String> NO_SCREEN_IN_CODE =
            Arrays.<String>asList();

    @Test
    public void everyHostTheCodeLinksToHasAScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> unresolved = new ArrayList<>();
        for (Field field : R.string.class.getFields()) {
            if (!field.getName().startsWith("host_") || NO_SCREEN_IN_CODE.contains(field.getName())) {
                continue;
            }
            Intent intent = IntentUtils.buildIntent(app, field.getInt(null));
            if (app.getPackageManager().resolveActivity(intent, 0) == null) {
                unresolved.add(field.getName() + " -> " + intent.getData());
            }
        }
        assertTrue("no screen for " + unresolved, unresolved.isEmpty());
    }
}
