package com.zaltavan.cms;

/**
 * Work the home screen runs once a sign-in has finished.
 */
public interface PendingTask {
    void run();
}
