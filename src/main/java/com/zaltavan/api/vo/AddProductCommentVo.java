/*
 * Status of adding a product comment, kept as the raw string the server sends.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class AddProductCommentVo {
    @Expose
    public String addStatus;
}
