package com.zaltavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.listeners.TextAndIndexListener;
import com.zaltavan.util.UserUtils;
import com.zaltavan.view.BaseDialog;

/**
 * Layer between FrameActivity and MainActivity: the screen's message handler, the alert dialog,
 * the loading dialog shortcuts, the common title texts and the fly-to-cart target.
 */
public abstract class AlterActivity extends FrameActivity implements Handler.Callback {
    /**
     * Messages sent here reach handleMessage on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), this);

    protected BaseDialog alertDialog;

    private View flyTargetView;

    private TextView flyTargetNumView;

    /**
     * Subclasses return true for the messages they consumed.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public boolean isLoggedIn() {
        return UserUtils.isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void showAlertDialog(String title, String content, String[] buttons, View.OnClickListener... listeners) {
        showAlertDialog(false, title, content, buttons, -1, listeners);
    }

    public void showAlertDialog(boolean centerAlign, String title, String content, String[] buttons, int iconResId,
                                View.OnClickListener... listeners) {
        if (buttons == null) {
            buttons = getResources().getStringArray(R.array.only_one_btn_dialog_def_name);
        }
        dismissAlertDialog();
        alertDialog = new BaseDialog(centerAlign, this, title, content, buttons, iconResId, listeners);
        alertDialog.setCancelable(false);
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void showLoading() {
        if (!isFinishing()) {
            try {
                showDialog(R.id.show_process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoading() {
        try {
            removeDialog(R.id.show_process);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showNoCancelProcess() {
        if (!isFinishing()) {
            try {
                showDialog(R.id.show_process_disablecancel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showToastRes(int resId) {
        Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void setTitleText(String text) {
        TextView titleText = (TextView) findViewById(R.id.common_title_tv);
        if (titleText != null) {
            titleText.setText(text);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleBarCaptionText(String text) {
        setTitleText(text);
    }

    public void setLeftButtonParmas(int iconResId) {
        ImageView backIcon = (ImageView) findViewById(R.id.title_back_icon);
        if (backIcon != null) {
            backIcon.setImageResource(iconResId);
            backIcon.setVisibility(View.VISIBLE);
        }
        View backLayout = findViewById(R.id.title_back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButtonText(int textResId) {
        TextView backText = (TextView) findViewById(R.id.title_back_content);
        if (backText != null) {
            backText.setText(textResId);
            backText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the count label when the cart's count changes (CartManager asks for it after each
     * add and tells the cart listeners); registered with the first target.
     */
    private final TextAndIndexListener cartCountListener = new TextAndIndexListener() {
        @Override
        public void onIndexChanged(int count) {
            handler.post(() -> updateBadge(flyTargetNumView));
        }

        @Override
        public void onTextChanged2(String letter) {
        }
    };

    /**
     * The cart icon and its count label that showFlyToTarget animates and refreshes.
     */
    public void setTargetViews(View targetView, TextView numView) {
        if (this.flyTargetView == null && this.flyTargetNumView == null) {
            CartSyncManager.instance.addListener(cartCountListener);
        }
        this.flyTargetView = targetView;
        this.flyTargetNumView = numView;
    }

    @Override
    protected void onDestroy() {
        CartSyncManager.instance.removeListener(cartCountListener);
        super.onDestroy();
    }

    /**
     * Plays the add-to-cart animation on the target set by setTargetViews and refreshes its count.
     * Without a target nothing happens.
     */
    public void showFlyToTarget(ImageView productImage, boolean fromHot) {
        if (flyTargetView == null || productImage == null) {
            return;
        }
        flyTargetView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.addcar));
        updateBadge(flyTargetNumView);
    }
}
