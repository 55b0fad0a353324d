/*
 * Picasso-based image loading that first rewrites each URL through appendOssSuffix so the OSS
 * server returns webp, then applies placeholder, error and optional resize settings before loading
 * into an ImageView. init installs the process-wide Picasso instance with a failure listener that
 * reports each failed URL to LogReporter with a timestamp. It has to run before the first
 * Picasso.with call, otherwise that call creates a default instance without the listener. Every
 * load method ignores blank URLs.
 */
package com.zaltavan.net.image;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.ImageView;

import com.zaltavan.R;
import com.zaltavan.report.LogReporter;
import com.zaltavan.util.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;

public final class OssImageLoader {
    /**
     * Shared defaults used by load and loadWithSize; they are public and mutable, so changing them
     * affects all later calls.
     */
    public static  int placeholder = R.drawable.im_default_loading_big;
    public static  int errorImage = R.drawable.im_default_loading_big;
    public static String ossSuffix = "x-oss-process=image/format,webp";

    // 在图片地址后追加 OSS 处理参数（转为 webp）
    public static String appendOssSuffix(String url) {
        // Uses & when a query string already exists: "a.jpg" becomes
        // "a.jpg?x-oss-process=image/format,webp", while "a.jpg?w=1" becomes
        // "a.jpg?w=1&x-oss-process=image/format,webp".
        return url + (url.indexOf("?") != -1 ? "&" : "?") + ossSuffix;
    }

    public static void init(Context appContext) {
        Picasso.Builder builder = new Picasso.Builder(appContext.getApplicationContext());
        // 图片加载失败时上报
        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                // The reported fields are the current local time, the failed URI, a fixed category
                // and code, and the exception message, or an empty string when there is no
                // exception.
                LogReporter.getInstance().reportError(
                        DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(),
                        uri.toString(),
                        "img",
                        "-1",
                        exception == null ? "" : exception.getMessage());
            }
        });
        Picasso.setSingletonInstance(builder.build());
    }

    public static void load(final Context context, String url, final ImageView imageView) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        url = appendOssSuffix(url);
        RequestCreator request = Picasso.with(context).load(url);
        request.placeholder(placeholder);
        request.error(errorImage);
        request.into(imageView);
    }

    public static void loadWithError(final Context context, String url, final ImageView imageView, int errorImg) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        url = appendOssSuffix(url);
        // An errorImg of 0 means no error drawable is set; neither branch sets a placeholder.
        if (errorImg != 0) {
            RequestCreator request = Picasso.with(context)
                    .load(url);
            request.error(errorImg);
            request.into(imageView);
        } else {
            RequestCreator request = Picasso.with(context)
                    .load(url);
            request.into(imageView);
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
        RequestCreator request = Picasso.with(context).load(url);
        request.resize(reqWidth, reqHeight);
        request.placeholder(placeholdersImg);
        request.error(errorImg);
        request.into(imageView);
    }
}
