// Stand-in for Fresco (com.facebook.drawee, com.facebook.fresco): the real one is served, but its modules come as
// AARs that Maven resolves as jars, it starts SoLoader (which fails under Robolectric) and its image pipeline needs
// Android native libraries; here the drawee view is an ImageView that shows res:// and local images itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image from a URI: res://package/id as that drawable, file and content URIs as the
 * system ImageView does; network images are not fetched.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (NumberFormatException e) {
                setImageDrawable(null);
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            setImageDrawable(null);
        } else {
            super.setImageURI(uri);
        }
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }
}
