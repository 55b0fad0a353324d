package com.zaltavan.analysis;

import com.zaltavan.bean.ProductCommentVO;

import java.util.ArrayList;

/**
 * Reply data of a product's comment list on the comment screen.
 */
public class CommentAnalysis {

    public static class CommentListResult {
        public ArrayList<ProductCommentVO> commentList = new ArrayList<ProductCommentVO>();
    }
}
