package com.calsario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdProvider {
    protected static UUID deviceUuid;

    /**
     * Computes the shared deviceUuid at most once per process under the class lock, and persists
     * it so it stays the same across launches.
     */
    public DeviceIdProvider(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdProvider.class) {
                if (deviceUuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceUuid = UUID.fromString(id);
                    } else {

                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's missing or the known broken value, in which case fall back
                        // on the stored oaid, then on a random UUID which we store to a prefs file
                        try {
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes is deterministic, so the same Android ID
                                // always maps to the same UUID.
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                String oaid = SPUtils.getInstance().getString("oaid", null);
                                final String deviceId = (StringUtils.isEmpty(null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !StringUtils.isEmpty(oaid)) ? oaid : null;
                                // A random UUID is used when no oaid-based id is chosen; because
                                // it is stored below, it stays fixed afterwards.
                                deviceUuid = StringUtils.isEmpty(deviceId) ? UUID.randomUUID() : UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8));
                            }
                        } catch (UnsupportedEncodingException e) {
                            deviceUuid = UUID.randomUUID();
                        }

                        // Write the value out to file so it persists
                        prefs.edit().putString("device_id", deviceUuid.toString()).apply();
                    }
                }
            }
        }
    }

    /**
     * 获取设备唯一值
     */
    public UUID getDeviceUuid() {
        return deviceUuid;
    }
}
