package com.zenlavel.android.core.secure;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA decryption with a Base64 PKCS#8 private key. Data longer than one block is decrypted block
 * by block.
 */
public final class RSA {

    private static final String KEY_ALGORITHM = "RSA";
    private static final int MAX_DECRYPT_BLOCK = 128;

    private RSA() {
    }

    public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encryptedData.length; offset += MAX_DECRYPT_BLOCK) {
            int length = Math.min(MAX_DECRYPT_BLOCK, encryptedData.length - offset);
            out.write(cipher.doFinal(encryptedData, offset, length));
        }
        return out.toByteArray();
    }
}
