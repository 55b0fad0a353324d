/*
 * A cart key exposed to Gson, and a user id without @Expose that expose-only Gson skips.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class CartKeyEntity implements Serializable {

    public int userId;

    @Expose
    public String cartkey;
}
