/*
 * Shows a full-image promotion dialog. show(url, jumpUrl) stores the jump target, loads the image
 * and displays the dialog. Tapping the image opens the stored target through ServiceBridge.openH5
 * and leaves the dialog open, while the close image dismisses it. init runs in the constructor and
 * creates the image views that show writes into.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zaltavan.guide.GuideStringIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

@Keep
public class HomeHotActDialog extends Dialog {

    View                 mContentView;
    Context              context;
    ImageView            imgMainDialog;
    ImageView            imgClose;
    private String mJumpUrl;

    public HomeHotActDialog(@NonNull Context context) {
        super(context, GuideStringIds.stringResId);
        this.context = context;
        init();
    }


    public void init() {
        setCanceledOnTouchOutside(false);
        // Window feature requests must come before setContentView, which is why this precedes the
        // inflate-and-set steps below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_home_hot_act, null);
        imgMainDialog = mContentView.findViewById(ViewIds.img_main_dialog);
        imgClose = mContentView.findViewById(ViewIds.img_close);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeHotActDialog.this.dismiss();
            }
        });

        imgMainDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses mJumpUrl from the last show(url, jumpUrl); after only the plain show() it
                // holds whatever was stored before, initially null.
                ServiceBridge.openH5(context,mJumpUrl);
            }
        });

        setContentView(mContentView);
    }


    public void show(String url,String jumpUrl){
        // Both strings must be non-empty: with url "" or jumpUrl null the method returns and the
        // dialog is not shown.
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(jumpUrl)){
            return ;
        }
        this.mJumpUrl = jumpUrl;
        ImageLoader2.load(url, imgMainDialog);
        show();
    }


    @Override
    public void show() {
        super.show();
    }
}
