package com.zaltavan.region.model;

import java.io.Serializable;

/**
 * A first-level category of the body region list, shown by its name (names may carry line breaks,
 * which the list removes).
 */
public class FirstCategory implements Serializable {

    private String name;

    public FirstCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
