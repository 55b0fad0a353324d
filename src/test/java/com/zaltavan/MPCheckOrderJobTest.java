package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The demand order screen: the picture's camera choice hands the camera app a content uri. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPCheckOrderJobTest {

    @Test
    public void cameraGetsAContentUri() {
        Application app = RuntimeEnvironment.getApplication();
        // the statistics started on resume read the device's Android id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c2e8a0f7b1d3946");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // as on a phone, the shared folders (DCIM) lie in the external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        MPCheckOrderAcivity activity = Robolectric.buildActivity(MPCheckOrderAcivity.class).setup().get();

        activity.findViewById(R.id.viewPicClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }
}
