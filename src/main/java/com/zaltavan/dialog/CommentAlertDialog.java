package com.zaltavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A notice with a title, a message and one button that closes it.
 */
public class CommentAlertDialog extends DialogFragment {

    public static CommentAlertDialog newInstance(String title, String message) {
        CommentAlertDialog dialog = new CommentAlertDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args != null ? args.getString("title") : null)
                .setMessage(args != null ? args.getString("message") : null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
