/*
 * Callback interface through which the description request delivers its parsed message on success.
 */
package com.zaltavan.net.product.description;

import com.zaltavan.controller.ISystemListener;

/**
 * 商品描述接口
 */
public interface IProductDescriptionListener extends ISystemListener {

	public void onProductDescriptionSuccess(MsgProductDescription msg);

}
