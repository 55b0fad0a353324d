/*
 * Shows a compliance notice with a title, a body, an OK button and a "don't show again" checkbox.
 * newInstance stores the texts as arguments, and onCreateDialog wraps a custom view in an
 * AppCompat alert. The OK handler records the opt-out in preferences before it dismisses. onResume
 * then fixes the window's width and background, once the dialog window exists.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.UserUtils;

public class HeGuiDialog extends DialogFragment {

    /** The compliance notice with its title and content. */
    public static HeGuiDialog newInstance(String title, String content) {
        HeGuiDialog dialog = new HeGuiDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title", "");
        String content = getArguments().getString("content", "");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_hegui, null);
        builder.setView(dialogView);

        Button btnOk = dialogView.findViewById(R.id.btnOk);
        CheckBox checkbox = dialogView.findViewById(R.id.checkDontShow);
        TextView textTitle = dialogView.findViewById(R.id.textTitle);
        TextView textContent = dialogView.findViewById(R.id.textContent);

        textTitle.setText(title);
        textContent.setText(content);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box writes nothing and leaves any stored flag as it was; the only
                // value this code ever stores is FALSE.
                if (checkbox.isChecked()) {
                    // Logged-in users get a key that includes the account id, so the opt-out is
                    // stored separately per account, while logged-out users share a single key.
                    if (UserUtils.isLoggedIn()) {
                        PreferenceStore.putPreference(getContext(), "showheguidialog" + AppConfig.getAccountId(), Boolean.FALSE);
                    } else {
                        PreferenceStore.putPreference(getContext(), "showheguidialog", Boolean.FALSE);
                    }
                }
                // dismissAllowingStateLoss lets the tap close the dialog even after the host's
                // state has been saved, where dismiss would throw.
                HeGuiDialog.this.dismissAllowingStateLoss();
            }
        });

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 293 dp is converted to pixels for a fixed width, and -2 is WRAP_CONTENT, so the height
        // follows the content.
        int width = ReportUtils.dpToPx(getContext(), 293.0f);
        getDialog().getWindow().setLayout(width, -2);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.hegui_dialog_bg);
    }
}
