// Stand-in for the MIIT device identifier library (com.bun.miitmdid), which can't be had here: nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
