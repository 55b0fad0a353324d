/*
 * Base activity for the video screens. Each lifecycle callback is logged with the concrete
 * subclass's name. At creation it resets the resource configuration to defaults, makes the status
 * bar translucent on API 19 and above, and tints the status and navigation bars. A subclass can
 * override getReleasableView so that onDestroy strips that view, and permission results are passed
 * on to PermissionManager once the framework has handled them.
 */
package com.evrinix.evrorio;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.zaltavan.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrinix.evrorio.permission.PermissionManager;
import com.evrinix.evrorio.util.AppLog;
import com.evrinix.evrorio.util.SystemBarTintManager;

public class BaseVideoActivity extends FragmentActivity {

    /**
     * Set while the instance is being built, so getClass() gives the concrete subclass; an
     * activity class named CallActivity would log "onCreate CallActivity".
     */
    private String className = getClass().getSimpleName();

    protected SystemBarTintManager tintManager;

    @Override
    protected void finalize() throws Throwable {
        AppLog.verbose("FamilyDoctor", String.format("finalize %s", className));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose("FamilyDoctor", String.format("onCreate %s", className));
        Resources res = getResources();
        // A fresh Configuration with setToDefaults is applied over the current resources, so
        // values such as the font scale go back to their defaults before the subclass continues
        // its own onCreate.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, which matches the @TargetApi(19) on
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        // Assigned only here, so setStatusBarResource and any subclass use of tintManager must
        // come after this onCreate has run.
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.agora_colorPrimary);
        tintManager.setNavigationBarTintResource(R.color.agora_black);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The base getReleasableView returns null, so nothing is released unless a subclass
        // overrides it; this runs after super.onDestroy.
        if (getReleasableView() != null) {
            releaseView(getReleasableView());
        }

        AppLog.verbose("FamilyDoctor", String.format("onDestroy %s", className));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.verbose("FamilyDoctor", String.format("onNewIntent %s", className));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.verbose("FamilyDoctor", String.format("onPause %s", className));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.verbose("FamilyDoctor", String.format("onRestart %s", className));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.verbose("FamilyDoctor", String.format("onResume %s", className));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.verbose("FamilyDoctor", String.format("onStart %s", className));
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.verbose("FamilyDoctor", String.format("onStop %s", className));
    }

    /**
     * Resource 0 removes the background, and for a ViewGroup all child views are detached as well;
     * a plain View only loses its background.
     */
    private void releaseView(View root) {
        if (root != null) {
            root.setBackgroundResource(0);
        }
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).removeAllViews();
        }
    }

    /**
     * Sets or clears just the translucent-status bit and leaves the other window flags untouched;
     * with on=false, flags & ~bits removes that one bit, and setAttributes makes the window apply
     * the changed flags.
     */
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Hook for subclasses: return the root view that onDestroy should strip; null means nothing is
     * released.
     */
    protected View getReleasableView() {
        return null;
    }

    /**
     * Requires onCreate to have run first, because tintManager is null until then.
     */
    protected void setStatusBarResource(int res) {
        tintManager.setStatusBarTintResource(res);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handler runs first, then PermissionManager receives the same request code,
        // permissions and results unchanged.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }
}
