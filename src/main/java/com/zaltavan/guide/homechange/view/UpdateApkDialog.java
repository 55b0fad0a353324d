/*
 * Shows an app-update prompt, built entirely in the constructor from the force flag, the message
 * text and the cancel callback. The close button tracks an event, calls the callback's onCancel
 * and dismisses; the confirm button tracks an event and opens the app-store page without
 * dismissing. When isForce is true the close button is hidden. Because the dialog is also neither
 * cancelable nor closed by touching outside, the shown code then gives the user no way to dismiss
 * it.
 */
package com.zaltavan.guide.homechange.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.zaltavan.guide.DrawableIds;
import com.zaltavan.guide.GuideStringIds;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.ImageLoader2;

@Keep
public class UpdateApkDialog extends Dialog {

    Context context;
    View mContentView;
    ImageView img_top_mg;
    TextView tv_title;
    boolean isForce;
    ImageView bt_cancel;
    TextView bt_confrim;
    private TextView contentTv;

    UpdateCallback callback;
    String content;

    /**
     * The fields are assigned before init because init reads content, isForce and callback.
     */
    public UpdateApkDialog(@NonNull Context context, boolean isForce, String content, UpdateCallback updateCallback) {
        super(context, GuideStringIds.stringResId);
        this.context = context;
        this.isForce = isForce;
        this.callback = updateCallback;
        this.content = content;
        init();
    }

    /**
     * Opens the store listing for a fixed package id; FLAG_ACTIVITY_NEW_TASK lets this start from
     * a non-Activity context. Any failure, such as no app handling market: URIs, is printed and
     * the dialog stays as it was.
     */
    private void goToMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.zaltavan");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void init() {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设定无标题
        mContentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_update_apk, null);
        tv_title = mContentView.findViewById(ViewIds.tv_title);
        // The title is "V" followed by the installed app's version name.
        tv_title.setText("V"+ AppUtils.getAppVersionName());
        contentTv = mContentView.findViewById(ViewIds.tv_content);
        img_top_mg = mContentView.findViewById(ViewIds.img_top);
        // Only the top corners are rounded, by 5dp converted to pixels.
        ImageLoader2.loadRounded(DrawableIds.update_top_bg, img_top_mg, SizeUtils.dp2px(5.0F), ImageLoader2.CornerPosition.Top);
        contentTv.setText(content);
        bt_cancel = mContentView.findViewById(ViewIds.img_close);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBridge.trackEvent("I3119");
                // When callback is null, the close button only tracks the event and dismisses.
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        bt_confrim = mContentView.findViewById(ViewIds.bt_confirm);
        bt_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBridge.trackEvent("I3118");
                // The dialog is not dismissed here, so it stays up after the store opens.
                goToMarket();
            }
        });

        if (isForce) {
            bt_cancel.setVisibility(View.GONE);
        }
        setContentView(mContentView);
        // The back key cannot cancel the dialog; together with setCanceledOnTouchOutside(false),
        // the close button is the only control in the shown code that dismisses it.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * onCancel fires only from the close button, never from confirm or the store launch.
     */
    public interface UpdateCallback {
        public void onCancel();
    }
}
