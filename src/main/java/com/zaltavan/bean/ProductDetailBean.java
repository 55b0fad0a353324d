package com.zaltavan.bean;

import java.io.Serializable;

/**
 * The description pages of a product: its description and its details, both HTML.
 */
public class ProductDetailBean implements Serializable {
    public String descriptionHtml;
    public String detailHtml;
}
