package com.zaltavan.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zaltavan.R;
import com.zaltavan.util.location.CountInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The capture screen: a code read for an H5 page goes back to the page; a coupon code of a logged-out user goes to login with the coupon kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureJobTest {

    private CaptureActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "6d1f0a9e2b7c4836");
        // a phone set to silent: the screen plays no beep
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private void open(boolean fromH5) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yaowang://capture/")).putExtra("isFromH5", fromH5);
        activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void codeScannedForAnH5PageGoesBackToIt() {
        open(true);

        activity.handleDecodeResult(new Result("6901234567892", null, null, BarcodeFormat.EAN_13), null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("6901234567892", shadowOf(activity).getResultIntent().getStringExtra("barcode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void couponCodeOfALoggedOutUserGoesToLoginWithTheCoupon() {
        open(false);

        activity.handleDecodeResult(new Result("type=2_CP1234_PW99", null, null, BarcodeFormat.QR_CODE), null);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.host_login), login.getData().getHost());
        assertEquals(R.string.host_coupon, login.getIntExtra("USER_ACTION", 0));
        CountInfoHelper.CountInfo coupon = (CountInfoHelper.CountInfo) login.getSerializableExtra("count_info");
        assertEquals("CP1234", coupon.name);
        assertEquals("PW99", coupon.code);
    }

    @Test
    public void webLinkWithTypeInItOpensAsAPage() {
        open(false);

        activity.handleDecodeResult(new Result("https://example.com/list?type=new", null, null, BarcodeFormat.QR_CODE), null);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/list?type=new", page.getStringExtra("condition"));
    }
}
