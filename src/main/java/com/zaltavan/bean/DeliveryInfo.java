/*
 * Receiver and address record with an amount and a default-address flag, plus the nested
 * DeliveryItem line type. PayMethod.fromDelivery reads receiverName as a numeric payment code,
 * province as an icon URL and address as a title. DeliveryItem equality compares the HashUtil
 * hashes of its items' own fields.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryInfo implements Serializable {
	public String idCard;
	public String receiverName;
	public String province;
	public String phone;
	public String address;
	public String zipCode;
	public double amount;
	public boolean defaultAddress;

	public DeliveryInfo() {
		new ArrayList<>();
		new ArrayList<>();
	}

	public static class DeliveryItem implements Serializable {
		public boolean required;
		public String imageUrl;
		public long timestamp;
		// 不为空时代替 title 显示
		public String alias;
		public int quantity;
		public int weight;
		public String title;
		public int itemStatus;
		
		public String subtitle;
		public String name;
		public String unit;
		public String code;
		public double itemPrice;
		
		public boolean expanded = false;
		
		/**
		 * A null or empty alias falls back to title, which can itself be null.
		 */
		public String getDisplayName() {
			if (alias != null && !"".equals(alias)) {
				return alias;
			} else {
				return title;
			}
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj instanceof DeliveryItem) {
				DeliveryItem o = (DeliveryItem) obj;
				return (this.hashCode() == o.hashCode());
			}
			return false;
		}

		/**
		 * Only these seven fields count. required, imageUrl, alias, quantity, itemStatus,
		 * itemPrice and expanded can change without altering equality or the hash of a ShopCart
		 * that lists the item.
		 */
		@Override
		public int hashCode() {
			return HashUtil.hash(name , subtitle, code,unit ,title , weight ,timestamp);
		}
	}
}
