package com.zaltavan.module.cart;

import android.content.Context;
import android.view.View;

import com.zaltavan.view.BaseDialog;

/**
 * Tells that the cart was priced again for the newly chosen province.
 */
public class ProvinceChangeDialog extends BaseDialog {

    public ProvinceChangeDialog(Context context, String message) {
        this(context, message, new ProvinceChangeDialog[1]);
    }

    private ProvinceChangeDialog(Context context, String message, final ProvinceChangeDialog[] self) {
        super(context, null, message, new String[]{"知道了"}, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self[0].dismiss();
            }
        });
        self[0] = this;
    }
}
