/*
 * Shows a service-qualification prompt as a dialog with an add-quickly button and a close icon.
 * The view is inflated in onCreateView on a transparent, untitled window. Touches outside the
 * dialog do not dismiss it. onStart sets a fixed width, computed by MiscUtils.dp2pxContext from
 * 218, while the height wraps the content. An add tap notifies the optional QualificationListener
 * and then cancels; the close icon only cancels.
 */
package com.zaltavan.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;
import com.zaltavan.util.MiscUtils;

public class ServiceQualificationDialog extends DialogFragment implements View.OnClickListener {

    private QualificationListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View cusView = inflater.inflate(R.layout.dialog_service_qualification, null);
        cusView.findViewById(R.id.btn_add_quickly).setOnClickListener(this);
        cusView.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        builder.setView(cusView);
        builder.create();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the window no longer cancel it, so the dialog closes through its own
        // buttons or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        return cusView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width does not follow the screen size; it comes from the fixed value 218 passed
            // to MiscUtils.dp2pxContext.
            dialog.getWindow().setLayout(MiscUtils.dp2pxContext(getActivity(), 218.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_quickly:
                // The listener is optional; without one, the add button just closes the dialog.
                if(listener!=null){
                    listener.onAddQuickly();
                }
                getDialog().cancel();
                break;
            case R.id.iv_close_dialog:
                getDialog().cancel();
                break;
        }
    }

    public void setQualificationListener(QualificationListener listener) {
        this.listener = listener;
    }

    /**
     * 监听点击事件
     */
    public interface QualificationListener {
        void onAddQuickly();
    }
}
