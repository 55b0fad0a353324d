package com.evrinix.evrorio.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video call's permission requests: granted permissions answer at once, missing ones are asked
 * for and the answer is sorted into granted, denied and denied forever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    private final List<List<PermissionEnum>> results = new ArrayList<>();
    private final FullCallback callback = (code, granted, denied, deniedForever, asked) -> {
        results.add(granted);
        results.add(denied);
        results.add(deniedForever);
    };

    @Test
    public void grantedPermissionsAnswerWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionManager.with(activity).permissions(new ArrayList<>(Arrays.asList(PermissionEnum.CAMERA))).callback(callback).ask();

        assertEquals(Arrays.asList(PermissionEnum.CAMERA), results.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndTheAnswerSorted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionManager.with(activity)
                .permissions(new ArrayList<>(Arrays.asList(PermissionEnum.CAMERA, PermissionEnum.RECORD_AUDIO)))
                .callback(callback).ask();
        assertEquals(0, results.size());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));

        PermissionManager.handleResult(PermissionConstant.KEY_PERMISSION, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList(PermissionEnum.CAMERA), results.get(0));
        assertEquals(Arrays.asList(PermissionEnum.RECORD_AUDIO), results.get(1));
        assertEquals(Arrays.asList(PermissionEnum.RECORD_AUDIO), results.get(2));
    }
}
