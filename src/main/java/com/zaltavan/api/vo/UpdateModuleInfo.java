/*
 * Holds one module entry parsed by Gson. @Keep stops code shrinking from renaming the fields that
 * Gson matches by name.
 */
package com.zaltavan.api.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class UpdateModuleInfo {
    @Expose
    public String md5;
    @Expose
    public String identifier;
    @Expose
    public int version;
    @Expose
    public String updateUrl;
    @Expose
    public int id;
    @Expose
    public int versionCode;
    @Expose
    public String name;
}
