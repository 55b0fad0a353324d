package com.zaltavan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppInfo;
import com.zenlavel.android.net.Venus;

/**
 * Runs the start-up work that waits for the privacy agreement: it hears the local broadcast
 * "com.zaltavan.init" (ZaltaVanApplication registers it), and the application calls initApp
 * directly when the agreement was given in an earlier run.
 */
public class InitAppReceiver extends BroadcastReceiver {

    public static final String ACTION_INIT = "com.zaltavan.init";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            initApp(context.getApplicationContext());
        }
    }

    /**
     * The start-up work that waits for the privacy agreement: the network client, if the
     * application has not set it up yet.
     */
    public static void initApp(Context context) {
        initNetwork(context);
    }

    /**
     * Sets up the network client (a repeated call replaces it); the launcher's upgrade check and
     * start-up pictures need it before any agreement is asked for.
     */
    public static synchronized void initNetwork(Context context) {
        String channel = AppInfo.getChannelName();
        Venus.init(context.getApplicationContext(), ServerAddress.apiBaseUrl(),
                channel == null ? "" : channel, null);
    }

    /**
     * Asks the receiver registered in the application to run the start-up work.
     */
    public static void register(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_INIT));
    }
}
