/*
 * Product detail payload that adds to the inherited ProductDetailVO fields: seller and shop data,
 * several price figures, stock and buy limits, coupon lists, promotions, service entries,
 * recommendation lists, media and descriptive text. Every field declared here is public and set
 * directly, and setSpecialStatus is the only setter. isSelfOperatedRx combines local fields with
 * drugLevel and consultationType from the superclass, isSpecial returns the special flag, and
 * isGiftable returns false. Nested types give promotions, service price ranges and recommendations
 * their own shapes, and all of them implement Serializable.
 */
package com.zaltavan.bean;

import com.zaltavan.analysis.SuggestInfo;
import com.zaltavan.api.vo.GetCanToUseVO;
import com.zaltavan.api.vo.ProductDescVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailInfo extends ProductDetailVO implements Serializable {
	public String venderName;
	public String sellerType;
	public String o2oAddressDesc;
	/**
	 * Both tip strings start empty rather than null, while the other String fields start null.
	 */
	public String couponTip = "";
	public String discountTip = "";
	public int selectedCount = 0 ;
	/**
	 * storeLocation and pickupLocation share the ServiceInfo shape of title, content, icon and
	 * price ranges.
	 */
	public ServiceInfo storeLocation;
	public ServiceInfo pickupLocation;
	/**
	 * Two Promotion slots with the same nested rule and tier structure.
	 */
	public Promotion promotion;
	public Promotion secondPromotion;
	public RecommendGroups recommendations;
	public int showAskPic = 0;
	public String shopName;
	public double originalPrice;
	public int stockCount;
	public String shopId;
	public String shopUrl;
	public String brandName;
	public String specification;
	public String manufacturer;
	public double memberPrice;
	public int minBuyCount;
	public int maxBuyCount;
	public String approvalNumber;
	public String serverTime;
	public String shareTitle;
	public int saleCount;
	public String shareImageUrl;
	public String askPic;
	public String activityUrl;
	public String activityTitle;
	public boolean collected;
	public String productTitle;
	public boolean onSale;
	public String warningText;
	public String askPicSize;
	public String noticeText;
	/**
	 * couponList, receivedCouponList and exchangeCoupons all hold GetCanToUseVO and start null.
	 */
	public ArrayList<GetCanToUseVO> couponList;
	public boolean special;
	public ArrayList<GetCanToUseVO> receivedCouponList;
	public boolean showCoupon;
	/**
	 * suggestInfo and analysisData are separate SuggestInfo references.
	 */
	public SuggestInfo suggestInfo;
	public boolean showService;
	public ProductDetailExtra detailExtra;
	public boolean inStock;
	public String coverImage;
	public boolean canReturn;
	public boolean canExchange;
	public String approvalNo;
	public String activityImageUrl;
	public String usage;
	public String dosage;
	public String qgEndTime;
	public String askUrl;
	public int businessCode;
	public boolean canUseCoupon;
	public int buyType;
	public String currentTime;
	public String o2oTelephoneDesc;
	public ItemDetail extraInfo;
	public int stock;
	public String spec;
	public double pcSalePrice;
	public int specialStatus;
	public int reviewCount;
	public String contraindication;
	public String storageCondition;
	public double marketPrice;
	public int shipDays;
	public String seckillEndDate;
	public String shopPhone;
	public String bannerUrl;

	public void setSpecialStatus(int specialStatus) {
		this.specialStatus = specialStatus;
	}
	public boolean showPromotion;
	public ArrayList<ServiceItem> serviceItems;
	public boolean limitBuy;
	public List<ServiceVO> services;
	public boolean freeShipping;
	public String storeId;
	public boolean crossBorder;
	public boolean official;
	public String sellerName;
	public int commentCount;
	public String goodRate;
	public String mainImageUrl;
	public int imageCount;
	public double salePrice;
	public String unitText;
	public String packageText;
	public boolean hasVideo;
	public int videoDuration;
	public boolean consultable;
	public int consultCount;
	public String qgStartTime;
	public String videoCover;
	public String instructionUrl;
	public String tagText;
	public String labelText;
	public String remarkText;
	public String summary;
	public String warranty;
	public int exchangeDays;
	public int returnDays;
	public String remark;
	public boolean taxFree;
	public boolean allowCod;
	public SuggestInfo analysisData;
	public boolean limited;
	public boolean needPrescription;
	public int pageType;
	public boolean presale;
	public String origin;
	public String model;
	public String material;
	public String size;
	public String color;
	public String url;
	public String redirectKeyword;
	public boolean redirectToList;
	public ArrayList<GetCanToUseVO> exchangeCoupons;
	public int isDemandList;
	public String carButtonUrl;

	/**
	 * Adds nothing beyond the field initializers.
	 */
	public ProductDetailInfo() {
	}
	public  ProductDescVO productDesc;

	/**
	 * 自营、official、药品等级为3且问诊类型为2时成立
	 */
	public boolean isSelfOperatedRx(){
		// Putting the literal first makes a null sellerType give false instead of throwing.
		// drugLevel and consultationType are inherited, so the result depends on the superclass
		// values being set.
		return "self".equals(this.sellerType) && this.official && this.drugLevel == 3 && this.consultationType == 2;
	}

	@Override
	public boolean isSpecial() {
		return special;
	}

	/**
	 * Always false, whatever the fields hold.
	 */
	public boolean isGiftable() {
		return false;
	}

	/**
	 * Holds rules, each with a threshold, a discount and tiers of level, label, detail and amount.
	 * Each list is null until assigned.
	 */
	public static class Promotion implements Serializable {
		public String title;
		public String description;
		public String type;
		public ArrayList<PromotionRule> rules;
		public static class PromotionRule implements Serializable {
			public double threshold;
			public double discount;
			public ArrayList<PromotionTier> tiers;
			public static class PromotionTier implements Serializable {
				public int level;
				public String label;
				public String detail;
				public int amount;
			}
		}
	}

	public static class ServiceInfo implements Serializable {
		public ArrayList<PriceRange> ranges;
		public String serviceTitle;
		public String serviceContent;
		public String serviceIcon;

		public static class PriceRange implements Serializable {
			public double minPrice;
			public double maxPrice;
		}
	}

	/**
	 * The lists are typed to the superclass, so they can hold plain ProductDetailVO objects as
	 * well as ProductDetailInfo.
	 */
	public static class RecommendGroups implements Serializable {
		public ArrayList<ProductDetailVO> alsoBought;
		public ArrayList<ProductDetailVO> viewedList;
		public ArrayList<ProductDetailVO> relatedList;
	}

}
