/*
 * Holds a vendor's ids, name and phone. It is Serializable, so it can travel inside the package
 * bean that refers to it.
 */
package com.zaltavan.api.vo.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PackageVenderBean implements Serializable {
    // 商家xn_id
    @Expose
    public String venderXNID;
    // 商家名称
    @Expose
    public String venderName;
    // 商家ID
    @Expose
    public String venderID;

    @Expose
    public String venderTel;
}
