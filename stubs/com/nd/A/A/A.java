// Stand-in for the NetDragon request SDK (com.nd.A.A, minified names kept), which can't be had here: its server
// can't be reached, so each request ends, on the main thread, in the manager's error listener.
package com.nd.A.A;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** The request dispatcher. */
public class A {
    private static final A INSTANCE = new A();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> pending = new HashSet<>();
    private int nextId = 1;

    public static A B() {
        return INSTANCE;
    }

    /** Sends a request and returns its id; the answer comes later through the manager. */
    public synchronized int A(Object request, final F answer, Object tag, final G manager, Context context) {
        final int id = nextId++;
        pending.add(id);
        handler.post(() -> {
            synchronized (A.this) {
                if (!pending.remove(id)) {
                    return;
                }
            }
            for (G._G listener : manager.errorListeners) {
                listener.onProcessError(id, id, new IOException("server can't be reached"));
            }
        });
        return id;
    }

    /** Cancels a request. */
    public synchronized void A(int requestId, G manager) {
        pending.remove(requestId);
    }
}
