/*
 * Formats byte counts as MB or KB text, shrinks a bitmap's pixel dimensions until its quality-100
 * JPEG encoding is at most 32768 bytes, and decodes Base64 text into a bitmap. compressBitmap
 * calls formatSize to log the encoded size before and after shrinking.
 */
package com.zaltavan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.zaltavan.library.log.Logger;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

public class BitmapUtils {


    /**
     * 根据图片大小返回文件的适应单位
     */
    public static String formatSize(long size) {
        // Both divisions keep two decimals with ROUND_UP, so any remainder raises the last digit:
        // 1048577 bytes gives 1.01, which is above 1 and prints "1.01MB". Exactly 1048576 bytes
        // gives 1.00, which is not above 1, so it falls to the KB branch as "1024.0KB".
        BigDecimal sizeM = new BigDecimal(size);
        float sizeMb = sizeM.divide(new BigDecimal(1024 * 1024),
                2, BigDecimal.ROUND_UP).floatValue();
        if (sizeMb > 1) {
            return sizeMb + "MB";
        } else {
            BigDecimal sizeK = sizeM.divide(new BigDecimal(1024),
                    2, BigDecimal.ROUND_UP);
            return sizeK.floatValue() + "KB";
        }
    }

    /**
     * 分步压缩Bitmap适应图片大小32k
     */
    public static byte[] compressBitmap(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first quality-100 JPEG pass only measures the encoded size. The bitmap is then
        // rebuilt from those JPEG bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Logger.info("-----图片未压缩前的大小:" + formatSize(baos.toByteArray().length));
        Bitmap bitmapToCompress = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
        // The side scale is the square root of the size ratio, so scaling both sides changes the
        // pixel count by that ratio. For example, 131072 bytes gives sqrt(32768/131072)=0.5, which
        // leaves a quarter of the pixels. An encoding already under 32768 bytes gives a scale
        // above 1, which enlarges the bitmap.
        float scale = (float) Math.sqrt(1024 * 32 / (float) baos.toByteArray().length);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmapToCompress, 0, 0,
                bitmapToCompress.getWidth(), bitmapToCompress.getHeight(), matrix, true);
        baos.reset();
        result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //如果还不达标就分步压缩
        while (baos.toByteArray().length > 1024 * 32) {
            // setScale replaces the reused matrix's scale rather than multiplying it. Each pass
            // therefore shrinks the previous result's sides by 0.8, keeping 0.64 of its pixels,
            // and the loop stops once the JPEG is at most 32768 bytes. JPEG quality stays 100
            // throughout.
            matrix.setScale(0.8f, 0.8f);
            result = Bitmap.createBitmap(result, 0, 0,
                    result.getWidth(), result.getHeight(), matrix, true);
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        Logger.info("-----------------图片压缩后的大小:" + formatSize(baos.toByteArray().length));
        return baos.toByteArray();
    }



    /**
     * 根据base64，返回bitmap
     */
    public static Bitmap decodeBase64(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            // Any exception during decoding is printed and null is returned. BitmapFactory also
            // yields null when the bytes are not a decodable image, so callers must handle null.
            e.printStackTrace();
        }
        return bitmap;

    }
}
