/*
 * Fetches a fresh key from the server and stores it as the shared VenusKey, with the server clock
 * offset and the decrypted plain key filled in.
 */
package com.zenlavel.android.net;

import android.os.SystemClock;
import android.util.Base64;

import com.zenlavel.android.common.Charsets;
import com.zenlavel.android.core.secure.RSA;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.http.GET;

class VenusApi {

    private volatile long lastUpdateKeyTime = 0;

    interface VenusService {
        @GET("mobile/getkey")
        Call<VenusKey> getKey();
    }

    @Inject
    VenusApi() {

    }

    synchronized boolean updateKey() {
        // 1 秒内已更新过密钥则不再重复请求
        if (VenusKey.getKey() != null && (SystemClock.elapsedRealtime() - lastUpdateKeyTime < 1 * 1000)) {
            return true;
        }

        try {
            Call<VenusKey> call = Venus.create(VenusService.class).getKey();
            VenusKey key = call.execute().body();
            // Offset between the server and device clocks: a server stime of 1,000,500 and a local
            // time of 1,000,000 give 500, which VenusKey.timestamp adds back.
            key.setDeltaTime(key.getStime() - System.currentTimeMillis());
            key.setPlainKey(decryptCkey(key.getCkey()));

            VenusKey.setKey(key);

            lastUpdateKeyTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            // Any failure, including a missing body, returns false and leaves the previous key in
            // place.
            return false;
        }
    }

    private String decryptCkey(String ckeyStr) {
        String result = "";
        // Null or empty input gives an empty key, and so does a decryption failure.
        if (ckeyStr == null || ckeyStr.length() < 1) {
            return result;
        }

        byte[] cKey = Base64.decode(ckeyStr, Base64.DEFAULT);
        try {
            result = new String(RSA.decryptByPrivateKey(cKey, "YOUR_RSA_PRIVATE_KEY"), Charsets.UTF_8);
        } catch (Exception e) {
            return "";
        }

        return result;
    }
}
