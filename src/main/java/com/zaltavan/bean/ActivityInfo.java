package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A promotion of a product: type 11/12 is a full reduction by amount/by piece count (its
 * reductions), type 31/32 a buy-gift promotion by amount/by piece count (its gift groups and the
 * gifts of each group).
 */
public class ActivityInfo implements Serializable {

    public int activityId;
    public int type;
    public ArrayList<Condition> reductions;
    public ArrayList<ConditionGroup> giftGroups;
    public ArrayList<Gift> gifts;

    public boolean isFullReduction() {
        return type == 11 || type == 12;
    }

    public boolean isBuyGift() {
        return type == 31 || type == 32;
    }

    /** Reaching threshold (amount or pieces) takes discount off. */
    public static class Condition implements Serializable {
        public double threshold;
        public double discount;
    }

    /** Reaching threshold (amount or pieces) earns giftCount of the gifts of group groupId. */
    public static class ConditionGroup implements Serializable {
        public int groupId;
        public double threshold;
        public int giftCount;
    }

    /** A gift of a gift group: its product and stock. */
    public static class Gift implements Serializable {
        public int groupId;
        public int productId;
        public String name;
        public String imageUrl;
        public int stock;
    }
}
