// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here: no push server is reached, so no
// client id is issued and no message arrives; feedback on a message is refused.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        initialized = true;
    }

    /** Feedback goes to the push server, which isn't there: nothing is sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
