/*
 * Two-button confirmation dialog whose layout can be swapped by resource id. Builder gathers the
 * message, button texts, an optional size, a layout id and listeners. create() constructs the
 * dialog, whose constructor inflates the layout and finds the views; applyBuilder then applies the
 * size and texts. Either button calls its listener, if any, and then dismisses.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.util.StringUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public ConfirmDialog(Context context, int layoutId) {
        super(context, R.style.AgreementDialog);
        initView(layoutId);
    }

    private View contentView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     * Defaults keep the WRAP_CONTENT size, the built-in layout (layoutId 0) and no listeners.
     */
    public static class Builder {
        /**
         * WRAP_CONTENT is a negative constant, so this default never passes the positive-size
         * check in applyBuilder.
         */
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Context context = null;
        String message = "";
        String confirmText = "确定";
        String cancelText = "取消";
        String title = "";

        ConfirmListener confirmListener = null;
        CancelListener cancelListener = null;

        int layoutId = 0;

        public Builder(Context context){
            this.context = context;
        }

        public ConfirmDialog create(){
            ConfirmDialog dialog = new ConfirmDialog(context, layoutId);
            dialog.applyBuilder(this);
            return dialog;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Both values must be positive to take effect; passing MATCH_PARENT or WRAP_CONTENT for
         * either leaves the layout's own size.
         */
        public Builder setSize(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }
    }

    /**
     * Writes to the views found in initView, so it runs only after construction.
     */
    private void applyBuilder(Builder builder){
        if(builder != null){
            // The params object is changed in place and set back so that the new size is applied
            // to the content view.
            ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
            if(builder.width > 0 && builder.height > 0){
                layoutParams.width = builder.width;
                layoutParams.height = builder.height;
            }
            this.contentView.setLayoutParams(layoutParams);
            messageView.setText(builder.message);
            confirmButton.setText(builder.confirmText);
            cancelButton.setText(builder.cancelText);

            if(builder.confirmListener != null){
                setConfirmListener(builder.confirmListener);
            }
            if(builder.cancelListener != null){
                setCancelListener(builder.cancelListener);
            }
            // A custom layout may lack tv_dialog_title, so a null title view or a blank title
            // leaves the layout's own title text.
            if(titleView != null && !StringUtils.isBlank(builder.title)){
                titleView.setText(builder.title);
            }
        }
    }

    /**
     * A positive layoutId replaces custom_confirm_dialog_layout; any such layout must hold
     * dialog_text, dialog_confirm and dialog_cancel, or the listener or text calls throw
     * NullPointerException.
     */
    public void initView (int layoutId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(layoutId > 0){
            contentView = LayoutInflater.from(getContext()).inflate(layoutId,null);
        }else{
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_confirm_dialog_layout,null);
        }
        setContentView(contentView);
        messageView = findViewById(R.id.dialog_text);
        confirmButton = findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_dialog_title);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    @Override
    public void onClick(View v) {
        if(v == confirmButton){
            if(confirmListener!=null){
                confirmListener.onConfirm();
            }
            this.dismiss();
        }else if(v == cancelButton){
            if(cancelListener != null){
                cancelListener.onCancel();
            }
            this.dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener{
        void onCancel();
    }
}
