/*
 * Callback that ListenerQueue calls with the completed task after polling the listener off its
 * queue.
 */
package app.gms.tasks;

import androidx.annotation.NonNull;

interface TaskListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
