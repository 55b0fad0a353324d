/*
 * Wraps native AES routines loaded from the paf library, always using the fixed AES_IV. encrypt
 * zero-pads the input bytes to a multiple of 16 before the native call and returns the ciphertext.
 * decrypt pads its input the same way, decrypts natively, strips trailing zero bytes and decodes
 * the rest as UTF-8. It returns an empty string when the native call reports failure.
 */
package com.jallelia.sdk.common.utils;

import java.io.UnsupportedEncodingException;

public class PACrypto {

	static {
		System.loadLibrary("paf");
	}
	
	public static final byte[] AES_IV = new byte[] {0x35, 0x35, 0x43, 0x39, 0x33, 0x30, 0x44, 0x38, 0x32, 0x37, 0x42, 0x44, 0x41, 0x42, 0x46, 0x44};
	public native void test();
	
	public byte[] encrypt(String input, String key) {
		byte[] byte_input = input.getBytes();
		if ( (byte_input.length % 16) != 0 ) {
			// Example: a 20-byte input grows to 20 + (16 - 4) = 32 bytes, with the 12 added bytes
			// left as zeros.
			byte[] temp = new byte[byte_input.length + (16 - (byte_input.length % 16))];
			System.arraycopy(byte_input, 0, temp, 0, byte_input.length);
			byte_input = temp;
		}
		byte[] encrypt_output = new byte[byte_input.length];
		
		// The native call fills encrypt_output in place, so the array returned is whatever it
		// wrote there.
		aesEncrypt(byte_input, encrypt_output, key, AES_IV);
		
		return encrypt_output;
	}
	
	public String decrypt(byte[] output, String key) {
		if ( (output.length % 16) != 0 ) {
			byte[] temp = new byte[output.length + (16 - (output.length % 16))];
			System.arraycopy(output, 0, temp, 0, output.length);
			output = temp;
		}
		byte[] decrypt_input = new byte[output.length];
		
		boolean result = aesDecrypt(output, decrypt_input, key, AES_IV);
		
		String str = "";
		
		if ( result ) {
			// Scans backwards for the last non-zero byte, which undoes the zero padding; if every
			// byte is zero, index keeps the full length.
			int index = decrypt_input.length;
			
			// strip trailing zero padding
			for ( int i = index - 1; i > -1; --i ) {
				if ( decrypt_input[i] != 0x0 ) {
					index = i + 1;
					break;
				}
			}
			
			try {
				str = new String(decrypt_input, 0, index, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		
		return str;
	}
	
	private native boolean aesEncrypt(byte[] byte_clear, byte[] ba_encrypted, String arg_key, byte[] arg_iv);
	
	public native boolean aesDecrypt(byte[] input, byte[] ba_decrypted, String arg_key, byte[] arg_iv);
}
