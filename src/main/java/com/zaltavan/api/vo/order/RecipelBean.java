/*
 * Holds an audit status, an inqueryId and a list of recipe ids.
 */
package com.zaltavan.api.vo.order;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class RecipelBean {
    @Expose
    public int auditStatus;
    @Expose
    public int inqueryId;
    @Expose
    public List<String> recipeIdList;

    /**
     * This constructor replaces the implicit no-arg one, so Gson builds instances without calling
     * it.
     */
    public RecipelBean(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
