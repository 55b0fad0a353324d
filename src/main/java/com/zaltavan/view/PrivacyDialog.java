package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavan.R;

/**
 * 隐私协议弹窗：首次启动或协议版本更新时展示，只能通过同意或不同意关闭。
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private OnAgreeListener onAgreeListener;
    private OnDisagreeListener onDisagreeListener;

    public PrivacyDialog(Context context, String title) {
        super(context, R.style.AgreementDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.privacy_title)).setText(title);
        Button agreeButton = (Button) findViewById(R.id.privacy_agree);
        Button disagreeButton = (Button) findViewById(R.id.privacy_disagree);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public void setOnDisagreeListener(OnDisagreeListener onDisagreeListener) {
        this.onDisagreeListener = onDisagreeListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.privacy_agree) {
            if (onAgreeListener != null) {
                onAgreeListener.onAgree();
            }
        } else if (onDisagreeListener != null) {
            onDisagreeListener.onDisagree();
        }
    }

    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnDisagreeListener {
        void onDisagree();
    }
}
