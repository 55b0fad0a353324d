/*
 * Bound service stub that does no work on creation and always returns a null binder, so clients
 * cannot bind to it.
 */
package com.zaltavan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class InitAppService extends Service{
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
