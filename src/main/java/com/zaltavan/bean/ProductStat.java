/*
 * Record with counts, a SKU, status text, an image, an integer price, stock and buy limits.
 * Equality compares the HashUtil hashes of totalCount, sellCount, sku, statusText, imageUrl,
 * price, unitText and stock, so minBuy, maxBuy and sortIndex never affect it.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class ProductStat implements Serializable {
	public int totalCount;
	public int sellCount;
	public String sku;
	public String statusText;
	public String imageUrl;
	public int price;
	public String unitText;
	public int stock;
	public int minBuy;
	public int maxBuy;
	public int sortIndex;
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof ProductStat) {
			ProductStat o = (ProductStat) obj;
			return (this.hashCode() == o.hashCode());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return HashUtil.hash(totalCount , sellCount , sku , statusText , imageUrl , price , unitText , stock );
	}
}
