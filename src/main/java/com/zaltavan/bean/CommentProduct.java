package com.zaltavan.bean;

import java.io.Serializable;

/**
 * One product of an order package on the review list: what the row and the comment screen show,
 * and the user's comment when there is one.
 */
public class CommentProduct implements Serializable {
    public int id;
    public int productId;
    public String name;
    public String imageUrl;
    /** Category 16 (prescription goods) shows a fixed picture instead of the product image. */
    public int category;
    /** The user's grade, 0 while the product has no comment. */
    public int grade;
    public String content;
}
