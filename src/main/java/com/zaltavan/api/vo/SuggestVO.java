/*
 * Holds a word, a result count and a comma-separated smartLabel from JSON, and turns the labels
 * into at most three entries.
 */
package com.zaltavan.api.vo;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class SuggestVO {

    @Expose
    public int resultCount;
    @Expose
    public String word;
    @Expose
    public String smartLabel;

    public List<String> getSmartLabelArray() {
        if (StringUtils.isEmpty(smartLabel)) {
            return new ArrayList<>();
        }
        // For example, "a,b,c,d" gives [a, b, c], and "a,,b," gives [a, , b] because split drops
        // trailing empty pieces. A non-empty result is fixed-size, from Arrays.asList.
        List<String> resultlist = Arrays.asList(smartLabel.split(","));
        if (resultlist != null && resultlist.size() > 3) {
            resultlist = resultlist.subList(0, 3);
        }
        return resultlist;
    }

}
