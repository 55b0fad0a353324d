package com.zaltavan.module.cart;

import android.content.Context;
import android.view.View;

import com.zaltavan.view.BaseDialog;

/**
 * Asks before the ticked lines are removed from the cart.
 */
public class CartDeleteDialog extends BaseDialog {

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    public CartDeleteDialog(Context context, ConfirmListener listener, String message) {
        this(context, listener, message, new CartDeleteDialog[1]);
    }

    private CartDeleteDialog(Context context, final ConfirmListener listener, String message, final CartDeleteDialog[] self) {
        super(context, null, message, new String[]{"取消", "删除"}, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self[0].dismiss();
                listener.onCancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self[0].dismiss();
                listener.onConfirm();
            }
        });
        self[0] = this;
    }
}
