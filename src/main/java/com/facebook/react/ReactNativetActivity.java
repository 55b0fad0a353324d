/*
 * Hosts a React Native screen inside a layout that also holds a bottom tab bar with a cart badge
 * and a promotion image. onCreate wires the tabs to a NavigationService and the badge to a
 * StatisticsService, both looked up through Router. It then makes sure the app-wide
 * ReactInstanceManager has a context: if creation has not started, it registers a one-shot
 * listener and starts background creation; otherwise it continues directly. Either way, loadScript
 * runs before createRNView. Lifecycle, back, new-intent and activity-result events reach the
 * instance manager only when the host already has an instance, and permission results are held
 * until the next onResume.
 */
package com.facebook.react;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.sankuai.waimai.router.Router;
import com.zaltavan.R;
import com.zaltavan.service.NavigationService;
import com.zaltavan.service.StatisticsService;
import com.zaltavan.yywreactnative.a.ScriptLoader;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Implementing DefaultHardwareBackBtnHandler lets the instance manager hand unhandled back presses
 * to invokeDefaultOnBackPressed, and PermissionAwareActivity lets native modules ask for
 * permissions through the three-argument requestPermissions.
 */
public abstract class ReactNativetActivity extends AppCompatActivity implements
        View.OnClickListener, DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Container that createRNView adds the ReactRootView to, so it must be assigned in onCreate
     * before createRNView can run.
     */
    private FrameLayout root;
    private TextView cartNum;
    /**
     * Spacer shown only when the bottom map from initBottomView has a non-empty showType value.
     */
    private ImageView spaceView;
    private ImageView promotionImg;

    /**
     * Set by permissions() and cleared only when the listener returns true, so a listener that
     * returns false stays registered for a later result.
     */
    @Nullable
    private PermissionListener mPermissionListener;
    /**
     * Built by permissionsResult and run once by the next onResume, then nulled; a second result
     * arriving before that resume replaces the first.
     */
    @Nullable
    private Callback mPermissionsCallback;
    /**
     * Assigned in createRNView, then unmounted and cleared in onDestroy.
     */
    @Nullable
    private ReactRootView mReactRootView;
    @Nullable
    private DoubleTapReloadRecognizer mDoubleTapReloadRecognizer;

    protected ReactNativetActivity() {}

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If no NavigationService is registered under "router", every click is ignored; ids other
        // than the four tab ids also do nothing.
        NavigationService router = Router.getService(NavigationService.class, "router");
        if (router == null) {
            return;
        }

        if (id == R.id.home) {
            router.toHome(this);
        } else if (id == R.id.type) {
            router.toCategory(this);
        } else if (id == R.id.cart) {
            router.toCart(this);
        } else if (id == R.id.my) {
            router.toMine(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain root, cart_num, custom, promotion_img and the four tab ids,
        // because each lookup is dereferenced right away.
        setContentView(R.layout.activity_rn);
        root = findViewById(R.id.root);
        cartNum = findViewById(R.id.cart_num);
        spaceView = findViewById(R.id.custom);
        promotionImg = findViewById(R.id.promotion_img);

        promotionImg.setOnClickListener(this);
        findViewById(R.id.my).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.type).setOnClickListener(this);
        StatisticsService helper = Router.getService(StatisticsService.class, "helper");
        if (helper != null) {
            Map<String, String> bottom = helper.initBottomView(promotionImg, true);
            // For example, a map holding showType "1" shows the spacer, while a null map or an
            // empty showType hides it.
            boolean hasShow = bottom != null && !android.text.TextUtils.isEmpty(bottom.get("showType"));
            if (hasShow) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }

            // Badge rule: 150 shows "99+" at 8sp, 42 shows "42" at 10sp, 5 shows "5" at 11sp, and
            // 0 or a negative count hides the badge.
            helper.getCartNum(new StatisticsService.ICartNumCallBack() {
                @Override
                public void onAddCartNum(int num) {
                    if (num > 99) {
                        cartNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                        cartNum.setBackgroundResource(R.drawable.badger_shape_new);
                        cartNum.setVisibility(View.VISIBLE);
                        cartNum.setText("99+");
                    } else if (num > 9) {
                        cartNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        cartNum.setBackgroundResource(R.drawable.badger_shape_new);
                        cartNum.setVisibility(View.VISIBLE);
                        cartNum.setText(String.valueOf(num));
                    } else if (num > 0) {
                        cartNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        cartNum.setBackgroundResource(R.drawable.badger_shape_new);
                        cartNum.setVisibility(View.VISIBLE);
                        cartNum.setText(String.valueOf(num));
                    } else {
                        cartNum.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no StatisticsService, the promotion image and spacer are hidden and the badge
            // keeps its layout default.
            promotionImg.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }

        final ReactInstanceManager manager = ((ReactApplication) getApplication())
                .getReactNativeHost().
                getReactInstanceManager();

        // Background creation is started only once per manager; a manager that has already started
        // goes straight to loading and mounting.
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    loadScript();
                    createRNView();
                    // Removing the listener makes it run once; otherwise a later context
                    // initialization would load the script and add another root view to this
                    // activity.
                    manager.removeReactInstanceEventListener(this);
                }
            });

            ((ReactApplication) getApplication())
                    .getReactNativeHost()
                    .getReactInstanceManager()
                    .createReactContextInBackground();
        } else {
            loadScript();
            createRNView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The hasInstance check forwards the event only when an instance manager already exists,
        // so a lifecycle event never causes one to be built.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getReactNativeHost().hasInstance()) {
            // This activity is passed as the back-button handler, so JS can fall back to
            // invokeDefaultOnBackPressed.
            getReactNativeHost().getReactInstanceManager().onHostResume(this, this);
        }

        // The deferred permission result is delivered here, after the instance manager has been
        // resumed.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // The React tree is unmounted before the manager is told the host is destroyed.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When an instance exists, the press goes to JS, and the default behaviour happens only if
        // JS calls back through invokeDefaultOnBackPressed.
        if (!backPressed()) {
            super.onBackPressed();
        }
    }

    private boolean backPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // This calls super directly rather than onBackPressed, which would forward the press to
        // the instance manager again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!newIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    /**
     * Returns true when the intent was delivered to the instance manager, in which case
     * onNewIntent skips the framework handling.
     */
    public boolean newIntent(Intent intent) {
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissions(permissions, requestCode, listener);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void permissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Resolves to the framework's two-argument overload, not the three-argument one above, so
        // this does not recurse.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        permissionsResult(requestCode, permissions, grantResults);
    }

    public void permissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is wrapped rather than handled now, and onResume later invokes it.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    protected void loadScript() {
        YYWRNScript script = getScript();

        // With no script, nothing is loaded, but createRNView still runs afterwards.
        if (script == null) {
            return;
        }

        ScriptType scriptType = script.getScriptType();
        String path = script.getPath();

        CatalystInstance catalystInstance = ScriptLoader.getCatalystInstance(getReactNativeHost());
        // Only ASSET uses the asset loader; every other type, including FILE, is treated as a file
        // path, and a relative path is resolved against the process working directory.
        if (scriptType == ScriptType.ASSET) {
            ScriptLoader.loadAssetScript(
                    getApplicationContext(),
                    catalystInstance,
                    path,
                    false);
        } else {
            File jsScriptFile = new File(path);
            String absolutePath = jsScriptFile.getAbsolutePath();

            // The absolute path is passed as both the first and the third argument.
            ScriptLoader.loadFileScript(
                    absolutePath,
                    catalystInstance,
                    absolutePath,
                    false);
        }
    }

    public void createRNView() {
        // Each call builds a new root view and starts it with null initial properties under
        // getMainComponentName.
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(),
                getMainComponentName(), null);
        root.addView(mReactRootView);
        mDoubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
    }

    @Nullable
    protected abstract YYWRNScript getScript();

    protected ReactInstanceManager getReactInstanceManager() {
        // The cast requires the Application to implement ReactApplication, or it throws
        // ClassCastException.
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Nullable
    protected String getMainComponentName() {
        return null;
    }

    /**
     * Chooses between the asset and file loaders in loadScript.
     */
    public enum ScriptType {
        ASSET, FILE
    }
}
