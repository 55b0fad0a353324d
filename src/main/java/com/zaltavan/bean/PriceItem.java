/*
 * Serializable price line: name, unit, integer quantity, and double price and original price.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class PriceItem implements Serializable {
	public String name;
	public String unit;
	public int quantity;
	public double price;
	public double originalPrice;
}
