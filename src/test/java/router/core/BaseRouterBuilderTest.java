package router.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import ext.page.api.core.router.RouterBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRouterBuilderTest {

    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultRootUriHandler root = new DefaultRootUriHandler(from, "yyw", "");
        Router.init(root);
    }

    @Test
    public void navigateOpensThePageOfTheUriWithExtrasAndFlags() {
        new RouterBuilder(from, "yyw:///product")
                .withString("productId", "42")
                .putInt("storenum", 3)
                .addParamArray("codePassWord", new String[]{"a", "b"})
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigate();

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
        new RouterBuilder(from, "yyw:///nosuchpage").putString("productId", "42").navigate();

        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
