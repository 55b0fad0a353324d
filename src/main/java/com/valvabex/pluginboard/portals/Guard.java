/*
 * Declares a single check that decides from a Context whether an action may proceed.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;

interface Guard {
    public boolean verify(Context ctx);
}
