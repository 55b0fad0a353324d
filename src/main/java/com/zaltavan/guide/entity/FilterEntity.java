/*
 * Groups three Attr filter lists: dosage forms and promotions, read from the JSON keys
 * "dosageformFilters" and "promotionFilters", and brands, read from "brands".
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class FilterEntity implements Serializable {

    @Expose
    @SerializedName(value = "dosageformFilters")
    public List<Attr> dosages;
    @Expose
    @SerializedName(value = "promotionFilters")
    public List<Attr> promotions;
    @Expose
    public List<Attr> brands;
}
