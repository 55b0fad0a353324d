/*
 * Holds one token string that Gson fills; the field is package-private.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class Token {
    @Expose
    String token;
}
