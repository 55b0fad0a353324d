/*
 * A bound service that hands each client an empty LocalBinder and, when a client unbinds, asks the
 * shared BadgeManager to remove the badge views for this service. The manager is fetched in
 * onCreate, so onUnbind depends on onCreate having already run.
 */
package com.zaltavan.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DuokebaoWidgetService extends Service {
    public class LocalBinder extends Binder {
    }

    /**
     * Static, so every instance of the service shares the one BadgeManager that onCreate fetches.
     */
    private static BadgeManager manager;
    private Handler handler;
    private static String startValue = "0";
    private static String endValue;
    private String lock = new String("lock");


    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, which has no methods, so a client learns only that the
        // bind succeeded.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = BadgeManager.getInstance();
        handler = new ServiceHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passes this service as the context whose badge views the manager removes.
        manager.removeBadgeViews(DuokebaoWidgetService.this);
        return super.onUnbind(intent);
    }

    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    manager.updateBadge(DuokebaoWidgetService.this, Integer.parseInt(startValue), Integer.parseInt
                            (endValue));
                case 1:
                    manager.resetBadgeCount();
            }
        }
    }

}
