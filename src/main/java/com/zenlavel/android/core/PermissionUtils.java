/*
 * Static helpers for one permission at a time, built on the AndroidX permission APIs.
 * checkAndRequestPermission checks the grant. When the permission is missing, it either asks the
 * caller's CallBack to explain or starts the system request itself. The user's answer then reaches
 * the activity's permission-result callback under the given requestCode.
 */
package com.zenlavel.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限工具类
 *
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * 判断权限
     *
     * @param activity    联系上下文
     * @param permission  权限字符串
     * @param requestCode 请求码
     * @param callBack    回调
     * @return true：有权限，false：无权限
     */
    public static boolean checkAndRequestPermission(Activity activity, String permission, int requestCode, CallBack callBack) {
        // 检查权限
        int check = ContextCompat.checkSelfPermission(activity, permission);
        // Any non-granted state returns false: the request was started, an explanation was shown,
        // or nothing happened because callBack was null.
        if (check != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，判断是否之前已经拒绝过一次了
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // 已经拒绝过一次，再次授权前需要显示一个 UI 界面解释为何需要权限
                if (callBack != null) {
                    // No request is made on this path, so the caller must call requestPermission
                    // after the explanation.
                    callBack.showExplanation();
                }
            } else {
                // 之前没拒绝过，无需解释
                requestPermission(activity, permission, requestCode);
            }

            return false;
        }

        // 有权限
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        int check = ContextCompat.checkSelfPermission(context, permission);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public interface CallBack {
        /* 弹窗来解释 */
        void showExplanation();
    }

}
