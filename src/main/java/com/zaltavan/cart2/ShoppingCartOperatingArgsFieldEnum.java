/*
 * Lists the shopping-cart operation argument fields as a standalone TFieldIdEnum, pairing thrift
 * id 1 with appShoppingCart and id 2 with operatingType, the same pairs the nested enum in
 * ShoppingCartOperatingArgs uses. A static block fills BY_NAME from the field names when the enum
 * loads.
 */
package com.zaltavan.cart2;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

/**
 * 购物车-操作参数field枚举
 */
public enum ShoppingCartOperatingArgsFieldEnum implements TFieldIdEnum {
	
	APP_SHOPPING_CART((short)1, "appShoppingCart"),
	OPERATING_TYPE((short)2, "operatingType");

	private static final Map<String, ShoppingCartOperatingArgsFieldEnum> BY_NAME = new HashMap<String, ShoppingCartOperatingArgsFieldEnum>();

	static {
		for (ShoppingCartOperatingArgsFieldEnum field : EnumSet.allOf(ShoppingCartOperatingArgsFieldEnum.class)) {
			BY_NAME.put(field.getFieldName(), field);
		}
	}

	private final short thriftId;
	private final String fieldName;

	ShoppingCartOperatingArgsFieldEnum(short thriftId, String fieldName) {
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
