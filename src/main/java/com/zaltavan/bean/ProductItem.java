package com.zaltavan.bean;

/**
 * A row of the older product list (ProductsActivity): the goods with the list's own extras
 * (comparison, store number, cart button state) or, when insertType is set, an inserted banner.
 */
public class ProductItem extends Goods {

	public String productName;
	/** Number of products to compare with; above 1 the row opens the comparison page. */
	public int compareCount;
	public String compareKey;
	public String storeNum;
	public int cartButtonState;
	/** 0: a product; 1: an inserted content with its extra; 2: an inserted content alone. */
	public int insertType;
	public String insertContent;
	public String insertExtra;
	/** Whether the product has a series (sizes, colours) to pick before it goes to the cart. */
	public boolean series;
	public boolean onSale = true;
	public boolean soldOut;

	public boolean isOnSale() {
		return onSale;
	}

	public boolean hasSeries() {
		return series;
	}

	public boolean isPrescription() {
		return Goods.isPrescription(prescription);
	}

	public boolean isSoldOut() {
		return soldOut;
	}
}
