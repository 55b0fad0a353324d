/*
 * Shows a fixed confirmation alert asking whether to return to the product detail page. The caller
 * supplies the confirm-button action through setPositiveListener, and must do so before the dialog
 * is created, because onCreateDialog reads the field only once.
 */
package com.zaltavan.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class CommDialog extends DialogFragment {
    private DialogInterface.OnClickListener positiveListener;

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否确认返回商品详情页？");
        builder.setPositiveButton("确定", positiveListener);
        builder.setNegativeButton("取消", null);
        // Back presses and outside taps do nothing, so the user has to choose one of the two
        // buttons.
        builder.setCancelable(false);

        return builder.create();
    }
}
