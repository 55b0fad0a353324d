// Stand-in for Tencent Bugly (com.tencent.bugly), the crash report and upgrade service, which can't be had here:
// caught exceptions go to the system log with the user id, and the upgrade check finds no upgrade.
package com.tencent.bugly.beta;

public class Beta {
    /** No upgrade server here: there is never a newer version to offer. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
