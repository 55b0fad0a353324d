package com.zaltavan.util;

import com.zaltavan.bean.TrackInfo;

/**
 * A tap on a package of the per-package logistics list.
 */
public interface OnTrackClickListener {
    void onTrackClick(TrackInfo track, int position);
}
