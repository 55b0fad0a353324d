/*
 * Shows a dialog without a title bar from a fixed layout with one confirm button. A click on that
 * button closes the dialog only once a listener has been set. The listener interface declares no
 * callbacks, so only whether one is present matters.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zaltavan.R;

public class BalanceDialog extends Dialog implements View.OnClickListener {
    private View confirmButton;

    private BalanceDialogListener listener;

    public BalanceDialog(final Context context) {
        super(context, R.style.AgreementDialog);
        initView();
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settlement_mp_dialog);
        confirmButton = findViewById(R.id.settlement_dialog_confirm);
        confirmButton.setOnClickListener(this);

    }

    public void setListener(BalanceDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on the confirm button leave the dialog open.
        if (listener != null && v == confirmButton) {
            dismiss();
        }
    }

    public interface BalanceDialogListener {

    }

}
