package com.zaltavan.api;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.network.AccountCenterApi;

/**
 * Asks whether the user is to be invited to rate the app.
 */
public class CommentCheckApi {

    /** The listener gets a Boolean: true when the invitation is to be shown. */
    public void checkComment(String provinceId, ApiListener listener) {
        Venus.create(AccountCenterApi.class).checkComment(provinceId).enqueue(listener);
    }
}
