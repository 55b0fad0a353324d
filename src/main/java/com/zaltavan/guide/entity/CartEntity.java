/*
 * Serializable holder for a cart item count, its only Gson-exposed field.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class CartEntity implements Serializable {

    @Expose
    public int cartNum;
}
