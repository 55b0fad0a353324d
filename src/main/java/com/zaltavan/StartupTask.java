package com.zaltavan;

import android.os.Handler;

import com.zaltavan.db.AddressDbHelper;

/**
 * The loading screen's start work. Once attached to the screen's handler it checks the network:
 * without one the screen shows its network dialog, otherwise it gets message 0 and starts.
 * execute() then checks, off the main thread, that the application copied the address database.
 */
public class StartupTask {
    private final MainActivity activity;
    private Handler handler;

    public StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    public void attachHandler(Handler handler) {
        this.handler = handler;
        if (activity.isNetworkAvailable2()) {
            handler.sendEmptyMessage(0);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showDialog(R.id.check_net_dialog);
                }
            });
        }
    }

    public void execute() {
        if (handler != null && !AddressDbHelper.isAddressLoaded(activity)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.showDialog(R.id.database_copy_error_dialog);
                    }
                }
            });
        }
    }
}
