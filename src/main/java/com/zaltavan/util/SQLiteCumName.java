/*
 * Holds SQLite table name constants in one place, so every reference to a table uses the same
 * string.
 */
package com.zaltavan.util;

/********************************************************************** 
 * 描述：数据库表名
 **********************************************************************/
public class SQLiteCumName {
	// 医院
	public static final String HOSPITAL = "hospital";
	
	// 问药--商品分类缓存表
	public static final String DRUGCLASSIFY = "drug_classify";

	//问药--热标缓存表
	public static final String HOTANSWER="hot_answer";
	
	//问药购物车
	public static final String SHOPPINGCART="shopping_cart";
	
	/**
	 * Keep this exact string, since any change makes code refer to a different table.
	 */
	public static final String YAODIANCART = "yaodiancart";
	
	//问药我的提问
	public static final String WENDA_MYQUESTIONS = "myquestion";
	
	//电子导购
	public static final String SHOPINGGUIDE="ShoppingGuide";
	//电子导购--分类
	public static final String SHOPDIRECTORY="shop_directory";
}
