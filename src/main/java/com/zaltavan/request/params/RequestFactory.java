/*
 * Contract for building a Task from parameters, a parser, a main-thread Handler, a message code
 * and a JSON string.
 */
package com.zaltavan.request.params;

import android.os.Handler;

import com.zaltavan.util.BaseParser;

public interface RequestFactory {
    Task createRequest(Params params, final BaseParser parse, final Handler mainHandler,
                       final int what, final String json);
}
