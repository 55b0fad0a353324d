/*
 * Encodes a bitmap at quality 100 and keeps halving its dimensions until the encoded bytes fit
 * within maxSize.
 */
package com.zaltavan.library.log;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] compressToMaxSize(Bitmap bitmap, int maxSize, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Matrix matrix = new Matrix();

        bitmap.compress(format, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Each pass halves both sides, so 1000×800 goes to 500×400 and then to 250×200. If the
        // first encoding already fits, it is returned as is. The passed-in bitmap is not scaled in
        // place.
        while (bytes.length > maxSize) {
            //计算压缩的比率
            matrix.setScale(0.5f, 0.5f);
            //获取新的bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            baos.reset();
            bitmap.compress(format, 100, baos);
            bytes = baos.toByteArray();
        }
        return bytes;
    }

}
