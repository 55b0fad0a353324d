/*
 * Manages a single ProgressDialog that shows a loading message with an optional close button,
 * sized to 55 percent of the screen width. All show variants share one pattern: if a dialog is
 * already showing, only its text changes; otherwise a new dialog is built, shown, then given the
 * custom layout. show and showNormal differ only in whether the window becomes a system alert,
 * while show(message, isShowClose) and showImmediately always use a cancelable alert. Every path
 * except showImmediately is posted to the activity's UI thread. The dismiss and click listeners
 * are stored so each newly built dialog receives them.
 */
package com.jallelia.sdk.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallelia.sdk.common.utils.PAResource;
import com.jallelia.sdk.common.utils.PAUtils;

public class PALoading {
    /**
     * Activity whose UI thread runs all posted work and whose resources supply the layout and ids.
     */
    private Activity mContext;
    /**
     * Current dialog; null before the first show and after dismiss() closes a showing dialog.
     */
    private ProgressDialog mProgress;
    private TextView mTextContent;
    private View mBtnClose;
    /**
     * Kept so a dialog built after registration also receives it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    private View.OnClickListener mOnClickListener;

    public PALoading(Activity context) {
        mContext = context;
    }

    /**
     * False when no dialog exists or the current one has been closed.
     */
    public boolean isShowing(){
        return mProgress!=null && mProgress.isShowing();
    }

    /**
     @param message
     @param isShowClose
     * @param isCancelable loading是否可取消；显示的loading是全屏的alert
     */
    public void show(final CharSequence message, final Boolean isShowClose, final boolean isCancelable) {
        // Delegates with isAlert true, so the window type becomes TYPE_SYSTEM_ALERT.
        showInternal(message,isShowClose,isCancelable,true);
    }

    public void showNormal(final CharSequence message, final Boolean isShowClose, final boolean isCancelable) {
        // Delegates with isAlert false, leaving the window at its default type for this activity.
        showInternal(message,isShowClose,isCancelable,false);
    }

