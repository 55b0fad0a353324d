/*
 * Serializable wrapper for one list of CategoryPicBean entries, null until assigned.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.CategoryPicBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryPicList implements Serializable {
    public ArrayList<CategoryPicBean> categoryPics;
}
