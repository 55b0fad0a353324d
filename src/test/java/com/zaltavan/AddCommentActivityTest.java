package com.zaltavan;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.zaltavan.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-comment screen, opened by its link without a product, closes. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    @Test
    public void withoutAProductTheScreenCloses() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AddCommentActivity activity = Robolectric.buildActivity(AddCommentActivity.class,
                IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_add_comment)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
