/*
 * Gson model of one department entry, in which every field carries @Expose. settingid is read from
 * the JSON key xiaonengUrl rather than from its own name, and toString prints each field.
 */
package com.zaltavan.home.deparment;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class DepartmentBean {

    @Expose
    @SerializedName("xiaonengUrl")
    public String settingid;
    @Expose
    public String imageUrl;
    @Expose
    public String name;
    @Expose
    public String os;
    @Expose
    public int id;

    @Override
    public String toString() {
        return "DepartmentBean{" +
                "settingid='" + settingid + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", os='" + os + '\'' +
                ", id=" + id +
                '}';
    }
}
