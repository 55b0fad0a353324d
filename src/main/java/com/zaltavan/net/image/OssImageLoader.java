package com.zaltavan.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.report.LogReporter;
import com.zaltavan.util.StringUtils;

import e.q.a.t;
import e.q.a.x;

import java.util.Calendar;

public final class OssImageLoader {
    public static  int placeholder = R.drawable.im_default_loading_big;
    public static  int errorImage = R.drawable.im_default_loading_big;
    public static String ossSuffix = "x-oss-process=image/format,webp";

    // 在图片地址后追加 OSS 处理参数（转为 webp）
    public static String appendOssSuffix(String url) {
        // Picks "&" when the URL already has a query, so "a.jpg?w=1" becomes
        // "a.jpg?w=1&x-oss-process=image/format,webp".
        return url + (url.indexOf("?") != -1 ? "&" : "?") + ossSuffix;
    }

    public static void init(Context appContext) {
        // Built from the application context so the global instance does not hold an Activity.
        t.b_2 builder = new t.b_2(appContext.getApplicationContext());
        // 图片加载失败时上报
        builder.b(new t.d_2() {
            @Override
            public void a(t picasso, Uri uri, Exception exception) {
                // Each failed image is reported with a timestamp, the URI, type "img", code "-1"
                // and the exception message, or empty text when there is none.
                LogReporter.getInstance().reportError(
                        DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(),
                        uri.toString(),
                        "img",
                        "-1",
                        exception == null ? "" : exception.getMessage());
            }
        });
        // Installs the built instance globally; call once before any load in this class.
        t.o(builder.a());
    }

    public static void load(final Context context, String url, final ImageView imageView) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        url = appendOssSuffix(url);
        // Blank URLs return early, so no placeholder or error image is set for them.
        x request = t.r(context).l(url);
        request.h(placeholder);
        request.b(errorImage);
        request.d(imageView);
    }

    public static void loadWithError(final Context context, String url, final ImageView imageView, int errorImg) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        url = appendOssSuffix(url);
        // An errorImg of 0 means no error drawable is set.
        if (errorImg != 0) {
            x request = t.r(context)
                    .l(url);
            request.b(errorImg);
            request.d(imageView);
        } else {
            x request = t.r(context)
                    .l(url);
            request.d(imageView);
        }
    }

    public static void loadWithSize(final Context context, String url,
                                    final ImageView imageView, int reqWidth, int reqHeight) {
        loadWithSizeAndPlaceholders(context, url, imageView, placeholder, errorImage, reqWidth, reqHeight);
    }

    public static void loadWithSizeAndPlaceholders(final Context context, String url,
                                                   final ImageView imageView, int placeholdersImg, int errorImg,
                                                   int reqWidth, int reqHeight) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        url = appendOssSuffix(url);
        x request = t.r(context).l(url);
        // Resizes to the requested width and height before the placeholder and error images are
        // applied.
        request.i(reqWidth, reqHeight);
        request.h(placeholdersImg);
        request.b(errorImg);
        request.d(imageView);
    }
}
