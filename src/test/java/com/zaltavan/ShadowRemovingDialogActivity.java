package com.zaltavan;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Activity.removeDialog as a phone runs it: the managed dialog is dismissed, then forgotten.
 * Robolectric's own shadow only forgets it, leaving a screen's waiting dialog over it for good.
 */
@Implements(Activity.class)
public class ShadowRemovingDialogActivity extends ShadowActivity {

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = getDialogById(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.removeDialog(id);
    }
}
