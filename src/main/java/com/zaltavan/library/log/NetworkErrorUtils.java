/*
 * Treats a throwable as a network failure when it is a connect, unknown-host or socket-timeout
 * exception or a subclass of one; anything else, including null, is false.
 */
package com.zaltavan.library.log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkErrorUtils {

    public static boolean isNetworkError(Throwable throwable) {
        return throwable instanceof ConnectException
                || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException;
    }

}
