/*
 * Holds a saved identity record; Gson reads the identityCard key into identityNum. equals is not
 * overridden, so instances compare by identity.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class IdentityCardVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String id;
    @Expose
    public String identityName;
    @Expose
    @SerializedName("identityCard")
    public String identityNum;
    @Expose
    public String userId;
}
