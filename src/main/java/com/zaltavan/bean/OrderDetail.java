package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order with its packages; each package is reviewed on its own (vender, order, split order and
 * package type name it to the review requests).
 */
public class OrderDetail implements Serializable {
    public ArrayList<OrderPackage> packages = new ArrayList<OrderPackage>();

    public static class OrderPackage implements Serializable {
        public String venderId;
        public String orderId;
        public String splitOrderId;
        public String packageType;
    }
}
