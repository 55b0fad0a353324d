/*
 * Offers a two-item list, take photo or photo gallery, and hands the choice to the host activity,
 * which must implement PicSelectListener. onAttach captures the activity as the listener. The item
 * handler then requests runtime permissions through RxPermissions. When they are granted it calls
 * openCamera or openGallery with this dialog, and on denial it shows a long toast asking the user
 * to enable the permissions in settings. Both branches act only when the host is a FrameActivity.
 */
package com.zaltavan.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaltavan.FrameActivity;

public class PicSelectDialog extends DialogFragment {
    /**
     * Assigned in onAttach to the host activity; it is null before attach.
     */
    PicSelectListener listener;
    public interface PicSelectListener {
        void openGallery(DialogFragment picSelectDialog);

        void openCamera(DialogFragment picSelectDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails at attach time with a ClassCastException that
            // names the activity, rather than on the first item tap.
            listener = (PicSelectListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new String[]{"拍照", "照片图库"}, new DialogInterface.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, the camera; any other index, which here can only be
                // 1, is treated as the gallery.
                if (which == 0) {
                    // With any other kind of host, tapping an item does nothing beyond the list
                    // closing itself.
                    if (getActivity() instanceof FrameActivity) {

                        final FrameActivity activity = (FrameActivity) getActivity();
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        // request emits a single boolean that is true only when every listed
                        // permission is granted. The camera path therefore needs the camera
                        // permission plus both storage permissions, while the gallery path below
                        // needs only write storage.
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        listener.openCamera(PicSelectDialog.this);
                                    } else {
                                        Toast.makeText(activity, "请在设置中打开相应权限", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                } else {
                    if (getActivity() instanceof FrameActivity) {
                        final FrameActivity activity = (FrameActivity) getActivity();
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        rxPermissions.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        listener.openGallery(PicSelectDialog.this);
                                    } else {
                                        Toast.makeText(activity, "请在设置中打开相应权限", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                }
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
