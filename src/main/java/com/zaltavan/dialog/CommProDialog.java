/*
 * Shows a platform progress dialog with a fixed uploading message, so callers can show and dismiss
 * it around an upload; it takes no arguments and has no listeners.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class CommProDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在上传......");
        return progressDialog;
    }
}
