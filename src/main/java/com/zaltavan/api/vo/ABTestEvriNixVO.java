/*
 * Holds two URLs and two count-like strings for a test setup, read by Gson from the exposed
 * fields.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class ABTestEvriNixVO{
    @Expose public String inqueryUrl;
    @Expose public String recipeUrl;
    @Expose public String inqueryNum;
    @Expose public String recipeNum;
}
