/*
 * Shows a push message as a dialog with a view-detail button and a close icon. The text comes from
 * the "message" argument set by newInstance. onStart sizes the window to three quarters of the
 * screen width. Tapping detail notifies the listener given to setOnConfirmListener and then
 * cancels the dialog; tapping close only cancels it.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;

public class PushDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Called directly on a detail tap, so it has to be set before the dialog is shown.
     */
    private PushDialogListener detailListener;

    public static PushDialogFragment newInstance(String message) {
        PushDialogFragment fragment = new PushDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setOnConfirmListener(PushDialogListener listener) {
        this.detailListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View cusView = inflater.inflate(R.layout.push_text, null);
        TextView message = (TextView) cusView.findViewById(R.id.tv_push_content);
        message.setText(getArguments().getString("message"));
        Button button = (Button) cusView.findViewById(R.id.btn_view_detail);
        button.setOnClickListener(this);
        cusView.findViewById(R.id.img_push_cancel).setOnClickListener(this);
        builder.setView(cusView);
        builder.create();
        // A transparent window background lets only the custom layout's own background show. The
        // no-title feature is requested here, before DialogFragment installs the returned view as
        // content, because window features can only be requested before content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return cusView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog window exists by onStart, so sizing happens here. For example, a screen
            // 1080 px wide gives a dialog 810 px wide, with the height wrapping the content.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_detail:
                // The listener runs before the dialog is cancelled.
                detailListener.onViewDetail();
                getDialog().cancel();
                break;
            case R.id.img_push_cancel:
                getDialog().cancel();
                break;
        }
    }

    /**
     * 监听点击事件
     */
    public interface PushDialogListener {
        void onViewDetail();
    }
}
