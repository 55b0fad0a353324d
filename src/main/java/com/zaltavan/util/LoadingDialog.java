package com.zaltavan.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The screens' waiting dialog: a spinner with a message. create gives one the user may cancel with
 * back; createWithCancel(context, true) one that stays until the work ends.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(true);
        return dialog;
    }

    public static LoadingDialog createWithCancel(Context context, boolean disableCancel) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(!disableCancel);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
