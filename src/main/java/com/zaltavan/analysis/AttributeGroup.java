/*
 * Serializable, titled group of delivery items; items starts empty, so entries can be added
 * without a null check.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.DeliveryInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AttributeGroup implements Serializable {

    public String title;
    public ArrayList<DeliveryInfo.DeliveryItem> items = new ArrayList<DeliveryInfo.DeliveryItem>();
}
