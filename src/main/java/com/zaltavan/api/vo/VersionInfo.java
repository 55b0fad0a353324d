package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * Holds the version payload as raw text in data.
 */
public class VersionInfo {
    @Expose
    public String data;
}
