/*
 * Holds one favorite entry; fields start as empty strings and a fresh ProductVO, not null.
 */
package com.zaltavan.module.myservice.yaodian;

import com.zaltavan.net.product.ProductVO;

public class FavoriteVO {
	public String id = "";
	public String mcsiteid = "";
	public ProductVO Product = new ProductVO();
}
