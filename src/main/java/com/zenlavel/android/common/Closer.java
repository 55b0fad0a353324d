package com.zenlavel.android.common;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Collects closeable resources and closes them quietly in the reverse order of registration; a
 * failure to close one does not stop the others.
 */
public final class Closer implements Closeable {

    private final Deque<Closeable> stack = new ArrayDeque<>(4);

    private Closer() {
    }

    public static Closer create() {
        return new Closer();
    }

    public <C extends Closeable> C register(C closeable) {
        if (closeable != null) {
            stack.addFirst(closeable);
        }
        return closeable;
    }

    @Override
    public void close() {
        while (!stack.isEmpty()) {
            Closeable closeable = stack.removeFirst();
            try {
                closeable.close();
            } catch (IOException ignored) {
                // the remaining resources are still closed
            }
        }
    }
}
