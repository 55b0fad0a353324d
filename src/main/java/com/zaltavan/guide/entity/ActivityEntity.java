/*
 * An activity's name, start and end date strings and int type, serializable and shown as a
 * multi-type list row with the fixed item type 10.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class ActivityEntity implements MultiItemEntity, Serializable {

    @Expose
    public String activityName;
    @Expose
    public String startDate;
    @Expose
    public String endDate;
    @Expose
    public int activityType;

    @Override
    public int getItemType() {
        return 10;
    }
}
