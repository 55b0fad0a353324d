/*
 * Single callback fired when data missing locally has been fetched over the network.
 */
package com.zaltavan.module.wenyao.other;

public interface IxmlFromNetSuccess {
	void onXmlFromNetSuccess();
}
