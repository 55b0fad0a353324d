/*
 * Names the single field of the shopping-cart operation result as a standalone TFieldIdEnum,
 * thrift id 0 under the name success, matching the nested enum of ShoppingCartOperatingResult. Its
 * static block indexes the constant by field name in BY_NAME when the class loads.
 */
package com.zaltavan.cart2;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * 购物车-操作结果field枚举
 */
public enum ShoppingCartOperatingResultFieldEnum implements TFieldIdEnum {
	
	SUCCESS((short)0, "success");

	private static final Map<String, ShoppingCartOperatingResultFieldEnum> BY_NAME = new HashMap<String, ShoppingCartOperatingResultFieldEnum>();

	static {
		for (ShoppingCartOperatingResultFieldEnum field : EnumSet.allOf(ShoppingCartOperatingResultFieldEnum.class)) {
			BY_NAME.put(field.getFieldName(), field);
		}
	}

	private final short thriftId;
	private final String fieldName;

	ShoppingCartOperatingResultFieldEnum(short thriftId, String fieldName) {
		this.thriftId = thriftId;
		this.fieldName = fieldName;
	}

	@Override
	public String getFieldName() {
		return this.fieldName;
	}

	@Override
	public short getThriftFieldId() {
		return this.thriftId;
	}
	
}
