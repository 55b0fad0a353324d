/*
 * Typed accessors for analysis product items and search section headers. No state is held, so
 * neither accessor ever returns a list.
 */
package com.zaltavan.bean;

import com.zaltavan.analysis.ProductListParser.ProductItem;
import com.zaltavan.homepage.model.SectionHeader;

import java.util.List;

public class ResultHolder {
	// Both accessors always throw a NullPointerException.
	public List<ProductItem> getAnalysisItems() {
		throw null;
	}

	public List<SectionHeader> getSearchItems() {
		throw null;
	}
}
