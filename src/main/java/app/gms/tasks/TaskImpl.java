/*
 * Holds one outcome, either a result or an exception, and notifies queued listeners through a
 * ListenerQueue once it is set. One lock guards complete, result and exception. Each setter marks
 * completion under that lock and dispatches only after releasing it, so listeners can call the
 * getters from inside onComplete.
 */
package app.gms.tasks;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

final class TaskImpl<TResult> extends Task<TResult> {
    private final ListenerQueue<TResult> dispatcher = new ListenerQueue<TResult>();
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * Throws via Preconditions.checkState when the task is complete, so the plain setters fail on a second call.
     */
    private final void checkNotComplete() {
        Preconditions.checkState(!complete, "Task is already complete");
    }

    public final void setException(@NonNull Exception exception) {
        // Null is rejected before the lock is taken, so a failed check leaves the task incomplete
        // and still settable.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            this.exception = exception;
        }
        dispatcher.dispatch(this);
    }

    public final void setResult(TResult tResult) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            // A null result is accepted and still counts as completion; only isComplete tells it
            // apart from a task that has not finished.
            result = tResult;
        }
        dispatcher.dispatch(this);
    }

    public final boolean trySetException(@NonNull Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            // The first completion wins. For example, after setException(e), trySetResult(r)
            // returns false, getResult stays null and getException still returns e.
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = exception;
        }
        dispatcher.dispatch(this);
        return true;
    }

    public final boolean trySetResult(TResult tResult) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = tResult;
        }
        dispatcher.dispatch(this);
        return true;
    }

    /**
     * A listener added after completion runs at once.
     */
    final void addListener(@NonNull TaskListener<TResult> listener) {
        // The listener is queued before the completion check. If a setter finishes in between,
        // either that setter's dispatch or the one below polls the listener, and polling removes
        // it, so it runs once.
        dispatcher.add(listener);
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        dispatcher.dispatch(this);
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /**
     * Returns null both before completion and after a failure, so callers check isComplete and
     * getException first.
     */
    public final TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
