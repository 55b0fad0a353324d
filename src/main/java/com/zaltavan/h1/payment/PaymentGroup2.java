/*
 * Serializable group of PayMethod items, tagged with a GroupType, a count and a selected flag.
 */
package com.zaltavan.h1.payment;

import com.zaltavan.bean.PayMethod;

import java.io.Serializable;
import java.util.List;

public class PaymentGroup2 implements Serializable {
    private List<PayMethod> items;
    private GroupType type;
    private String title;
    private int count;
    private boolean selected;

    /**
     * The given item list is stored by reference. Title, count and selected start at Java defaults
     * until set.
     */
    public PaymentGroup2(List<PayMethod> items, GroupType type) {
        this.items = items;
        this.type = type;
    }

    public List<PayMethod> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public GroupType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
