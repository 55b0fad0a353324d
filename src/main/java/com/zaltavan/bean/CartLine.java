/*
 * Cart line whose equality compares only the HashUtil hashes of checked, productId, skuId and
 * title, so quantity and lineType never count. HashUtil adds 0 to the hash for a checked line and
 * 1 for an unchecked one.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class CartLine implements Serializable {
	public int lineType = 0;
	public boolean checked = true;
	public String productId;
	public String skuId;
	public String title;
	public int quantity;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof CartLine) {
			CartLine o = (CartLine) obj;
			return (o.hashCode() == hashCode());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return HashUtil.hash(checked, productId, skuId, title);
	}
}
