/*
 * Shows a dialog fragment as an untitled, full-width sheet pinned to the bottom of the screen that
 * closes on an outside tap. The title feature is removed when the dialog is created, and the
 * window is adjusted later in onActivityCreated, once the dialog exists.
 */
package com.zaltavan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {


   /**
    * Requires getDialog() and its window to be non-null, which holds only after onCreateDialog has
    * run.
    */
   private void setupWindow(){
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true); // 点击外部可关闭
        WindowManager.LayoutParams params = window.getAttributes();

        // 设置底部对齐
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before any content is added, so it is done right
        // after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWindow();
    }
}
