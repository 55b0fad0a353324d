/*
 * Lets the user pick one order-cancellation reason from a radio group and confirm it. The exit
 * button just dismisses. The confirm button either shows a toast asking for a reason, or passes
 * the checked RadioButton, whose text is the reason, to the listener from setListener and then
 * dismisses.
 */
package com.zaltavan.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class OrderCancelReasonDialog extends DialogFragment {
        /**
         * Must be set before a reason is confirmed, because the confirm path calls it without a
         * null check.
         */
        private View.OnClickListener listener;
        public static OrderCancelReasonDialog newInstance() {
            return new OrderCancelReasonDialog();
        }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Handler handler = new Handler();
        Dialog couponClaimDialog = new Dialog(this.getContext());
            couponClaimDialog.setContentView(R.layout.ordercancel_dialog);

        // 控件
        final RadioGroup cancelReasonLayout = (RadioGroup) couponClaimDialog.findViewById(R.id.cancelReasonLayout);
        View btnExit = couponClaimDialog.findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCancelReasonDialog.this.dismiss();
            }
        });
        View btnCancel = couponClaimDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = cancelReasonLayout.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is selected; in that case the
                // dialog stays open and shows the toast.
                if (id == -1) {
                    Toast.makeText(OrderCancelReasonDialog.this.getContext(), "请选择取消原因", Toast.LENGTH_SHORT).show();
                } else {
                    RadioButton rb = (RadioButton) cancelReasonLayout.findViewById(id);
                    String reason = rb.getText().toString();

                    // The listener runs before the dialog closes, so an exception thrown by it
                    // leaves the dialog open.
                    listener.onClick(rb);
                    OrderCancelReasonDialog.this.dismiss();
                }
            }
        });

            return couponClaimDialog;
        }
    }
