// WMRouter stand-in (not served by Maven Central): opens one activity class, for an activity that
// carries @RouterUri.
package com.sankuai.waimai.router.activity;

import android.content.Intent;

import com.sankuai.waimai.router.core.UriRequest;

public class ActivityClassHandler extends AbsActivityHandler {

    private final Class<?> mActivityClass;

    public ActivityClassHandler(Class<?> activityClass) {
        mActivityClass = activityClass;
    }

    @Override
    protected Intent createIntent(UriRequest request) {
        return new Intent(request.getContext(), mActivityClass);
    }

    @Override
    public String toString() {
        return mActivityClass.getName();
    }
}
