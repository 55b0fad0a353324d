package com.zaltavan.guide.homechange;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;

/**
 * Loads the pictures of the home banners with their corners rounded by 6dp, like the banner's own
 * outline.
 */
public class HomeChangeCornerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader2.loadRoundedCorner(path, imageView, DensityUtils.dpToPxApp(6.0F), ImageLoader2.CornerPosition.All);
    }
}
