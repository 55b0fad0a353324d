package com.sankuai.waimai.router.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultUriRequestTest {

    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRootUriHandler root = new DefaultRootUriHandler(from, "yyw", "");
        Router.init(root);
    }

    @Test
    public void startOpensThePageOfTheUriWithExtrasAndFlags() {
        new DefaultUriRequest(from, "yyw:///product")
                .putExtra("productId", "42")
                .putExtra("storenum", 3)
                .putExtra("codePassWord", new String[]{"a", "b"})
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.zaltavan.newproduct.NewProductActivity", started.getComponent().getClassName());
        assertEquals("yyw:///product", started.getDataString());
        assertEquals("42", started.getStringExtra("productId"));
        assertEquals(3, started.getIntExtra("storenum", 0));
        assertArrayEquals(new String[]{"a", "b"}, started.getStringArrayExtra("codePassWord"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void unknownPageOpensNothing() {
        new DefaultUriRequest(from, "yyw:///nosuchpage").putExtra("productId", "42").start();

        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
