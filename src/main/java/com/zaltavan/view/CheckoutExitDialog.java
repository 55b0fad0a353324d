/*
 * Shows a dialog whose whole body is the mp_exit_checkoutorder layout; callers reach its views
 * through getContentView, or through findViewById, which only delegates to Dialog.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltavan.R;

public class CheckoutExitDialog extends Dialog {

    private View contentView;

    public CheckoutExitDialog(Context context) {
        super(context, R.style.AgreementDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.mp_exit_checkoutorder, null);
        setContentView(contentView);
    }

    /**
     * Returns the root inflated in the constructor, so it is never null after construction.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
