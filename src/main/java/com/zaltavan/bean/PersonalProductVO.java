/*
 * Groups products under one personalized tag; Gson reads tagName, tagId and the itemsToTemplate
 * list into the title, the id and the product list. equals compares these three values with the
 * null-safe eq, and hashCode passes the same three to HashUtil.hash.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PersonalProductVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getPersonalTagTitle() {
        return personalTagTitle;
    }

    public void setPersonalTagTitle(String personalTagTitle) {
        this.personalTagTitle = personalTagTitle;
    }

    public String getPersonalTagId() {
        return personalTagId;
    }

    public void setPersonalTagId(String personalTagId) {
        this.personalTagId = personalTagId;
    }

    @SerializedName("tagName")
    @Expose
    public String personalTagTitle;
    @SerializedName("tagId")
    @Expose
    public String personalTagId;

    /**
     * Private behind a getter and setter that return and store the list reference itself, with no
     * copy.
     */
    @SerializedName("itemsToTemplate")
    @Expose
    private ArrayList<ProductDetailVO> productList;

    public ArrayList<ProductDetailVO> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductDetailVO> productList) {
        this.productList = productList;
    }

    /**
     * Field-based equality. productList is compared too, so equality depends on every product's equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof PersonalProductVO) {
            // ArrayList.equals walks both lists in order, so the same products in another order
            // are not equal.
            PersonalProductVO personalProductVO = (PersonalProductVO) obj;
            return eq(personalTagTitle, personalProductVO.personalTagTitle)
                    && eq(personalTagId, personalProductVO.personalTagId)
                    && eq(productList, personalProductVO.productList);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(personalTagTitle, personalTagId, productList);
    }

    /**
     * Treats two nulls as equal and a null against a value as unequal; otherwise it defers to
     * a.equals(b).
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

}
