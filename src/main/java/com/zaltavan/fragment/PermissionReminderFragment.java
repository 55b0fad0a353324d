/*
 * Shows the permission reminder layout as a modal dialog that has no title, spans the screen
 * width, is centered vertically and ignores outside touches. The parent fragment, or failing that
 * the host, receives Callback2 events if it implements the interface. Tapping the next button
 * dismisses the dialog and calls onConfirm, and dismissals also reach onDismiss.
 */
package com.zaltavan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class PermissionReminderFragment extends DialogFragment {

    private ImageView nextButton;
    private Callback2 callback;

    private void setupDialogWindow() {
        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence over the host; if neither implements Callback2, no
        // callbacks are sent.
        if (getParentFragment() instanceof Callback2) {
            callback = (Callback2) getParentFragment();
        } else if (context instanceof Callback2) {
            callback = (Callback2) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupDialogWindow();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be removed before the dialog's content is set, which happens
        // after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_permisson_reminder, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for dismissals by back press as well as by the next button, before the fragment's
        // own dismissal handling.
        if (callback != null) {
            callback.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = (ImageView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }


    public interface Callback2 {
        void onDismiss();

        void onConfirm();
    }
}
