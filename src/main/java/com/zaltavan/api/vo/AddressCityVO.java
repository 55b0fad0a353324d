package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * One region node; level 1, 2 or 3 means province, city or district, linked upward by parentCode.
 */
public class AddressCityVO{
	@Expose public String code;
	@Expose public String name;
	@Expose public String parentCode;
	/**
	 * id and version are long because the back end sends Long values that may not fit an int.
	 */
	@Expose public long id;
	@Expose public int level;
	@Expose public String createTime;
	@Expose public long version;
	@Expose public int isDelete;
    /*
    code	Sting	五位数
    name	String	地区名称
    parentCode	String	代码（无逗号）
    id	Long	系统ID
    version	Long
    level	int	1省/2市/3区
    createTime	Date	yyyy-MM-dd HH:mm
    isDelete	Integer	1：删除
    */

}
