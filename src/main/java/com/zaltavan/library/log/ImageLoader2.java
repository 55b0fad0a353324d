package com.zaltavan.library.log;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.r.d.k_2;
import com.bumptech.glide.o.c_2;
import com.bumptech.glide.o.g_2;
import com.bumptech.glide.o.h_2;
import com.zaltavan.library.DrawableIds;
import com.zaltavan.library.base.LibraryInitializer;

import h.a.a.a.b_2;

/**
 * 加载图片
 *
 */
public class ImageLoader2 {

    /**
     * Mutable globals; options built after a change pick up the new resource.
     */
    public static int placeholderRes = DrawableIds.placeholder;
    public static int errorRes = DrawableIds.placeholder;

    private static h_2 croppedOptions() {
        return new h_2()
                .T(placeholderRes)
                .i(errorRes)
                .d();
    }

    private static h_2 circleOptions() {
        return new h_2()
                .c0(new k_2())
                .T(placeholderRes)
                .i(placeholderRes);
    }

    private static h_2 defaultOptions() {
        return new h_2()
                .T(placeholderRes)
                .i(errorRes);
    }

    /**
     * The rounded transform uses margin 0 and the given corner type.
     */
    private static h_2 roundedOptions(int cornerRadius, b_2.b_3 cornerType) {
        return (h_2) new h_2()
                .T(placeholderRes)
                .c0(new b_2(cornerRadius, 0, cornerType))
                .i(placeholderRes);
    }

    private static h_2 resourceOptions(@DrawableRes int placeholderRes,
                                                 @DrawableRes int errorRes) {
        h_2 options = new h_2();
        // A 0 resource id means no placeholder or error image is set.
        if (placeholderRes != 0) {
            options.T(placeholderRes);
        }
        if (errorRes != 0) {
            options.i(errorRes);
        }
        return options;
    }

    public static c_2<Bitmap> loadBitmapSize(String url, int w, int h) {
        // Loads a bitmap at w by h pixels off the view; the future blocks when get is called.
        i_2<Bitmap> bitmapRequest = com.bumptech.glide.b_2.t(LibraryInitializer.getContext()).f();
        bitmapRequest.w0(url);
        return bitmapRequest.p0(w, h);
    }

    public static void into(Object url, ImageView imageView,
                            h_2 options, g_2<Bitmap> listener) {
        // A null view is ignored, but the other load methods pass it to Glide unchecked.
        if (imageView == null) {
            return;
        }

        // Integer sources skip the options and listener, so the placeholder, transforms and
        // callbacks do not apply.
        if(url instanceof Integer) {
            com.bumptech.glide.b_2
                    .t(LibraryInitializer.getContext())
                    .r(url)
                    .t0(imageView);
        } else {
            if(listener == null) {
                com.bumptech.glide.b_2
                        .t(LibraryInitializer.getContext())
                        .r(url)
                        .a(options)
                        .t0(imageView);
            } else {
                // With a listener the image is decoded as a Bitmap so the listener's Bitmap type
                // matches.
                i_2<Bitmap> bitmapRequest = com.bumptech.glide.b_2
                        .t(LibraryInitializer.getContext())
                        .f();
                bitmapRequest.v0(url);
                i_2 bi = bitmapRequest.a(options);
                bi.h0(listener);
                bi.t0(imageView);
            }
        }
    }

    public static void load(Object url, ImageView imageView) {
        into(url, imageView, defaultOptions(), null);
    }

    public static void loadWithListener(Object url, ImageView imageView, g_2<Bitmap> listener) {
        into(url, imageView, defaultOptions(), listener);
    }

    public static void loadCropped(Object url, ImageView imageView) {
        into(url, imageView, croppedOptions(), null);

    }

    public static void loadWithTransform(Object url, ImageView imageView, boolean isCircle) {
        if (isCircle) {
            into(url, imageView, circleOptions(), null);
        } else {
            into(url, imageView, defaultOptions(), null);
        }
    }

    public static void loadRoundedCorner(Object url, ImageView imageView,
                                         int cornerRadius, CornerPosition cornerPosition) {
        if (cornerRadius > 0) {
            // Crops first, then rounds the corners, so the corners fit the cropped image; any
            // position other than Top rounds all corners.
            com.bumptech.glide.load.h_2 cropTransform = new com.bumptech.glide.load.h_2<>(
                    new com.bumptech.glide.load.r.d.i_2(),
                    new b_2(
                            cornerRadius, 0,
                            cornerPosition == CornerPosition.Top ? b_2.b_3.TOP : b_2.b_3.ALL));
            com.bumptech.glide.b_2.t(LibraryInitializer.getContext())
                    .r(url)
                    .T(placeholderRes)
                    .i(placeholderRes)
                    .c0(cropTransform)
                    .t0(imageView);
        } else {
            into(url, imageView, defaultOptions(), null);
        }

    }

    public static void loadRounded(Object url, ImageView imageView,
                                   int cornerRadius, CornerPosition cornerPosition) {
        // A radius of 0 or below falls back to default loading without rounding.
        if (cornerRadius > 0) {
            b_2.b_3 type = b_2.b_3.ALL;
            if (cornerPosition == CornerPosition.Top) {
                type = b_2.b_3.TOP;
            }
            com.bumptech.glide.b_2.t(LibraryInitializer.getContext())
                    .r(url)
                    .a(roundedOptions(cornerRadius, type))
                    .t0(imageView);
        } else {
            into(url, imageView, defaultOptions(), null);
        }
    }

    public static void loadWithRes(Object url, ImageView imageView,
                                   @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        into(url, imageView, resourceOptions(placeholderRes, errorRes), null);
    }

    /**
     * No placeholder or error image is set for GIFs.
     */
    public static void loadGif(Object url, ImageView imageView) {
        i_2<com.bumptech.glide.load.r.h.c_2> gifRequest =
                com.bumptech.glide.b_2
                        .t(LibraryInitializer.getContext())
                        .m();
        gifRequest.v0(url);
        gifRequest.t0(imageView);
    }

    public enum CornerPosition {
        Top, All
    }

}
