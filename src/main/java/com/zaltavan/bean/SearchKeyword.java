package com.zaltavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the search suggestions: a keyword, the number of products it finds (not shown for
 * history rows) and its smart labels.
 */
public class SearchKeyword implements Serializable {
    public String keyword;
    public boolean countHidden;
    public int productCount;
    public List<String> tags;

    public SearchKeyword(String keyword, boolean countHidden, int productCount) {
        this(keyword, countHidden, productCount, null);
    }

    public SearchKeyword(String keyword, boolean countHidden, int productCount, List<String> tags) {
        this.keyword = keyword;
        this.countHidden = countHidden;
        this.productCount = productCount;
        this.tags = tags;
    }
}
