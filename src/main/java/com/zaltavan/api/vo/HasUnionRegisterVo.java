/*
 * Result of a union-register check as two strings, result and resultdescription, accessed through
 * plain getters and setters. result is text such as "1", so compare it as a string, not a number.
 */
package com.zaltavan.api.vo;

public class HasUnionRegisterVo {


    /**
     * result : 1
     * resultdescription : 异常
     */

    private String result;
    /**
     * Pairs with result to explain it, e.g. an error text when result is "1".
     */
    private String resultdescription;

    public String getResult() {
        return result;
    }

    public String getResultdescription() {
        return resultdescription;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultdescription(String resultdescription) {
        this.resultdescription = resultdescription;
    }
}
