/*
 * Serializable container pairing a list of category records with a list of category picture
 * records; both lists start null.
 */
package com.zaltavan.util;

import com.zaltavan.bean.CategoryPicBean;
import com.zaltavan.bean.CategoryVO;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable{

	public ArrayList<CategoryVO> categories;

    public ArrayList<CategoryPicBean> pictures;
	
}
