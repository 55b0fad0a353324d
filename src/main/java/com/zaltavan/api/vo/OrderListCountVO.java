/*
 * Five per-status order counters read by Gson into private fields, with getters and setters around
 * them. Gson writes the fields directly by reflection and does not call the setters, so logic
 * added to a setter would not run during parsing.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderListCountVO implements Serializable {

    /**
     * A count missing from the JSON stays 0, the same as a real zero; there is no negative or
     * unset marker.
     */
    @Expose
    private int waitDeliveryCount;
    @Expose
    private int waitReceiveCount;
    @Expose
    private int waitRecordCount;
    @Expose
    private int waitPayCount;
    @Expose
    private int periodicPurchaseCount;

    public int getWaitDeliveryCount() {
        return waitDeliveryCount;
    }

    public int getWaitReceiveCount() {
        return waitReceiveCount;
    }

    public int getWaitRecordCount() {
        return waitRecordCount;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public int getPeriodicPurchaseCount() {
        return periodicPurchaseCount;
    }

    public void setWaitDeliveryCount(int waitDeliveryCount) {
        this.waitDeliveryCount = waitDeliveryCount;
    }

    public void setWaitReceiveCount(int waitReceiveCount) {
        this.waitReceiveCount = waitReceiveCount;
    }

    public void setWaitRecordCount(int waitRecordCount) {
        this.waitRecordCount = waitRecordCount;
    }

    public void setWaitPayCount(int waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

    public void setPeriodicPurchaseCount(int periodicPurchaseCount) {
        this.periodicPurchaseCount = periodicPurchaseCount;
    }

}
