/*
 * Queues completion listeners and runs them in FIFO order, with only one thread draining at a
 * time. A single lock guards the queue and the running flag, and each listener is called outside
 * that lock.
 */
package app.gms.tasks;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue<TResult> {
    private final Object lock = new Object();
    private Queue<TaskListener<TResult>> queue;
    private boolean running;

    public final void add(@NonNull TaskListener<TResult> listener) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<TaskListener<TResult>>();
            }
            queue.add(listener);
        }
    }

    public final void dispatch(@NonNull Task<TResult> task) {
        synchronized (lock) {
            // A null queue means nothing was ever added. If another thread is already draining,
            // this call returns at once, and that thread will also poll any listener queued in the
            // meantime.
            if (queue == null || running) {
                return;
            }
            running = true;
        }
        // Listeners are called outside the lock.
        while (true) {
            TaskListener<TResult> taskListener;
            synchronized (lock) {
                taskListener = queue.poll();
                if (taskListener == null) {
                    // The flag is cleared in the same locked step that finds the queue empty, so a
                    // listener added afterwards sees running as false and its own dispatch drains
                    // it.
                    running = false;
                    return;
                }
            }
            taskListener.onComplete(task);
        }
    }
}
