/*
 * Wraps one ReviewBean under the JSON key review; that bean carries four int counts and a list of
 * ProductCommentVO details, all public fields.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.ProductCommentVO;

import java.util.List;

public class NewProductCommentVo {

    public static class ReviewBean {
        @Expose
        public int allCount;
        @Expose
        public int goodCount;
        @Expose
        public int middleCount;
        @Expose
        public int poorCount;
        @Expose
        public List<ProductCommentVO> details;
    }

    @Expose
    public ReviewBean review;
}
