package com.zaltavan.cms.holder;

import android.content.Context;
import android.view.View;

import com.zaltavan.MainActivity;

/**
 * A CMS floor of the older home feed drawn as its name and entries.
 */
public class CmsOneViewHolder extends CmsFloorViewHolder {

    public CmsOneViewHolder(Context context, MainActivity activity, View itemView) {
        super(context, itemView);
    }
}
