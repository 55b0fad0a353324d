/*
 * Computes an HMAC-MD5 over a timestamp-prefixed string and returns it Base64-encoded. hmacBase64
 * builds the input, hmacMd5 performs the keyed double hash, and md5 supplies each single digest.
 */
package com.zaltavan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * HmacMD5算法实现
 */
public class HmacUtil {
    /**
     * @param key
     *            密钥
     * @param value
     *            待处理的数据
     */
    public static byte[] hmacMd5(byte[] key, byte[] value) throws NoSuchAlgorithmException {
        // The 64-byte pads match MD5's block size. 0x36 is XORed with the key for the inner hash
        // and 0x5c for the outer hash.
        byte k_ipad[] = new byte[64];
        byte k_opad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_ipad[i] = 0x36;
            k_opad[i] = 0x5c;
        }
        byte[] temp = new byte[64]; // 用于存放异或后的结果
        // A key longer than one block is first hashed to 16 bytes. For example, an 80-byte key
        // becomes 16 bytes, and then 48 zero bytes pad it to 64.
        if (key.length > 64)
            key = md5(key);// 如果密钥长度>64,则把使用MD5变成128位
        for (int i = 0; i < key.length; i++)
            // 把密钥填充到temp中
            temp[i] = key[i];
        for (int i = key.length; i < 64; i++)// 不足64补0
            temp[i] = 0;
        byte[] k_ipad_temp = new byte[64];// 跟内部填充异或后的结果
        for (int i = 0; i < 64; i++)
            k_ipad_temp[i] = (byte) (temp[i] ^ k_ipad[i]);
        // The inner input is the padded key XOR ipad followed by the data, so 10 data bytes give a
        // 74-byte input.
        byte[] msg_k_ipad = new byte[value.length + 64];
        for (int i = 0; i < 64; i++)
            msg_k_ipad[i] = k_ipad_temp[i];
        for (int i = 0; i < value.length; i++)
            msg_k_ipad[i + 64] = value[i];
        byte[] hmac = md5(msg_k_ipad);
        byte[] k_opad_temp = new byte[64];// 跟外部填充异或后的结果
        for (int i = 0; i < 64; i++)
            k_opad_temp[i] = (byte) (temp[i] ^ k_opad[i]);
        // The outer input is key XOR opad plus the 16-byte inner digest, always 80 bytes. Its MD5
        // is the 16-byte result.
        byte[] hmacTemp = new byte[hmac.length + 64];
        for (int i = 0; i < 64; i++)
            hmacTemp[i] = k_opad_temp[i];
        for (int i = 0; i < hmac.length; i++)
            hmacTemp[i + 64] = hmac[i];
        hmac = md5(hmacTemp);
        return hmac;
    }

    /**
     * @Title: hmacBase64
     * @Description: (对数据做HmacMD5运算并进行BASE64编码)
     * @param key
     *            密钥
     * @param timestamp
     *            时间戳
     * @param data
     *            待加密的参数
     * @返回类型 String
     */
    public static String hmacBase64(String key, String timestamp, String data) {
        // The timestamp goes first, so "123" and "abc" hash "123abc". A success yields 24 Base64
        // characters from the 16-byte digest. Any failure prints the stack trace and returns null,
        // so callers must handle null.
        String sourceData = timestamp + data;
        try {
            byte[] enData = hmacMd5(key.getBytes(), sourceData.getBytes("UTF-8"));
            byte[] encodeData = Base64.encodeBase64(enData);
            return new String(encodeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param md
     *            消息摘要
     * @return byte[] 消息摘要的MD5值
     */
    private static byte[] md5(byte[] md) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(md);
        return md5.digest(); // 返回md5算法后的摘要
    }
}