    /**
     * Runs directly on the calling thread rather than posting, so it must be called on the UI
     * thread; the dialog is always cancelable and an alert window.
     */
    public void showImmediately(final CharSequence message, final Boolean isShowClose) {
        if (mProgress != null && mProgress.isShowing()) {
            if (mProgress != null && mProgress.isShowing()) {
                mTextContent.setText(message);
            }
        } else {
            dismiss();
            mProgress = new ProgressDialog(mContext);
            // Clears dimming so the screen behind the loading box is not darkened.
            mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mProgress.setCancelable(true);
            // Window features must be requested before content is added, which is why this
            // precedes show() and setContentView.
            mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mProgress.setCanceledOnTouchOutside(false); // 控制点击对话框以外的地方是否让对话框消失
            mProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // ProgressDialog builds its default view when first shown, so the custom layout is set
            // afterwards to replace it.
            mProgress.show();
            mProgress.setContentView(PAResource.getIdByName(mContext, "layout", "paf_loading"));
            mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_close"));
            // The close button closes the dialog first, then forwards the close view to the
            // registered click listener, if any.
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(mBtnClose);
                    }
                }
            });
            // Only a listener registered before this point is attached here; later ones go through
            // setOnDismissListener.
            if (mOnDismissListener != null) {
                mProgress.setOnDismissListener(mOnDismissListener);
            }

            // Width is 55 percent of the screen, truncated; e.g. 1080 px gives 594 px.
            int width = (int) (mProgress.getContext().getResources().getDisplayMetrics().widthPixels * 0.55);
            WindowManager.LayoutParams wl = mProgress.getWindow().getAttributes();
            wl.width = width;
            mProgress.getWindow().setAttributes(wl);
            mTextContent = (TextView) mProgress.findViewById(PAResource.getIdByName(mContext, "id", "papay_loadingText"));
            mTextContent.setText(message);
            View container = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_loading_container"));
            // isShowClose is a Boolean and is unboxed here, so null throws NullPointerException.
            if (isShowClose) {
                container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
                mBtnClose.setVisibility(View.VISIBLE);
            } else {
                // Without the close button the box is fixed at 54 dp; at density 3.0 that is 162
                // px after truncation.
                container.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
                container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
                mBtnClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the work as a Runnable and posts it with runOnUiThread, so callers may be on any
     * thread; on the UI thread it runs at once.
     */
    private void showInternal(final CharSequence message, final Boolean isShowClose,final boolean isCancelable, final boolean isAlert) {
        PAUtils.e("showMessage:" + message + ", " + isShowClose);
        Runnable r = new Runnable() {
            public void run() {
                // An already visible dialog only gets new text; its cancelable, close-button and
                // window-type settings stay as they were.
                if (mProgress != null && mProgress.isShowing()) {
                    if (mProgress != null && mProgress.isShowing()) {
                        mTextContent.setText(message);
                    }
                } else {
                    dismiss();
                    mProgress = new ProgressDialog(mContext);
                    mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // isCancelable governs the back key; a touch outside never dismisses because
                    // of the next line.
                    mProgress.setCancelable(isCancelable);
                    mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mProgress.setCanceledOnTouchOutside(false); // 控制点击对话框以外的地方是否让对话框消失
                    // Only the alert variant changes the window type; showNormal keeps the
                    // activity's ordinary dialog window.
                    if(isAlert){
                        mProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    mProgress.show();
                    mProgress.setContentView(PAResource.getIdByName(mContext, "layout", "paf_loading"));
                    mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_close"));
                    mBtnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            if (mOnClickListener != null) {
                                mOnClickListener.onClick(mBtnClose);
                            }
                        }
                    });
                    if (mOnDismissListener != null) {
                        mProgress.setOnDismissListener(mOnDismissListener);
                    }

                    int width = (int) (mProgress.getContext().getResources().getDisplayMetrics().widthPixels * 0.55);
                    WindowManager.LayoutParams wl = mProgress.getWindow().getAttributes();
                    wl.width = width;
                    mProgress.getWindow().setAttributes(wl);
                    mTextContent = (TextView) mProgress.findViewById(PAResource.getIdByName(mContext, "id", "papay_loadingText"));
                    mTextContent.setText(message);
                    // This variant applies the background and fixed height to the papay_loading
                    // view, whereas show(message, isShowClose) and showImmediately style
                    // paf_loading_container.
                    View loading = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "papay_loading"));
                    mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_loading_container"));
                    if (isShowClose) {
                        loading.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
                        mBtnClose.setVisibility(View.VISIBLE);
                    } else {
                        loading.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
                        loading.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
                        mBtnClose.setVisibility(View.GONE);
                    }
                }
            }
        };
        mContext.runOnUiThread(r);
    }

    /**
     * Always cancelable and an alert window, and posted to the UI thread like showInternal.
     */
    public void show(final CharSequence message, final Boolean isShowClose) {
        PAUtils.e("showMessage:" + message + ", " + isShowClose);
        Runnable r = new Runnable() {
            public void run() {
                if (mProgress != null && mProgress.isShowing()) {
                    if (mProgress != null && mProgress.isShowing()) {
                        mTextContent.setText(message);
                    }
                } else {
                    dismiss();
                    mProgress = new ProgressDialog(mContext);
                    mProgress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mProgress.setCancelable(true);
                    mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mProgress.setCanceledOnTouchOutside(false); // 控制点击对话框以外的地方是否让对话框消失
                    mProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    mProgress.show();
                    mProgress.setContentView(PAResource.getIdByName(mContext, "layout", "paf_loading"));
                    mBtnClose = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_btn_close"));
                    mBtnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            if (mOnClickListener != null) {
                                mOnClickListener.onClick(mBtnClose);
                            }
                        }
                    });
                    if (mOnDismissListener != null) {
                        mProgress.setOnDismissListener(mOnDismissListener);
                    }

                    int width = (int) (mProgress.getContext().getResources().getDisplayMetrics().widthPixels * 0.55);
                    WindowManager.LayoutParams wl = mProgress.getWindow().getAttributes();
                    wl.width = width;
                    mProgress.getWindow().setAttributes(wl);
                    mTextContent = (TextView) mProgress.findViewById(PAResource.getIdByName(mContext, "id", "papay_loadingText"));
                    mTextContent.setText(message);
                    View container = mProgress.findViewById(PAResource.getIdByName(mContext, "id", "paf_loading_container"));
                    if (isShowClose) {
                        container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog"));
                        mBtnClose.setVisibility(View.VISIBLE);
                    } else {
                        container.getLayoutParams().height = (int) (54 * mProgress.getContext().getResources().getDisplayMetrics().density);
                        container.setBackgroundResource(PAResource.getIdByName(mContext,"drawable","paf_bg_dialog_without_close"));
                        mBtnClose.setVisibility(View.GONE);
                    }
                }
            }
        };
        mContext.runOnUiThread(r);
    }

    /**
     * Posted to the UI thread, so from a background thread isShowing() may still return true right
     * after this call.
     */
    public void dismiss() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any exception raised while closing is swallowed, and mProgress is cleared only
                // when a dialog was actually showing.
                try{
                    if(isShowing()){
                        mProgress.dismiss();
                        mProgress = null;
                    }
                }catch (Exception e){

                }
            }
        };
        mContext.runOnUiThread(r);
    }

    /**
     * Stores the listener for future dialogs and attaches it to the current one if it exists.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        if (mProgress != null) {
            mProgress.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Returns null when nothing has been shown yet or after a completed dismiss().
     */
    public ProgressDialog getDialog() {
        return mProgress;
    }

    /**
     * Invoked only from the close button, after the dialog has been closed.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
