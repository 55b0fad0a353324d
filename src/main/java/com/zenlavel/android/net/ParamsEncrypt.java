package com.zenlavel.android.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Signs request parameters: adds the timestamp (server time when a key was fetched) and the sign,
 * the MD5 hex of the parameters sorted by name as name=value joined by '&', followed by the plain
 * key. A sign already present is replaced, so signing twice gives the same result.
 */
class ParamsEncrypt implements Encrypt<Map<String, String>, Map<String, String>> {

    static final String KEY_SIGN = "sign";
    static final String KEY_TIMESTAMP = "timestamp";

    @Inject
    ParamsEncrypt() {
    }

    @Override
    public Map<String, String> encrypt(Map<String, String> value) {
        VenusKey key = VenusKey.getKey();
        Map<String, String> result = new TreeMap<>();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            if (entry.getKey() != null && !KEY_SIGN.equals(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        long timestamp = key != null ? key.timestamp() : System.currentTimeMillis() / 1000;
        result.put(KEY_TIMESTAMP, String.valueOf(timestamp));

        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : result.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String plainKey = key != null && key.getPlainKey() != null ? key.getPlainKey() : "";
        plain.append(plainKey);
        result.put(KEY_SIGN, md5(plain.toString()));
        return result;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
