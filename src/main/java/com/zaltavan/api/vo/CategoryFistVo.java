/*
 * First-level category list, read by Gson into CategoryVO entries.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.CategoryVO;

import java.util.List;

public class CategoryFistVo {
    @Expose
    public List<CategoryVO> categoryinfo;
}
