/*
 * Computes MD5 digests as lower-case hexadecimal. md5File hashes a whole file through a read-only
 * memory mapping and returns 32 characters. md5 hashes a string's bytes and returns only the
 * middle 16 characters. Each returns null when its caught exceptions occur.
 */
package com.zaltavan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {


    /**
     * 对文件全文生成MD5摘要
     * @param file  要加密的文件
     * @return MD5摘要码
     */
    public static String md5File(File file) throws FileNotFoundException {
        // The stream is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller instead of returning null. The finally block closes the stream on both
        // success and failure.
        FileInputStream fis = new FileInputStream (file);
        try {
            // The whole file, from offset 0 to file.length(), is mapped and fed to the digest in a
            // single update.
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5  = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte[] bytes = md5.digest();
            StringBuffer stringBuffer = new StringBuffer();
            String temp;
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, and one-digit results get a
                // leading zero. For example, byte -1 becomes "ff" and byte 10 becomes "0a".
                temp = Integer.toHexString(bytes[i] & 0xFF);
                if(temp.length() == 1){
                    stringBuffer.append("0");
                }
                stringBuffer.append(temp);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * MD5 加密
     *
     * @param plainText would be encrypted content.
     * @return return content encrypted with MD5
     */
    public static String md5(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null plainText throws, because only
            // NoSuchAlgorithmException is caught.
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Adding 256 performs the same unsigned conversion as masking: -16 becomes 240,
                // printed as "f0". Values below 16 get a leading zero.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            //取中间16位
            return buf.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
