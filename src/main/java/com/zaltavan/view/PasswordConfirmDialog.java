/*
 * Shows a non-cancelable confirmation dialog whose single button calls the registered listener and
 * then dismisses.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zaltavan.R;

public class PasswordConfirmDialog extends Dialog implements View.OnClickListener {

    private View confirmButton;
    private PasswordConfirmListener listener;

    public PasswordConfirmDialog(Context context) {
        super(context, R.style.AgreementDialog);
        initViews();
    }

    public void initViews() {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_confirm_dialog_layout);
        // Back presses and outside touches cannot close it, so the button is the only way out.
        setCancelable(false);
        confirmButton = findViewById(R.id.password_dialog_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the dialog stays open, so setListener
        // must be called before the user can close it.
        if (listener != null) {
            listener.onConfirm();
            dismiss();
        }
    }

    public interface PasswordConfirmListener {
        void onConfirm();

    }
}
