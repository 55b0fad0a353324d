/*
 * Privacy settings page at the privacySetting router path: it shows whether location, camera and
 * storage permissions are granted, and links each row to an H5 explanation page. Status is read
 * once in onCreate through RxPermissions. Each status label that is not granted gets a click
 * listener that requests the permission and switches the label to the granted text when the
 * request succeeds. Storage counts as granted only when both external read and write are.
 */
package com.zaltavan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zaltavan.util.IntentUtils;

import io.reactivex.rxjava3.functions.Consumer;

@RouterUri(path = "privacySetting")
public class SecretActivity extends MainActivity{
    private TextView statusCameraView;
    private TextView statusLocationView;
    private TextView statusStorageView;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_secrret);
        setBackTitle(R.string.back);

        statusCameraView = findViewById(R.id.status_camera);
        statusLocationView = findViewById(R.id.status_location);
        statusStorageView = findViewById(R.id.status_storage);
        // The rows route to this class's onClick override, which picks the H5 page by view id; the
        // status labels get their own listeners below.
        findViewById(R.id.storage).setOnClickListener(this::onClick);
        findViewById(R.id.camera).setOnClickListener(this::onClick);
        findViewById(R.id.location).setOnClickListener(this::onClick);

        RxPermissions rxPermission = new RxPermissions(this);
        if (rxPermission.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            statusLocationView.setText("已开启");
        } else {
            statusLocationView.setText("去设置");
            // Only a label that is not granted becomes clickable; a granted one just shows the
            // granted text.
            statusLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocationPermission(rxPermission, v);
                }
            });
        }
        if (rxPermission.isGranted(Manifest.permission.CAMERA)) {
            statusCameraView.setText("已开启");
        } else {
            statusCameraView.setText("去设置");
            statusCameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermission(rxPermission, v);
                }
            });
        }

        if (rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            statusStorageView.setText("已开启");
        } else {
            statusStorageView.setText("去设置");
            statusStorageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission(rxPermission, v);
                }
            });
        }

    }

    /**
     * Updates the label only when the permission is granted; a denial leaves "去设置" and the
     * listener in place, so the user can tap again.
     */
    private void requestCameraPermission(RxPermissions rxPermission, View view) {
        rxPermission.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            statusCameraView.setText("已开启");
                        }
                    }
                });
    }

    private void requestStoragePermission(RxPermissions rxPermission, View view) {
        // With two permissions, RxPermissions emits one combined boolean that is true only if both
        // are granted, which matches the check in onCreate.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            statusStorageView.setText("已开启");
                        }
                    }
                });
    }

    private void requestLocationPermission(RxPermissions rxPermission, View view) {
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            statusLocationView.setText("已开启");
                        }
                    }
                });
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_secret;
    }

    /**
     * Calls the parent handler first, then maps the three row ids to fixed preview URLs. Any other
     * id leaves uri null, which StringUtils.isEmpty treats as empty, so the method returns without
     * starting anything. The chosen URL goes to the H5 host page as the condition extra.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String uri = null;
        switch (v.getId()) {
            case R.id.storage:
                uri = "https://m.shop.example/remaps/#/index.html?pageId=2389&type=preview";
                break;
            case R.id.camera:
                uri = "https://m.shop.example/remaps/#/index.html?pageId=1207&type=preview";
                break;
            case R.id.location:
                uri = "https://m.shop.example/remaps/#/index.html?pageId=2388&type=preview";
                break;
            default:
                break;
        }
        if (com.blankj.utilcode.util.StringUtils.isEmpty(uri)){
            return;
        }
        Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
        intent.putExtra("condition", uri);
        intent.putExtra("is_duokebao_should_show", false);
        startActivity(intent);
    }
}
