/*
 * A dialog fragment that shows the location-request layout and passes taps on its two buttons to a
 * PermissionCallback that the caller supplies. Until setListener is called, taps on either button
 * do nothing. The window background is made transparent when the view is created, and the window
 * is resized to wrap its content on each resume, so the layout alone decides how the dialog looks
 * and how big it is.
 */
package com.zaltavan.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class RequestLocationDialog extends DialogFragment {


    private PermissionCallback listener;


    /**
     * The listener can be set before or after the view exists, because each click handler reads
     * the field when the click happens rather than capturing it.
     */
    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's own background so only what the inflated layout draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_request_location, container, false);
    }

    @Override
    public void onResume() {
        // Applied on every resume so the window is sized to wrap the layout rather than keeping
        // whatever size it had before.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView allow = view.findViewById(R.id.allow);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onCancel();
            }
        });

        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onAllow();
            }
        });
    }

    /**
     * The allow button calls onAllow and the cancel button calls onCancel; neither dismisses the
     * dialog in this class, so the implementer must do that if needed.
     */
    public interface PermissionCallback {
        void onAllow();

        void onCancel();
    }
}
