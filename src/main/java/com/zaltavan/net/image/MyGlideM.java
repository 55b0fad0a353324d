/*
 * Glide module that sets ARGB_8888 as the preferred decode format in the default request options
 * and registers no extra components.
 */
package com.zaltavan.net.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class MyGlideM implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        RequestOptions requestOptions = new RequestOptions();
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel, trading memory for
        // quality.
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
