package com.zaltavan.bean;

import java.io.Serializable;

/**
 * A recommended product shown when a search finds nothing.
 */
public class HotItem implements Serializable {
	public String productId;
	public String productName;
	public String imageUrl;
	public double price;
}
