package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A symptom category of the find-medicine floor with its third-level categories.
 */
@Keep
public class CategoryInfo implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String content;
    private String hitBiCat;
    private ArrayList<CategoryInfo> thirdCategory;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public String getHitBiCat() {
        return hitBiCat;
    }

    public ArrayList<CategoryInfo> getThirdCategory() {
        return thirdCategory;
    }
}
