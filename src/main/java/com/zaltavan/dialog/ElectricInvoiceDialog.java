/*
 * Shows a message dialog with a custom layout whose title and text come from fragment arguments.
 * newInstance packs both strings into a Bundle; onCreateDialog reads them back, binds them to the
 * layout's two text views and wires the cancel button to dismiss the fragment.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class ElectricInvoiceDialog extends DialogFragment {
    /**
     * Keeping the texts in arguments rather than fields lets them survive the framework recreating
     * the fragment.
     */
    public static ElectricInvoiceDialog newInstance(String title, String message) {
        ElectricInvoiceDialog fragment = new ElectricInvoiceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two-argument getString returns the default when the key is missing or mapped to
        // null, so newInstance(null, null) leaves both text views showing an empty string.
        String title = getArguments().getString("title", "");
        String message = getArguments().getString("message", "");
        Dialog couponClaimDialog = new Dialog(this.getContext());
        couponClaimDialog.setContentView(R.layout.electricinvoice_dialog);

        // 控件
        final TextView textDialogTitle = (TextView) couponClaimDialog.findViewById(R.id.textDialogTitle);
        final TextView textDialogContent = (TextView) couponClaimDialog.findViewById(R.id.textDialogContent);
        View buttonCancel = couponClaimDialog.findViewById(R.id.btnCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectricInvoiceDialog.this.dismiss();
            }
        });

        // 赋值
        textDialogTitle.setText(title);
        textDialogContent.setText(message);

        return couponClaimDialog;
    }
}
