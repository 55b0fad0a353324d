package sdk.payment.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Looks up an installed package, such as the payment plugin. */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package's version name, or null when it is not installed. */
    public static String getVersionName(PackageManager packageManager, String packageName) {
        PackageInfo info = getPackageInfo(packageManager, packageName);
        return info == null ? null : info.versionName;
    }
}
