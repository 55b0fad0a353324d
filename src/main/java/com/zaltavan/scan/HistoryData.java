/*
 * Gson model whose single exposed field holds another HistoryData, nesting recursively.
 */
package com.zaltavan.scan;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class HistoryData {

    @Expose
    public HistoryData data;
}
