package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The scores of an order to review: the shop's service and packing scores and one score per product.
 */
public class CommentProductVO implements Serializable {
    public boolean isShopCommentShown;
    public int speedScore;
    public int packageScore;
    public ArrayList<ProductScore> productScores = new ArrayList<ProductScore>();

    public static class ProductScore implements Serializable {
        public int pId;
        public String productName;
        public String productImg;
        public int productScore;
        public String comment_content;
        public String comment_date;
    }
}
