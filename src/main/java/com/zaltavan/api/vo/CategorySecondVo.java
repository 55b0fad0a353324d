/*
 * Second-level category data: a category list and its banner pictures, both as ArrayList. Either
 * may be null when missing.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;
import com.zaltavan.bean.CategoryPicBean;
import com.zaltavan.bean.CategoryVO;

import java.util.ArrayList;

public class CategorySecondVo {
    @Expose
    public ArrayList<CategoryVO> categoryinfo;
    @Expose
    public ArrayList<CategoryPicBean> categoryBanners;
}
