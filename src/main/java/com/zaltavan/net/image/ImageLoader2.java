/*
 * Thin entry points that rewrite an image URL with the OSS webp suffix and pass it to the
 * library-level loader. Calls with no context are dropped, and the plain load also drops blank
 * URLs.
 */
package com.zaltavan.net.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.zaltavan.util.StringUtils;

public class ImageLoader2 {

    public static void load(Context context, String url, final ImageView imageView) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (context == null) {
            return;
        }
        url = OssImageLoader.appendOssSuffix(url);
        com.zaltavan.library.log.ImageLoader2.load(url, imageView);
    }

    public static void loadWithSize(Context context, String url, final ImageView imageView, int width, int height) {
        if (context == null) {
            return;
        }
        // Skips loading into an Activity that is already destroyed, on API levels above 17.
        if (Build.VERSION.SDK_INT > 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            url = OssImageLoader.appendOssSuffix(url);
            com.zaltavan.library.log.ImageLoader2.loadWithRes(url, imageView, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
