package com.zaltavan.parser;

import com.zaltavan.bean.ProductCommentVO;

import java.util.ArrayList;

/**
 * One page of a product's comments with the counts of all its comments by rating.
 */
public class CommentListResult {
    public int totalCount;
    public int pageCount;
    public int commentCount;
    public int goodCount;
    public int middleCount;
    public int badCount;
    public ArrayList<ProductCommentVO> comments;
}
