/*
 * Producer-side handle that owns one TaskImpl and forwards each call to it. The plain setters
 * throw if the task is already complete, while the try forms return false instead.
 */
package app.gms.tasks;

import androidx.annotation.NonNull;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * Package-private, so only code in app.gms.tasks can reach the task this source completes.
     */
    TaskImpl<TResult> getTask() {
        return task;
    }

    public void setException(@NonNull Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult tResult) {
        task.setResult(tResult);
    }

    public boolean trySetException(@NonNull Exception exception) {
        return task.trySetException(exception);
    }

    public boolean trySetResult(TResult tResult) {
        return task.trySetResult(tResult);
    }
}
