/*
 * Holds the payment-method list and two extra values behind getters and setters.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PaymentListVO implements Serializable {

    private int isInYLAtivity;
    @Expose
    private List<PaymentModeVO> payMethods;
    private List<String> unionActivityDesc;

    public int getIsInYLAtivity() {
        return isInYLAtivity;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object.
     */
    public List<PaymentModeVO> getPayMethods() {
        return payMethods;
    }

    public List<String> getUnionActivityDesc() {
        return unionActivityDesc;
    }

    public void setIsInYLAtivity(int isInYLAtivity) {
        this.isInYLAtivity = isInYLAtivity;
    }

    public void setPayMethods(List<PaymentModeVO> payMethods) {
        this.payMethods = payMethods;
    }

    public void setUnionActivityDesc(List<String> unionActivityDesc) {
        this.unionActivityDesc = unionActivityDesc;
    }
}
