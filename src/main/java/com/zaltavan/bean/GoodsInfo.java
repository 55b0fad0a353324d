/*
 * Goods record with ids, several prices, purchase and display limits, delivery flags, start and
 * end times, sold and stock counts, names and image keys. getDiscount and getImageUrl derive
 * values from these fields. Equality walks the fields one by one through Double.compare and a
 * null-safe helper, unlike the hash-only equality of the other beans here. Because every compared
 * field also feeds hashCode, equal goods always hash alike.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Goods record; equality compares the same fields as the hash.
 */
public class GoodsInfo implements Serializable {
	public int goodsId;
	public int shopId;
	public String productId;
	public double groupPrice;
	public double priceAfterGroup;
	public double originalPrice;
	public int purchaseLimit;
	public int displayAmountLimit;
	public int deliveryCentralized;
	public int deliveryFree;
	public Date startTime;
	public Date endTime;
	public int limitWay;
	public int groupStatus;
	public int amountSold;
	public int moq;
	public int stockNumber = -1;
	public String productName;
	public String groupGift;
	public String yuanGift;
	public String mainImg5;
	public String mainImg2;
	public String startTimeStr;
	public String baiduCateName;
	
	public String productNo;
	public String speIds;
	
	/** 折扣，满分10 */
	public double getDiscount() {
		// Scales groupPrice to a discount out of 10. For example, 4 out of 5 gives 8.0. An originalPrice of 0
		// gives Infinity or NaN, not an exception.
		return (groupPrice / originalPrice * 10.0d);
	}
	
	/**
	 * 获取url
	 */
	public String getImageUrl(int type) {
		// A null productId, or one of three characters or fewer, returns this prefix alone.
		StringBuilder sb = new StringBuilder("https://p4.images.example/img/group/");
		String imageurl = productId;
		if (imageurl != null && imageurl.length() > 3) {
			// 0 org 1 800x450 2 200x300 3 130x195 4 120x180 5 77x115 6 34x50
			int length = imageurl.length();
			// The path is productId without its last three characters, then the full id. For
			// productId "1234567" and type 1 the result ends in "1234/1234567/450_800.jpg".
			sb.append(imageurl.substring(0, length - 3)).append("/");
			sb.append(imageurl).append("/");
			// The file names put the two sizes in the opposite order to the size list above, and
			// type 0 gives the original.
			switch (type) {
			case 0:
				sb.append("org_org.jpg");
				break;
			case 1:
				sb.append("450_800.jpg");
				break;
			case 2:
				sb.append("300_200.jpg");
				break;
			case 3:
				sb.append("195_130.jpg");
				break;
			case 4:
				sb.append("180_120.jpg");
				break;
			case 5:
				sb.append("115_77.jpg");
				break;
			case 6:
				sb.append("50_34.jpg");
				break;
			// Any type outside 0 to 6, negatives included, gets the same file as type 2.
			default:
				sb.append("300_200.jpg");
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj instanceof GoodsInfo) {
			GoodsInfo o = (GoodsInfo) obj;
			// Doubles go through Double.compare, so two NaN prices count as equal while 0.0 and
			// -0.0 do not. These are the same cases in which the doubleToLongBits values that
			// HashUtil adds match.
			return goodsId == o.goodsId && shopId == o.shopId && eq(productId, o.productId)
					&& Double.compare(groupPrice, o.groupPrice) == 0 && Double.compare(priceAfterGroup, o.priceAfterGroup) == 0
					&& Double.compare(originalPrice, o.originalPrice) == 0 && purchaseLimit == o.purchaseLimit
					&& displayAmountLimit == o.displayAmountLimit && deliveryCentralized == o.deliveryCentralized && deliveryFree == o.deliveryFree && eq(startTime, o.startTime)
					&& eq(endTime, o.endTime) && limitWay == o.limitWay && groupStatus == o.groupStatus
					&& amountSold == o.amountSold && moq == o.moq && stockNumber == o.stockNumber && eq(productName, o.productName)
					&& eq(groupGift, o.groupGift) && eq(yuanGift, o.yuanGift) && eq(mainImg5, o.mainImg5)
					&& eq(mainImg2, o.mainImg2) && eq(startTimeStr, o.startTimeStr) && eq(baiduCateName, o.baiduCateName)
					&& eq(productNo, o.productNo) && eq(speIds, o.speIds);
		}
		return false;
	}

	/**
	 * Null-safe equality: two nulls match, and a null never matches a non-null.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// endTime appears twice in this list.
		return HashUtil.hash(goodsId, shopId, productId, groupPrice, priceAfterGroup, originalPrice, purchaseLimit, displayAmountLimit, deliveryCentralized, deliveryFree,
				startTime, endTime, limitWay, groupStatus, amountSold, moq, stockNumber, productName, groupGift, yuanGift, mainImg5,
				mainImg2, startTimeStr, endTime, baiduCateName, productNo, speIds);
	}
}
