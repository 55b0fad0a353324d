package com.zaltavan.home.model;

import java.io.Serializable;

/** A product row of the recommendation page, above the recommended pairs. */
public class ProductItem implements Serializable {
    public String title;
}
