package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gift or reduction promotion: its activity, the gifts it hands out, the price ranges its goods
 * are listed by, and its rules. ruleType 31/32 are gift rules by amount/by piece count, 11/12
 * reduction rules by amount/by piece count.
 */
public class GiftInfo implements Serializable {

    public int activityId;
    public int ruleType;
    public ArrayList<Gift> gifts;
    public ArrayList<PriceRange> priceRanges;
    public ArrayList<GiftRule> giftRules;
    public ArrayList<ReduceRule> reduceRules;

    /** A gift: its picture, stock and the limit per order. */
    public static class Gift implements Serializable {
        public String imageUrl;
        public int stock;
        public int limit;
    }

    /** A price band of the promotion's goods, shown as a tab. */
    public static class PriceRange implements Serializable {
        public String label;
        public double minPrice;
        public double maxPrice;
    }

    /** Reaching threshold (amount or pieces) earns giftCount gifts. */
    public static class GiftRule implements Serializable {
        public double threshold;
        public int giftCount;
    }

    /** Reaching threshold (amount or pieces) takes reduceValue off. */
    public static class ReduceRule implements Serializable {
        public double threshold;
        public double reduceValue;
    }
}
