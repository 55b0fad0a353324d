/*
 * Creates and checks SHA1withRSA signatures over UTF-8 text, with keys and signatures passed as
 * Base64 strings. sign decodes a PKCS#8 private key and Base64-encodes the signature bytes.
 * verifySign decodes an X.509 public key and the Base64 signature. All exceptions are caught and
 * printed, never thrown: sign then returns "" and verifySign returns false.
 */
package com.valvabex.pluginboard.portals;

import com.valvabex.pluginboard.tools.commons.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class SignUtils {

	/**
	 * 加密算法RSA
	 */
	public static final String ALGORITHM = "RSA";

	/**
	 * 使用SHA1WithRSA算法进行签名
	 * 
	 * @param data
	 * @param private_key
	 * @return
	 */
	private static byte[] signatureBySHA1WithRSA(byte[] data, PrivateKey private_key) {
		// Stays null if any step throws, for example when the key cannot sign.
		byte[] s = null;
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(private_key);
			signature.update(data);
			s = signature.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 验证数字签名
	 * 
	 * @param data
	 * @param sign
	 * @param publickEY
	 * @return
	 */
	private static Boolean verifySignature(byte[] data, byte[] sign, PublicKey publickEY) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(publickEY);
			signature.update(data);
			// An exception from any step, such as an invalid key, is printed and gives false.
			return signature.verify(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 签名
	 * 
	 * @param content
	 * @param privateKey
	 * @return
	 */
	public static String sign(String content, String privateKey) {
		// Stays "" when decoding or parsing the key throws, so callers must check for an empty
		// result.
		String s = "";
		try {
			byte[] pKey = Base64.decodeBase64(privateKey);
			PKCS8EncodedKeySpec key_spec = new PKCS8EncodedKeySpec(pKey);
			KeyFactory key_factory = KeyFactory.getInstance(ALGORITHM);

			PrivateKey private_key = key_factory.generatePrivate(key_spec);
			// The content is always encoded as UTF-8, so the verifier must use the same bytes for
			// the same text.
			s = Base64.encodeBase64String(signatureBySHA1WithRSA(content.getBytes(Charset.forName("UTF-8")), private_key));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 验签
	 * 
	 * @param signature
	 * @param content
	 * @param ali_public_key
	 */
	public static Boolean verifySign(String signature, String content, String ali_public_key) {
		// Stays false when the key or signature cannot be decoded, or when the check itself fails.
		Boolean flag = false;
		try {
			byte[] pKey = Base64.decodeBase64(ali_public_key);
			X509EncodedKeySpec key_spec = new X509EncodedKeySpec(pKey);
			KeyFactory key_factory = KeyFactory.getInstance(ALGORITHM);

			PublicKey public_key = key_factory.generatePublic(key_spec);
			flag = verifySignature(content.getBytes(Charset.forName("UTF-8")), Base64.decodeBase64(signature), public_key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
