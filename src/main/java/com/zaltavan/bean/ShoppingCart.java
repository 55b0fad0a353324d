/*
 * Cart built as a tree: the cart holds delivery info and a list of ShopCart, and each ShopCart
 * holds DeliveryItem lines, with CartItem as a separate line type. Hashes nest: the cart adds the
 * hash of its shops list, which ArrayList derives from each ShopCart hash, and each ShopCart in
 * turn adds the hash of its items list built from DeliveryItem hashes. Every equals here compares
 * those hashes, so changing any hashed field down the tree changes cart equality.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ShoppingCart implements Serializable {

	public DeliveryInfo deliveryInfo = new DeliveryInfo();

	public ArrayList<ShopCart> shops = new ArrayList<ShopCart>();
	public int totalCount;
	/**
	 * Starts at -1 and stays out of the hash, as deliveryInfo does.
	 */
	public int selectedIndex = -1;

	public ShoppingCart() {
		new AddressVO();
		new HashMap<>();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof ShoppingCart) {
			ShoppingCart o = (ShoppingCart) obj;
			return (this.hashCode() == o.hashCode());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Based on the shops and the total count.
		return HashUtil.hash(shops, totalCount);
	}

	public static class ShopCart implements Serializable {
		public String shopId;
		public int itemCount = 0;
		public String shopLogo;
		public String shopName;
		public double totalAmount;

		public ArrayList<DeliveryInfo.DeliveryItem> items = new ArrayList<DeliveryInfo.DeliveryItem>();

		public ShopCart() {
			new ArrayList<>();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj instanceof ShopCart) {
				ShopCart o = (ShopCart) obj;
				return (this.hashCode() == o.hashCode());
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Based on the shop id, item count and items.
			return HashUtil.hash(shopId, itemCount, items);
		}
	}

	public static class CartItem implements Serializable {
		public CartItem() {
		}

		/**
		 * checked and invalid are not hashed, so toggling them keeps a CartItem equal to a copy
		 * taken before.
		 */
		public boolean checked = false;
		public boolean invalid = false;
		public Date addTime;
		public String imageUrl;
		public String name;
		public String specText;
		public String skuCode;
		public String itemRemark;
		public int productId;

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj instanceof CartItem) {
				CartItem o = (CartItem) obj;
				return (this.hashCode() == o.hashCode());
			}
			return false;
		}

		@Override
		public int hashCode() {
			return HashUtil.hash(productId, name, specText, addTime, imageUrl, skuCode, itemRemark);
		}
	}
}
