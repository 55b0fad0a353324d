package com.valvabex.pluginboard.tools.commons;

/**
 * Base64 of the plugin board's sign tools (keys and signatures), standard alphabet.
 */
public class Base64 {

	public static byte[] decodeBase64(String base64) {
		return java.util.Base64.getMimeDecoder().decode(base64);
	}

	public static String encodeBase64String(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
