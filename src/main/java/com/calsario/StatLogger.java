/*
 * Forwards debug messages to Logger while the static enabled switch stays on.
 */
package com.calsario;

import com.zaltavan.library.log.Logger;

public class StatLogger {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled)
            Logger.debugTagged(tag, msg);
    }
}
