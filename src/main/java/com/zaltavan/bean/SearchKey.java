/*
 * Search key of keyword, category and type, whose equality compares the HashUtil hashes of those
 * three fields.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class SearchKey implements Serializable {
	public String keyword;
	public String category;
	public int searchType;
	
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj instanceof SearchKey) {
			SearchKey o = (SearchKey) obj;
			return (this.hashCode() == o.hashCode());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Nulls add nothing: a null keyword and category with searchType 2 give 37 * 17 + 2 = 631.
		return HashUtil.hash(keyword , category , searchType);
	}
}
