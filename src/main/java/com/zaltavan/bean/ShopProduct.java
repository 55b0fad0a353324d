package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shop's offer of a product on the compare screen: the shop, its price and postage, its
 * promotion tags, its service score and whether it may be put into the cart.
 */
public class ShopProduct implements Serializable {

    public String productId;
    public String venderId;
    public String shopName;
    public String iconUrl = "";
    public double price;
    public double postage;
    /** 1 is the shop's own (self-run) type: it shows its seller description instead of a score. */
    public int shopType;
    public String sellerDescription = "";
    /**
     * Four slots: [0] and [1] hold a promotion kind (1 reduction, 3 gift), [2] is 1 for group
     * buying, [3] is 1 for a discount.
     */
    public int[] promotionTags = new int[4];
    public ShopScore shopScore = new ShopScore();
    public int cartBlockType;
    public int buyBlockType;
    public int storeNum;
    public ArrayList<ShopOtherItem> otherItems = new ArrayList<ShopOtherItem>();

    /** The shop's service score and its trend: -1 down, 0 flat, 1 up. */
    public static class ShopScore implements Serializable {
        public double score;
        public int trend;
    }

    /** A further entry of the shop shown under its row (a service or a badge). */
    public static class ShopOtherItem implements Serializable {
        public String iconUrl;
        public String text;
    }
}
