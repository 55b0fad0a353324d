/*
 * A doctor tip row with an id, leading and trailing text and a URL, all Gson-exposed, shown as
 * list item type 12.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

@Keep
public class DoctorTipsEntity implements MultiItemEntity {
    @Expose
    public String xnId;
    @Expose
    public String headDepiction;
    @Expose
    public String tailDescription;
    @Expose
    public String doctorUrl;

    @Override
    public int getItemType() {
        return 12;
    }
}
