package com.zaltavan.push.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltavan.bean.CacheItem;
import com.zaltavan.util.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the device is (the region the home screen shows) and the queue of push messages that wait
 * for it.
 */
public class PushHelper {

    public interface PushCallback {
        void onSuccess(Object msg);

        void onError(String errorCode, String errorMsg);
    }

    public interface ReloadCallback {
        void onReload();
    }

    private static PushHelper instance;

    private final List<CacheItem> queue = new ArrayList<>();

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    /** Locates the device; the callback hears once the located (or fallback) region is set. */
    public void loadRegion(Context context, final ReloadCallback callback) {
        locate(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                callback.onReload();
                return true;
            }
        });
    }

    /** Locates the device again; the callback, when given, gets the located province. */
    public void requestRegion(Context context, final PushCallback callback) {
        locate(context, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (callback != null) {
                    callback.onSuccess(msg.obj);
                }
                return true;
            }
        });
    }

    private void locate(Context context, Handler.Callback answer) {
        LocationManager locationManager = new LocationManager(context);
        locationManager.setHandler(new Handler(Looper.getMainLooper(), answer));
        locationManager.startLocation();
    }

    /**
     * Shows the message at index; the ones after it wait for showNext. Confirming a message
     * answers onSuccess with it.
     */
    public void showQueue(Context context, List<CacheItem> items, int index, PushCallback callback) {
        queue.clear();
        if (index < items.size()) {
            queue.addAll(items.subList(index, items.size()));
        }
        showNext(context, callback);
    }

    public void showNext(Context context, final PushCallback callback) {
        if (queue.isEmpty()) {
            return;
        }
        final CacheItem item = queue.remove(0);
        new AlertDialog.Builder(context)
                .setMessage(item.content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    }
                })
                .show();
    }
}
