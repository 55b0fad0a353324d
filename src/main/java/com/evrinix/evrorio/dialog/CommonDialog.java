package com.evrinix.evrorio.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialogs of the video consult module.
 */
public class CommonDialog {

    /**
     * A title, a message and up to two buttons whose click listeners get the button; the
     * listener dismisses alertDialog itself.
     */
    public static class AlertDialogBuilder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        public AlertDialog alertDialog;

        public AlertDialogBuilder(Context context) {
            mContext = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            layout.addView(message);
            addButton(layout, mNegativeText, mNegativeListener);
            addButton(layout, mPositiveText, mPositiveListener);
            alertDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setView(layout).setCancelable(false).create();
            return alertDialog;
        }

        private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
    }
}
