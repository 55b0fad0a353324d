/*
 * Static helpers for runtime permissions. They check whether PermissionEnum values are granted and
 * build or launch the system screen with one app's details settings.
 */
package com.evrinix.evrorio.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Returns true for an empty argument list, because the loop never runs, and stops at the first
     * permission that is not granted.
     */
    public static boolean isGranted(Context context, PermissionEnum... permissions) {
        for (PermissionEnum p: permissions) {
            if(!isGranted(context,p))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Before API 23 permissions are granted at install, so this is true there.
     */
    public static boolean isGranted(Context context, PermissionEnum permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // The enum's toString text is what gets passed as the permission name.
        return context.checkSelfPermission(permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public static Intent openApplicationSettings(String packageName) {
        if (Build.VERSION.SDK_INT >= 9) {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.parse("package:" + packageName));
            return settingsIntent;
        } else {
            // Below API 9 the settings action is unavailable, so an empty Intent with no action is
            // returned.
            return new Intent();
        }
    }

    public static void openApplicationSettings(final Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= 9) {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.parse("package:" + packageName));
            context.startActivity(settingsIntent);
        }
    }
}
