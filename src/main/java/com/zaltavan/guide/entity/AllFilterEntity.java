/*
 * Filter data: a flat attribute list plus attribute lists grouped under string keys in a map.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class AllFilterEntity implements Serializable {

    @Expose
    public List<Attr> attributes;
    @Expose
    public Map<String, List<Attr>> brandGroup;

}
