/*
 * Callback pair for a request: a non-null body on success, or an error carrying codes and a
 * non-null throwable.
 */
package com.zenlavel.android.net;

import androidx.annotation.NonNull;

public interface ApiListener<T> {

    void onSuccess(@NonNull T body);

    void onError(String sysErrorCode, String rtnCode, @NonNull Throwable t);
}
