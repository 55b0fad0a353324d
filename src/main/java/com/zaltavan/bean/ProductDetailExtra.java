package com.zaltavan.bean;

import java.io.Serializable;

/**
 * Extra details that come with a product page besides its fixed fields, kept as name and value.
 */
public class ProductDetailExtra implements Serializable {
    public java.util.Map<String, String> values;
}
