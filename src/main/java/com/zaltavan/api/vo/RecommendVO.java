/*
 * Reads its list from the JSON key "d"; that field has no @Expose.
 */
package com.zaltavan.api.vo;

import java.util.List;

public class RecommendVO {
	/**
	 * 推荐商品
	 */
	public List<RecommendItemVO> d;
}
