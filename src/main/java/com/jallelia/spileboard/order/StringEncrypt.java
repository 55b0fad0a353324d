package com.jallelia.spileboard.order;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature of the demo's order request (signMethod SHA-256): the hex SHA-256 of the signed text
 * followed by "&" and the hex SHA-256 of the merchant key.
 */
public class StringEncrypt {

	public static String encryptRequest(String signStr, String merchantKey) throws UnsupportedEncodingException {
		return sha256(signStr + "&" + sha256(merchantKey == null ? "" : merchantKey));
	}

	private static String sha256(String text) throws UnsupportedEncodingException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
