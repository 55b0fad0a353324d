package com.zaltavan.library.log;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's shared thread pools: one for short jobs, one for background work, one for downloads,
 * and the main thread as an executor.
 */
public class ThreadManager {

    /** Daemon threads, so that pending work never keeps the process alive. */
    private static final ThreadFactory DAEMON_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zaltavan-worker");
            thread.setDaemon(true);
            return thread;
        }
    };

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService commonExecutor = Executors.newFixedThreadPool(4, DAEMON_FACTORY);
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(DAEMON_FACTORY);
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2, DAEMON_FACTORY);
    private final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return commonExecutor;
    }

    public ExecutorService getCommonExecutor() {
        return commonExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
