// WMRouter stand-in (not served by Maven Central): a handler that opens the activity of the intent
// that createIntent builds, with the request's extras, flags and request code.
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public abstract class AbsActivityHandler extends UriHandler {

    public static final String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    public static final String FIELD_START_ACTIVITY_FLAGS = "com.sankuai.waimai.router.activity.flags";
    public static final String FIELD_REQUEST_CODE = "com.sankuai.waimai.router.activity.request_code";
    public static final String FIELD_START_ACTIVITY_ANIMATION = "com.sankuai.waimai.router.activity.animation";

    protected abstract Intent createIntent(UriRequest request);

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        Intent intent = createIntent(request);
        if (intent == null || intent.getComponent() == null) {
            callback.onComplete(UriResult.CODE_ERROR);
            return;
        }
        intent.setData(request.getUri());
        callback.onComplete(startActivity(request, intent));
    }

    /** Starts the activity with the request's extras and flags; answers a UriResult code. */
    public static int startActivity(UriRequest request, Intent intent) {
        Context context = request.getContext();
        Bundle extra = request.getField(Bundle.class, FIELD_INTENT_EXTRA);
        if (extra != null) {
            intent.putExtras(extra);
        }
        Integer flags = request.getField(Integer.class, FIELD_START_ACTIVITY_FLAGS);
        if (flags != null) {
            intent.setFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Integer requestCode = request.getField(Integer.class, FIELD_REQUEST_CODE);
        try {
            if (requestCode != null && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            int[] animation = request.getField(int[].class, FIELD_START_ACTIVITY_ANIMATION);
            if (animation != null && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(animation[0], animation[1]);
            }
            return UriResult.CODE_SUCCESS;
        } catch (ActivityNotFoundException e) {
            return UriResult.CODE_NOT_FOUND;
        } catch (SecurityException e) {
            return UriResult.CODE_FORBIDDEN;
        }
    }
}
