package com.zaltavan.util;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The application as Robolectric creates it for each test (it picks Test + the manifest's
 * application class by name). On a phone each start is a new process; here the tests share one,
 * so the image loader's process-wide instance that the last test's application installed is
 * cleared first, and onCreate installs its own as it does on a phone.
 */
public class TestZaltaVanApplication extends ZaltaVanApplication {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
