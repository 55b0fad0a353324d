/*
 * Shows a titled two-item gender list and passes the tapped item's text to the host, which must
 * implement SexSelListener. onAttach binds the host as the listener, and onCreateDialog maps the
 * tapped index back to its label.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class SexSelDialog extends DialogFragment {
    SexSelListener listener;

    public interface SexSelListener {
        void onSexSelected(String sex);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here at attach time, with a ClassCastException
            // naming the host.
            listener = (SexSelListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择您的性别");
        final String[] sexes = {"男", "女"};
        builder.setItems(sexes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0 or 1 and indexes the same array that is shown as the items, so the
                // callback receives the displayed label; for example, tapping the second row gives
                // sexes[1], "女".
                listener.onSexSelected(sexes[which]);
            }
        });

        return builder.create();
    }
}
