package com.zaltavan.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 删除已选图片的确认框。The host activity must implement PicDeleteListener; attaching to any
 * other activity throws.
 */
public class PicDelDiaolg extends DialogFragment {
    PicDeleteListener listener;

    public interface PicDeleteListener {
        void onPicDeleted();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PicDeleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PicDeleteListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除这张图片吗？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPicDeleted();
            }
        });
        builder.setNegativeButton("取消", null);
        return builder.create();
    }
}
