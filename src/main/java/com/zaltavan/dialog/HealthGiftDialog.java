/*
 * Shows a promotional dialog whose background image and action-button image come from URLs passed
 * to newInstance. The content is built in onCreateView, which also configures the fragment's own
 * dialog: a transparent window, no cancel on outside taps, and a key listener for back. The close
 * icon, the action image and the back key each dismiss the fragment and then report to the
 * optional HealthGiftListener. Close and back report as onCloseClick, and the image reports as
 * onOperateClick.
 */
package com.zaltavan.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;
import com.zaltavan.net.image.ImageLoader2;

public class HealthGiftDialog extends DialogFragment {
    /**
     * Optional; every callback site checks for null, so the dialog still dismisses when no
     * listener is set.
     */
    private HealthGiftListener listener;

    public static HealthGiftDialog newInstance(String bgUrl, String btnUrl) {
        HealthGiftDialog fragment = new HealthGiftDialog();
        Bundle args = new Bundle();
        args.putString("bgUrl", bgUrl);
        args.putString("btnUrl", btnUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(HealthGiftListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_home_health_gift, null);

        // Unlike the two-argument form, these calls return null when a URL was not supplied.
        final String bgUrl = getArguments().getString("bgUrl");
        final String btnUrl = getArguments().getString("btnUrl");

        final ImageView bgImageView = dialogView.findViewById(R.id.iv_health_gift_src);
        final ImageView operateImg = dialogView.findViewById(R.id.iv_health_gift_operate);

        // 加载图片
        ImageLoader2.loadWithSize(getActivity(), bgUrl, bgImageView, R.drawable.im_default_loading_big, R.drawable.bg_health_gift_default);
        ImageLoader2.loadWithSize(getActivity(), btnUrl, operateImg, R.drawable.im_default_loading_big, R.drawable.icon_health_gift_receive_default);

        dialogView.findViewById(R.id.iv_dialog_health_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is wrapped so that an exception there still lets the listener
                // callback below run.
                try {
                    HealthGiftDialog.this.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        dialogView.findViewById(R.id.iv_health_gift_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HealthGiftDialog.this.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onOperateClick();
                }
            }
        });

        // 点击返回键销毁dialog
        builder.setView(dialogView);
        builder.create();
        // getDialog() returns the dialog the fragment has already created by the time onCreateView
        // runs as a shown dialog, so its window can be set up here. The transparent background
        // leaves only the layout's images visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored, which leaves the close icon, the action image and the back key
        // as the user's ways out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is handled, so the callback fires once
                // per press. Returning true consumes the event so the default cancel does not also
                // run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        HealthGiftDialog.this.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                    return true;
                }
                return false;
            }
        });

        return dialogView;
    }

    /**
     * Both callbacks are invoked right after the dismiss request, from the click or key handlers.
     */
    public interface HealthGiftListener {
        void onCloseClick();
        void onOperateClick();

    }
}
