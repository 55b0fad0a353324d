/*
 * Presents a one-button confirmation dialog that confirms itself after a short countdown. The
 * builder collects a size and a listener and constructs the dialog. Then applyBuilder resizes the
 * content view, stores the listener and starts the timer, so the countdown begins at build time
 * rather than at show. Both a button click and the timer's finish call onConfirm with the shared
 * countdownTimer and then dismiss. A dialog made with the constructor alone has no countdown, and
 * its countdownTimer stays null.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltavan.R;

/**
 * 带有单个按钮, 同时带有倒计时的弹框
 */
public class OneButtonCountdownDialog extends Dialog implements View.OnClickListener {

    private Button confirmButton;
    private View contentView;
    private CountdownConfirmListener listener;
    /**
     * Null until startCountdown runs.
     */
    public CountDownTimer countdownTimer;

    public static class OneButtonCountdownDialogBuilder {
        Context context;
        /**
         * Both dimensions default to WRAP_CONTENT when setSize is not called.
         */
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        CountdownConfirmListener listener = null;

        public OneButtonCountdownDialogBuilder(Context context) {
            this.context = context;
        }

        public OneButtonCountdownDialog build() {
            OneButtonCountdownDialog dialog = new OneButtonCountdownDialog(context);
            dialog.applyBuilder(this);
            return dialog;
        }

        public OneButtonCountdownDialogBuilder setListener(CountdownConfirmListener listener) {
            this.listener = listener;
            return this;
        }


        public OneButtonCountdownDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private void applyBuilder(OneButtonCountdownDialogBuilder builder) {
        if (builder == null) {
            return;
        }
        // The inflated root's layout params are edited in place and set back, so the new size
        // takes effect.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.width = builder.width;
        lp.height = builder.height;
        contentView.setLayoutParams(lp);
        if (builder.listener != null) {
            setListener(builder.listener);
        }
        startCountdown();
    }

    private void startCountdown() {
        // Runs four seconds in total with one tick per second; onTick shows the whole seconds left
        // by integer division, so 2999 ms remaining displays as 2s.
        countdownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                confirmButton.setText("确 定(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onConfirm(countdownTimer);
                }
                // Any exception from dismiss at the end of the timer is swallowed, so a failure
                // there does not propagate out of the timer callback.
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        };
        countdownTimer.start();
    }

    public OneButtonCountdownDialog(Context context) {
        super(context, R.style.AgreementDialog);
        initViews();
    }

    public void initViews() {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.one_button_dialog_layout, null);
        setContentView(contentView);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(CountdownConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirms with the same timer object the countdown uses, then closes the dialog.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onConfirm(countdownTimer);
            }
            dismiss();
        }
    }

    public interface CountdownConfirmListener {
        void onConfirm(CountDownTimer timer);

    }
}
