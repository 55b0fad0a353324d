/*
 * Serializable bag of checkout state filled in by other code. Its only logic is in the payable and
 * refundable checks, which combine status with string flags.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Vendor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckoutInfo implements Serializable {
    public int result;

    public double deliveryFee;

    public boolean cod;
    public boolean hasCoupon;
    public int status;
    /**
     * Both flags default to "1", so each check passes until the flag is changed or status becomes
     * 1.
     */
    public String payable = "1";
    public String refundable = "1";
    public String isSupportPingAnCard;
    public int mode = 0;

    public double tax;

    public AddressVO address;

    public int couponCount;
    public int invoiceType;
    public int invoiceMode;

    public String text;
    public String message;
    public String orderId;

    public ArrayList<Object> extras;

    public List<DeliveryInfo.DeliveryItem> options;
    public List<Vendor> goods;

    public ArrayList<StringTriple> labels;

    public ArrayList<IdNamePair> idNames;

    /**
     * Starts true and changes only through setEnabled.
     */
    public boolean enabled = true;

    /**
     * Status and flag must both allow it: status 0 with payable "1" gives true, while status 1
     * gives false whatever the flag holds.
     */
    public boolean isPayable() {
        return status != 1 && "1".equals(this.payable);
    }

    public boolean isRefundable() {
        return status != 1 && "1".equals(this.refundable);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<AttributeGroup> attributeGroups;
    public String amountText = "0.0";
}
