/*
 * A router interceptor that lets a request continue only after the user grants camera and
 * external-storage write permission. The permission is requested through RxPermissions on the UI
 * thread. When permission is refused, the user sees a toast and chain.onNext is not called, so the
 * routing stops there.
 */
package com.zaltavan.router;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 权限处理业务
 */
public class PermissionInterceptor implements UriInterceptor {


    /**
     * The lint warning is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void intercept(@NonNull UriRequest request, @NonNull UriCallback chain) {
        // RxPermissions needs a FragmentActivity. For any other context this method returns
        // without calling the chain.
        if (request.getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) request.getContext();

            // 在主线程申请权限
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // request emits true only if both permissions are granted, so granting only
                    // one still counts as refused.
                    new RxPermissions(activity)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(
                                    (granted) -> {
                                        if (granted) {
                                            chain.onNext();
                                        } else {
                                            // 权限未同意，仅弹吐司提示，不进行其他业务操作
                                            com.blankj.utilcode.util.ToastUtils.showLong("请在设置中打开相应权限");
                                        }
                                    });
                }
            });
        }
    }
}
