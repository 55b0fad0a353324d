/*
 * Static helpers over Glide. Each one picks a RequestOptions preset and usually funnels through
 * into(). Every request takes its context from LibraryInitializer.getContext(), so a context must
 * be registered before the first load. loadRoundedCorner and loadRounded with a positive radius,
 * loadGif and loadBitmapSize build their Glide requests directly instead of going through into().
 */
package com.zaltavan.library.log;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zaltavan.library.DrawableIds;
import com.zaltavan.library.base.LibraryInitializer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 加载图片
 *
 */
public class ImageLoader2 {

    /**
     * Public and mutable; the option factories read them each time they run, so a change affects
     * only later loads.
     */
    public static int placeholderRes = DrawableIds.placeholder;
    public static int errorRes = DrawableIds.placeholder;

    private static RequestOptions croppedOptions() {
        return new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .centerCrop();
    }

    /**
     * The error slot also uses placeholderRes, as roundedOptions does.
     */
    private static RequestOptions circleOptions() {
        return new RequestOptions()
                .transform(new CircleCrop())
                .placeholder(placeholderRes)
                .error(placeholderRes);
    }

    private static RequestOptions defaultOptions() {
        return new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes);
    }

    private static RequestOptions roundedOptions(int cornerRadius, RoundedCornersTransformation.CornerType cornerType) {
        return new RequestOptions()
                .placeholder(placeholderRes)
                .transform(new RoundedCornersTransformation(cornerRadius, 0, cornerType))
                .error(placeholderRes);
    }

    /**
     * A 0 id means no resource, so that slot stays unset. For example, (0, R) sets only the error
     * drawable.
     */
    private static RequestOptions resourceOptions(@DrawableRes int placeholderRes,
                                                 @DrawableRes int errorRes) {
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options.error(errorRes);
        }
        return options;
    }

    /**
     * Returns at once; the future's get() blocks until the bitmap has been decoded at w×h.
     */
    public static FutureTarget<Bitmap> loadBitmapSize(String url, int w, int h) {
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(LibraryInitializer.getContext()).asBitmap();
        return bitmapRequest.load(url).submit(w, h);
    }

    public static void into(Object url, ImageView imageView,
                            RequestOptions options, RequestListener<Bitmap> listener) {
        // A null ImageView makes the call a no-op.
        if (imageView == null) {
            return;
        }

        // An Integer source is loaded with no options, so presets, transforms and any listener are
        // not applied.
        if(url instanceof Integer) {
            Glide
                    .with(LibraryInitializer.getContext())
                    .load(url)
                    .into(imageView);
        } else {
            // Without a listener, the request is left to load as whatever Drawable Glide decodes.
            if(listener == null) {
                Glide
                        .with(LibraryInitializer.getContext())
                        .load(url)
                        .apply(options)
                        .into(imageView);
            } else {
                // asBitmap is needed so the RequestListener<Bitmap> matches the request type. The
                // listener sees the bitmap before the ImageView does.
                RequestBuilder<Bitmap> bitmapRequest = Glide
                        .with(LibraryInitializer.getContext())
                        .asBitmap();
                bitmapRequest = bitmapRequest.load(url);
                RequestBuilder<Bitmap> bi = bitmapRequest.apply(options);
                bi = bi.listener(listener);
                bi.into(imageView);
            }
        }
    }

    public static void load(Object url, ImageView imageView) {
        into(url, imageView, defaultOptions(), null);
    }

    /**
     * ViewFlyAnimator uses this to start its flight only once the image is ready.
     */
    public static void loadWithListener(Object url, ImageView imageView, RequestListener<Bitmap> listener) {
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
            // Center-crops first and then rounds, so the corners sit on the cropped image. Top
            // rounds only the top two corners; All or null rounds all four.
            MultiTransformation<Bitmap> cropTransform = new MultiTransformation<>(
                    new CenterCrop(),
                    new RoundedCornersTransformation(
                            cornerRadius, 0,
                            cornerPosition == CornerPosition.Top ? RoundedCornersTransformation.CornerType.TOP : RoundedCornersTransformation.CornerType.ALL));
            Glide.with(LibraryInitializer.getContext())
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .transform(cropTransform)
                    .into(imageView);
        } else {
            into(url, imageView, defaultOptions(), null);
        }

    }

    public static void loadRounded(Object url, ImageView imageView,
                                   int cornerRadius, CornerPosition cornerPosition) {
        // Same corner choice as loadRoundedCorner but with no center crop, so the whole image is
        // rounded as scaled.
        if (cornerRadius > 0) {
            RoundedCornersTransformation.CornerType type = RoundedCornersTransformation.CornerType.ALL;
            if (cornerPosition == CornerPosition.Top) {
                type = RoundedCornersTransformation.CornerType.TOP;
            }
            Glide.with(LibraryInitializer.getContext())
                    .load(url)
                    .apply(roundedOptions(cornerRadius, type))
                    .into(imageView);
        } else {
            // A radius of 0 or less falls back to a plain default load with no rounding.
            into(url, imageView, defaultOptions(), null);
        }
    }

    public static void loadWithRes(Object url, ImageView imageView,
                                   @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        into(url, imageView, resourceOptions(placeholderRes, errorRes), null);
    }

    public static void loadGif(Object url, ImageView imageView) {
        RequestBuilder<GifDrawable> gifRequest =
                Glide
                        .with(LibraryInitializer.getContext())
                        .asGif();
        // asGif forces GIF decoding and sets no placeholder or error drawable.
        gifRequest = gifRequest.load(url);
        gifRequest.into(imageView);
    }

    public enum CornerPosition {
        Top, All
    }

}
