/*
 * Holds one text-link entry's title, sign and url strings.
 */
package com.zaltavan.module.wenyao.msg.getTextLink;

public class TextLinkItem {

	public String title;
	public String sign;
	public String url;
}
