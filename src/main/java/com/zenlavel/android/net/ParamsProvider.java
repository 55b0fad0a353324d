package com.zenlavel.android.net;

import java.util.Map;

/**
 * Supplies parameters or headers that are read anew for every request.
 */
public interface ParamsProvider {
    Map<String, String> provide();
}
