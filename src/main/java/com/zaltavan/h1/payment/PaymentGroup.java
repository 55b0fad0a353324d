/*
 * A named, serializable list of PaymentGroup2 rows; PaymentAdapter uses the name for each hidden
 * group header and the list for the child rows.
 */
package com.zaltavan.h1.payment;

import java.io.Serializable;
import java.util.List;

public class PaymentGroup implements Serializable {
    private String name;
    private List<PaymentGroup2> children;
    public PaymentGroup(String name, List<PaymentGroup2> children) {
        this.name = name;
        this.children = children;
    }

    public List<PaymentGroup2> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

}
