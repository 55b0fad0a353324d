/*
 * Shows a full-width, centered, dimmed dialog whose layout and views are looked up by resource
 * name. show() fills the title, content, up to two buttons and a back control from a PADialogInfo,
 * and takes every click handler from the caller's PADialogListneer. Dismissal makes the parent web
 * view container visible again if it is showing, notifies the listener and tells a
 * LightCordovaActivity parent that the dialog closed. Showing tells that parent dialogShow.
 */
package com.jallelia.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valvabex.cordova.LightCordovaActivity;
import com.jallelia.sdk.common.model.PADialogInfo;
import com.jallelia.sdk.common.utils.PAResource;

public class PADialog extends Dialog {
    private Button mBtnPositive;
    private Button mBtnNegative;
    private TextView mTextContent;
    private TextView mTextTitle;
    private View mBtnBack;
    private String mFunction;
    /**
     * Web view container made visible again on dismiss, and the fallback target for executeJs when
     * the parent activity is not a LightCordovaActivity.
     */
    private PAWebViewContainer mParentDialog;
    private Context mContext;

    private PADialogInfo dialogInfo;

    /**
     * Every constructor casts the context to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    public PADialog(Context context) {
        super(context);
        mContext = context;
        init((Activity) mContext);
    }

    protected PADialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init((Activity) mContext);
    }

    public PADialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init((Activity) mContext);
    }

    /**
     * Sets the content view and caches the title, content, button and back views; all ids are
     * resolved by name through PAResource.
     */
    private void init(Activity context) {
        setContentView(PAResource.getIdByName(mContext, "layout", "paf_dialog"));
        mTextTitle = (TextView) findViewById(PAResource.getIdByName(mContext, "id", "paf_text_title"));
        mTextContent = (TextView) findViewById(PAResource.getIdByName(mContext, "id", "paf_text_content"));
        mBtnPositive = (Button) findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_positive"));
        mBtnNegative = (Button) findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_negative"));
        mBtnBack = findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_back"));

        setCanceledOnTouchOutside(false); // 控制点击对话框以外的地方是否让对话框消失

        Window dialogWindow = getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent background lets the layout's own drawable form the visible dialog shape.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics d = dialogWindow.getContext().getResources().getDisplayMetrics(); // 获取屏幕解析度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the full screen width, e.g. 1080 px on a 1080-pixel-wide display, with
        // height wrapping content.
        p.width = d.widthPixels; // 屏幕宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Works with FLAG_DIM_BEHIND above; 0.7 darkens the content behind the dialog to 70
        // percent.
        p.dimAmount = 0.7f;
        p.gravity = Gravity.CENTER; // 设置对话框居中显示
        dialogWindow.setAttributes(p);
    }

    public void show(final PADialogInfo dialogInfo, final PADialogListneer mPADialogListneer,
                     final Activity parentActivity) {
        mFunction = dialogInfo.function;
        this.dialogInfo = dialogInfo;

        // Default back handler with an empty script; it is replaced below when dialogInfo.showBack
        // is true.
        mBtnBack.setOnClickListener(mPADialogListneer.getNegativeListener("", parentActivity));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPADialogListneer.OnCancel(dialog);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the parent container, which is expected to be hidden while this dialog
                // is up.
                if (mParentDialog != null && mParentDialog.isShowing()) {
                    mParentDialog.setVisiable(View.VISIBLE);
                }
                mPADialogListneer.onDismiss(dialogInfo);
                if(parentActivity instanceof LightCordovaActivity){
                    ((LightCordovaActivity)parentActivity).dialogCancel();
                }
            }
        });

        mTextTitle.setText(dialogInfo.title);
        mTextContent.setText(dialogInfo.content);

        // TextUtils.isEmpty treats null and "" alike, so either hides the button entirely.
        if (TextUtils.isEmpty(dialogInfo.negativeString)) {
            mBtnNegative.setVisibility(View.GONE);
        } else {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(dialogInfo.negativeString);
            // Re-finds the button by name using parentActivity's resources and attaches the
            // listener's handler for negativeJs.
            findViewById(PAResource.getIdByName(parentActivity, "id", "paf_btn_negative"))
                    .setOnClickListener(mPADialogListneer.getNegativeListener(dialogInfo.negativeJs, parentActivity));
        }
        if (TextUtils.isEmpty(dialogInfo.positiveString)) {
            mBtnPositive.setVisibility(View.GONE);
        } else {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(dialogInfo.positiveString);
            findViewById(PAResource.getIdByName(parentActivity, "id", "paf_btn_positive"))
                    .setOnClickListener(mPADialogListneer.getPositiveListener(dialogInfo.positiveJs, parentActivity));
        }
        mBtnBack.setVisibility(dialogInfo.showBack ? View.VISIBLE : View.GONE);
        if(dialogInfo.showBack){
            mBtnBack.setOnClickListener(mPADialogListneer.getNegativeListener(dialogInfo.showBackJs, parentActivity));
        }

        // Skips showing when the activity is finishing, where adding the window would fail;
        // dialogShow below is still called either way.
        if (!parentActivity.isFinishing()) {
            show();
        }

        if(parentActivity instanceof LightCordovaActivity){
            ((LightCordovaActivity)parentActivity).dialogShow();
        }
    }

    /**
     * Runs a script string: a LightCordovaActivity parent gets it through execJSNow, otherwise it
     * is loaded as a URL into the parent container's web view; null or empty input, or neither
     * target, does nothing.
     */
    private void executeJs(String executeJs, Activity parentActivity){
        Log.d(getClass().getName(),"executeJs");
        Log.d(getClass().getName(),"js is right"+!TextUtils.isEmpty(executeJs));
        Log.d(getClass().getName(),"isLightCordovaActivity"+ (parentActivity instanceof LightCordovaActivity));
        if(!TextUtils.isEmpty(executeJs)){
            boolean isLightCordovaActivity = parentActivity instanceof LightCordovaActivity;
            if(isLightCordovaActivity){
                ((LightCordovaActivity)parentActivity).execJSNow(executeJs);
            }else if(mParentDialog != null){
                mParentDialog.getWebView().loadUrl(executeJs);
            }
        }
    }
    /**
     * Callbacks supplied by the caller; the two getters turn a script string and the parent
     * activity into click handlers for the buttons.
     */
    public interface PADialogListneer {
        public void onDismiss(PADialogInfo dialogInfo);

        public void OnCancel(DialogInterface dialog);

        public View.OnClickListener getNegativeListener(String negativeJs, Activity parentActivity);

        public View.OnClickListener getPositiveListener(String positiveJs, Activity parentActivity);
    }
}
