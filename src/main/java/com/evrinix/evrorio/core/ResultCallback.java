package com.evrinix.evrorio.core;

/**
 * Result of a request of the video consult module.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
