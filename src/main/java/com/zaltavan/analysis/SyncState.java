/*
 * Serializable sync counters: a last time value plus pending and retry counts.
 */
package com.zaltavan.analysis;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncState implements Serializable {
    public SyncState() {
        new ArrayList<>();
    }

    public long lastTime;
    public int pendingCount;
    public int retryCount;
}
