/*
 * Holds one service entry's image, description and content text as Gson reads them, with no logic.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class ServiceVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public String service_image;
    @Expose
    public String service_desc;
    @Expose
    public String service_content;

}
