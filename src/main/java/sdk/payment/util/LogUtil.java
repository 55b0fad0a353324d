package sdk.payment.util;

import android.util.Log;

/** Debug log of the payment plugin. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
