/*
 * Shows a transparent custom-layout dialog containing one clickable image, and forwards its
 * dismissal to a public dismissListener that the caller assigns.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class NewUserDialog extends DialogFragment {
    /**
     * Read once in onCreateDialog; a null value leaves the image with no click handler.
     */
    private View.OnClickListener imageClickListener;

    public DialogInterface.OnDismissListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getContext());
        dialog.setContentView(R.layout.new_user_dialog);
        dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        View iamgeView = dialog.findViewById(R.id.new_user_imageview);
        iamgeView.setOnClickListener(imageClickListener);
        return dialog;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismissal handling. dismissListener is called without a
        // null check, so it must be assigned before the dialog closes.
        dismissListener.onDismiss(dialog);
    }
}
