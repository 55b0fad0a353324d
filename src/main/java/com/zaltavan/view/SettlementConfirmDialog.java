/*
 * Shows a two-button confirmation dialog. Confirm calls OnSettlementConfirmListener.onConfirm and
 * cancel dismisses the dialog. The constructor builds the views, and setListener must be called
 * before either button does anything.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zaltavan.R;

public class SettlementConfirmDialog extends Dialog implements View.OnClickListener {

    private View confirmButton;
    private OnSettlementConfirmListener listener;
    private View cancelButton;

    public SettlementConfirmDialog(Context context) {
        super(context, R.style.AgreementDialog);
        initView();
    }

    public interface OnSettlementConfirmListener{
        void onConfirm();
    }

    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settlement_confirm_dialog_layout);
        confirmButton = findViewById(R.id.settlement_dialog_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.settlement_dialog_cancel);
        cancelButton.setOnClickListener(this);
    }
    public void setListener(OnSettlementConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both clicks are ignored. Confirm does not dismiss; that is left to
        // the listener.
        if(listener!=null){
            if(v==confirmButton){
                listener.onConfirm();
            }else if(v==cancelButton){
                this.dismiss();
            }
        }
    }
}
