package com.valvabex.hybridframe_support.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

/**
 * Decodes the app list and app manifests the hybrid frame downloads: Base64 of RSA blocks,
 * decrypted with the public key "rsapublickey" of hybridframe.properties. Text that is not
 * encrypted (plain JSON), or any text when no key is configured, is returned as it is.
 */
public class RSAEncrypt {

	private static final String KEY_PUBLICKEY = "rsapublickey";

	private PublicKey publicKey;

	public RSAEncrypt() {
		try {
			Properties p = new Properties();
			p.load(RSAEncrypt.class.getClassLoader().getResourceAsStream("hybridframe.properties"));
			String key = p.getProperty(KEY_PUBLICKEY);
			if (!TextUtils.isEmpty(key)) {
				publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			}
		} catch (Exception e) {
			publicKey = null;
		}
	}

	public String decodeStr(String str) {
		if (TextUtils.isEmpty(str) || publicKey == null) {
			return str;
		}
		String trimmed = str.trim();
		if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
			return str;
		}
		try {
			byte[] data = Base64.decode(trimmed, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			int block = (((java.security.interfaces.RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}
	}
}
