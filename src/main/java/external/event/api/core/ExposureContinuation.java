package external.event.api.core;

import io.reactivex.rxjava3.core.Observer;

/** What runs once an exposure report is sent: it observes the upload's answer. */
public interface ExposureContinuation<T> extends Observer<T> {
}
