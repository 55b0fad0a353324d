package com.zaltavan.scan;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the scan screen when the user confirms or cancels the camera error dialog. */
public final class CameraErrorListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    public CameraErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
