/*
 * Shows a transparent custom-layout dialog whose inner frame scales up from zero when created and
 * back down to zero on cancel or dismiss. onCreateDialog starts a 900 ms grow on both axes at
 * once. It registers the same 400 ms shrink on the builder and again directly on the created
 * dialog. Finally it sets a transparent window background and a window animation style.
 */
package com.zaltavan.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class MainActivityDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_main, null);
        final FrameLayout dialogMain = (FrameLayout) dialogView.findViewById(R.id.dialogMain);
        // X and Y are animated by separate animators with equal durations, so the frame grows
        // uniformly from scale 0, where it is invisible, to full size over 900 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogMain, "scaleX", 0, 1.0f);
        animatorX.setDuration(900);
        animatorX.start();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogMain, "scaleY", 0, 1.0f);
        animatorY.setDuration(900);
        animatorY.start();
        builder.setView(dialogView);
        // AlertDialog.Builder.create copies these builder listeners into the dialog; the listeners
        // set directly on the dialog further down replace them.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The shrink runs from 1 to 0 over 400 ms, faster than the 900 ms grow.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogMain, "scaleX", 1f, 0);
                animatorX.setDuration(400);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogMain, "scaleY", 1f, 0);
                animatorY.setDuration(400);
                animatorY.start();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogMain, "scaleX", 1f, 0);
                animatorX.setDuration(400);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogMain, "scaleY", 1f, 0);
                animatorY.setDuration(400);
                animatorY.start();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogMain, "scaleX", 1f, 0);
                animatorX.setDuration(400);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogMain, "scaleY", 1f, 0);
                animatorY.setDuration(400);
                animatorY.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogMain, "scaleX", 1f, 0);
                animatorX.setDuration(400);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogMain, "scaleY", 1f, 0);
                animatorY.setDuration(400);
                animatorY.start();
            }
        });
        // The style resource supplies the window's own enter and exit animation, which plays
        // alongside the scale animators.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        return dialog;
    }
}
