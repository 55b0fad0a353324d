/*
 * Gson-read page of questions with a count, a keyword set and a data list; count is not tied to
 * dataList's size here.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class QuestionVO {
    @Expose
    public int count;
    @Expose
    public ArrayList<String> groupKeywordSet;
    @Expose
    public ArrayList<QuestionDataInfoVo> dataList;
}
