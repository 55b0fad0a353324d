package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * A hot search word; showType tells how it is shown and url, when set, where it leads.
 */
public class NewHotSearchVO implements Serializable {
    public String id;
    public String keyword;
    public int showType;
    public String url;

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getShowType() {
        return showType;
    }

    public String getUrl() {
        return url;
    }
}
