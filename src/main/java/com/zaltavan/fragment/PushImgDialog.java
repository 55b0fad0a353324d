/*
 * Shows a pushed image as a dialog. The image URL from the "img_url" argument is loaded into the
 * ImageView by ImageLoader2. Tapping the image calls the listener's onImageClick and then cancels
 * the dialog; the close icon only cancels it. onStart sizes the window from the screen width
 * alone.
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
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.zaltavan.R;
import com.zaltavan.net.image.ImageLoader2;

public class PushImgDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Called directly when the image is tapped, so it must be set through setOnConfirmListener
     * before the dialog is shown.
     */
    private PushImgListener listener;

    public static PushImgDialog newInstance(String imageUrl) {
        PushImgDialog dialog = new PushImgDialog();
        Bundle arguments = new Bundle();
        arguments.putString("img_url", imageUrl);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnConfirmListener(PushImgListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View cusView = inflater.inflate(R.layout.push_img, null);
        ImageView imageView = (ImageView)cusView.findViewById(R.id.img_push_content);
        ImageLoader2.load(getActivity(),getArguments().getString("img_url"),imageView);
        cusView.findViewById(R.id.img_push_cancel).setOnClickListener(this);
        imageView.setOnClickListener(this);
        builder.setView(cusView);
        builder.create();
        // Clears the window background and requests no title before DialogFragment sets the
        // returned view as content, since features cannot be requested after that.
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
            Window window = dialog.getWindow();
            // Both sides come from the screen width, so the box keeps a fixed shape whatever the
            // screen height. For example, width 1080 px gives 810 px by 864 px.
            window.setLayout((int) (dm.widthPixels * 0.75),(int) (dm.widthPixels * 0.8));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_push_content:
                listener.onImageClick();
                getDialog().cancel();
                break;
            case R.id.img_push_cancel:
                getDialog().cancel();
                break;
        }
    }

    public interface PushImgListener{
        void onImageClick();
    }

}
