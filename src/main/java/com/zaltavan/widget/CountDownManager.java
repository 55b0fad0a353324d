package com.zaltavan.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One clock for all countdown views: while any view is registered it ticks once a second on the
 * main thread and tells each registered view to refresh.
 */
public class CountDownManager {

    private static CountDownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CountDown> countDowns = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A copy, because a view that finishes unregisters itself while being told.
            for (CountDown countDown : new ArrayList<>(countDowns)) {
                countDown.onTick();
            }
            if (!countDowns.isEmpty()) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public static synchronized CountDownManager getInstance() {
        if (instance == null) {
            instance = new CountDownManager();
        }
        return instance;
    }

    public void register(CountDown countDown) {
        if (countDowns.contains(countDown)) {
            return;
        }
        countDowns.add(countDown);
        if (countDowns.size() == 1) {
            handler.postDelayed(tick, 1000L);
        }
    }

    public void unregister(CountDown countDown) {
        countDowns.remove(countDown);
        if (countDowns.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}
