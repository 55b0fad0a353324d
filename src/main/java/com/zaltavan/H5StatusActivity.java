/*
 * Builds a plain-text report of the installed H5 modules and pending updates and shows it in one
 * TextView. Installed modules come from H5ModuleManager as key=value lines. When the update map is
 * non-null, each pending module lists its version, download state, MD5 and download location.
 */
package com.zaltavan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltavan.h5.H5ModuleManager;

import java.util.Iterator;
import java.util.Map;

public class H5StatusActivity extends AppCompatActivity {
    private TextView statusText;
    private StringBuilder statusBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_status);

        statusText = findViewById(R.id.H5StatusText);
        statusBuilder = new StringBuilder();
        statusBuilder.append("APK编译时间：" + "2021-04-06 10:39:35" + "\n\n已安装模块：\n");

        H5ModuleManager manager = H5ModuleManager.getInstance(this);
        Map<String, H5ModuleManager.ModuleState> updateStates = manager.getUpdateStates();
        Map<?, ?> moduleVersions = manager.getInstalledVersions();
        Iterator<? extends Map.Entry<?, ?>> itVersion = moduleVersions.entrySet().iterator();
        while (itVersion.hasNext()) {
            Map.Entry<?, ?> entry = itVersion.next();
            statusBuilder.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        statusBuilder.append("\n\n\n\n待更新模块：\n");
        if (updateStates != null) {
            Iterator<Map.Entry<String, H5ModuleManager.ModuleState>> it = updateStates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, H5ModuleManager.ModuleState> entry = it.next();
                // Status 0 is shown as waiting for download; any other value is shown as
                // downloaded.
                String status = entry.getValue().status == 0? "待下载":"已下载";
                statusBuilder.append(entry.getKey() + ":\n");
                statusBuilder.append("版本号：" + updateStates.get(entry.getKey()).version + "\n");
                statusBuilder.append("状态：" + status + "\n");
                statusBuilder.append("MD5：" + updateStates.get(entry.getKey()).md5 + "\n");
                statusBuilder.append("下载地址：" + updateStates.get(entry.getKey()).url + "\n--------------------------------\n\n");
            }
        }

        statusText.setText(statusBuilder.toString());
    }
}
