package com.evrinix.evrorio.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Asks an activity's user for permissions: with askagain and an askagainCallback the user is
 * first asked whether to go on; the FullCallback then gets each permission sorted into granted,
 * denied, denied forever (no rationale to show any more) and asked. The activity hands its
 * onRequestPermissionsResult to handleResult.
 */
public class PermissionManager {

    private static PermissionManager pending;

    private final Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<PermissionEnum>();
    private boolean askagain = true;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = new ArrayList<PermissionEnum>(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public void ask() {
        final ArrayList<PermissionEnum> missing = new ArrayList<PermissionEnum>();
        for (PermissionEnum p : permissions) {
            if (!PermissionUtils.isGranted(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            report(permissions, new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            return;
        }
        if (askagain && askagainCallback != null) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean ask) {
                    if (ask) {
                        request(missing);
                    }
                }
            });
        } else {
            request(missing);
        }
    }

    private void request(ArrayList<PermissionEnum> missing) {
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).toString();
        }
        pending = this;
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(names, PermissionConstant.KEY_PERMISSION);
        }
    }

    /**
     * Sorts the answer of the request this manager made; other request codes are not ours.
     */
    public static void handleResult(int requestCode, String[] names, int[] grantResults) {
        PermissionManager manager = pending;
        if (requestCode != PermissionConstant.KEY_PERMISSION || manager == null) {
            return;
        }
        pending = null;
        ArrayList<PermissionEnum> granted = new ArrayList<PermissionEnum>();
        ArrayList<PermissionEnum> denied = new ArrayList<PermissionEnum>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<PermissionEnum>();
        ArrayList<PermissionEnum> asked = new ArrayList<PermissionEnum>();
        for (int i = 0; i < names.length && i < grantResults.length; i++) {
            PermissionEnum p = PermissionEnum.fromManifestPermission(names[i]);
            if (p == null) {
                continue;
            }
            asked.add(p);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                if (Build.VERSION.SDK_INT >= 23 && !manager.activity.shouldShowRequestPermissionRationale(names[i])) {
                    deniedForever.add(p);
                }
            }
        }
        manager.report(granted, denied, deniedForever, asked);
    }

    private void report(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                        ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum> asked) {
        if (fullCallback != null) {
            fullCallback.result(PermissionConstant.KEY_PERMISSION, granted, denied, deniedForever, asked);
        }
    }
}
