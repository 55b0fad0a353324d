package com.zaltavan.yywreactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An RN page on the React Native host stand-in: the link's query parameters become the page's
 * extras and the bundle's root view is mounted in the page's container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContentRNActivityTest.RnApplication.class)
public class ContentRNActivityTest {

    /** The host's application side: one shared React Native host. */
    public static class RnApplication extends Application implements ReactApplication {
        private final ReactNativeHost host = new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Collections.emptyList();
            }
        };

        @Override
        public ReactNativeHost getReactNativeHost() {
            return host;
        }
    }

    @Test
    public void linkParametersReachThePageAndTheRootViewIsMounted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentRNActivity.class);
        intent.setData(Uri.parse("yyw:///content?activityId=9"));
        ContentRNActivity activity = Robolectric.buildActivity(ContentRNActivity.class, intent).setup().get();

        assertEquals("9", activity.getIntent().getStringExtra("activityId"));
        FrameLayout container = activity.findViewById(RnViewIds.rnContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ReactRootView);
    }
}
