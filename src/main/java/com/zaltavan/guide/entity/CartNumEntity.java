/*
 * Serializable holder for a cart's total item count, its single exposed field.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class CartNumEntity implements Serializable {

    @Expose
    public int totalItemCount;

}
