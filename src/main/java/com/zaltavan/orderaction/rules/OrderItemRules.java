/*
 * Static predicates that decide, from the flags and string codes on an order item or its products,
 * which actions that item may offer. Most checks read one field. canBuyAgain combines the
 * buy-again flag, the special-source mark and, when both prescription booleans passed in are true,
 * the order status and buy type. Ordinary orders and demand orders share the same cancel and
 * delete flags, and the demandOrder field decides which method of each pair can return true.
 * Product checks compare drugClassification with "Self_RX" and treat a null product as false.
 */
package com.zaltavan.orderaction.rules;

import com.zaltavan.api.vo.order.OrderItemBean;
import com.zaltavan.api.vo.order.OrderItemProductInfoBean;
import com.zaltavan.util.StringUtils;

import java.util.List;

public class OrderItemRules {

	/** 是否需要付款 */
	public static boolean isPayable(OrderItemBean orderItemBean) {
		// Both parts must hold: payStatus "1", and orderKind "1" or "2". For example, payStatus
		// "1" with orderKind "3" gives false. Calling equals on the literals lets null fields give
		// false instead of throwing.
		return "1".equals(orderItemBean.payStatus)
				&& ("1".equals(orderItemBean.orderKind) || "2".equals(orderItemBean.orderKind));
	}

	/** 是否含有自备药 */
	public static boolean hasSelfRxProduct(List<OrderItemProductInfoBean> productList) {
		boolean hasFound = false;
		// A null or empty list gives false, and the loop stops at the first "Self_RX" product.
		if (productList != null && productList.size() != 0) {
			for (OrderItemProductInfoBean op : productList) {
				if ("Self_RX".equals(op.drugClassification)) {
					hasFound = true;
					break;
				}
			}
		}
		return hasFound;
	}

	/** 是否是委托订单 */
	public static boolean isSpecialSource(OrderItemBean orderItemBean) {
		if ("1".equals(orderItemBean.orderSpecialSource)) {
			return true;
		}
		return false;
	}

	/** 购买类型是否为1或4 */
	public static boolean isBuyTypeOneOrFour(OrderItemBean orderItemBean) {
		int buyType = orderItemBean.buyType;
		return buyType == 1 || buyType == 4;
	}

	/** 是否是处方药或者未分类商品 */
	public static boolean isRxOrUnclassifiedProduct(OrderItemProductInfoBean product) {
		if (isNullProduct(product)) {
			return false;
		}
		// An empty-string classification counts as unclassified, but a null classification gives
		// false, because both checks call equals on the literal.
		return "Self_RX".equals(product.drugClassification) || "".equals(product.drugClassification);
	}

	/** 是否是处方药 */
	public static boolean isSelfRxProduct(OrderItemProductInfoBean product) {
		if (isNullProduct(product)) {
			return false;
		}
		if ("Self_RX".equals(product.drugClassification)) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param isUploadPrescriptionShoppingCart
	 *            是否是处方药购物车
	 * @param isUploadPrescriptionOrder
	 *            是否是处方药订单
	 */
	/** ------------订单操作的规则------------ */
	/** 是否可以再次购买 */
	public static boolean canBuyAgain(OrderItemBean orderItemBean, boolean isUploadPrescriptionShoppingCart,
			boolean isUploadPrescriptionOrder) {
		/** 1、根据canOrderBuyAgain字段 */
		if (orderItemBean.canOrderBuyAgain) {
			return true;
		}
		/** 2、根据是否有委托标记 */
		if (isSpecialSource(orderItemBean)) {
			return true;
		}
		/** 3、处方药购物车且处方药订单，并且订单状态与购买类型符合时返回true */
		if (isUploadPrescriptionShoppingCart && isUploadPrescriptionOrder) {
			// Status and buy type are checked only when both prescription flags are true. For
			// example, status "7" with buyType 3 returns true, while status "7" with buyType 1
			// falls through to false.
			if (("5".equals(orderItemBean.orderStatus) || "6".equals(orderItemBean.orderStatus)
					|| "7".equals(orderItemBean.orderStatus) || "9".equals(orderItemBean.orderStatus))
					&& (orderItemBean.buyType == 0 || orderItemBean.buyType == 3)) {
				return true;
			}
		}
		return false;
	}

	/** 是否是需求单 */
	public static boolean isDemandOrder(OrderItemBean orderItemBean) {
		return orderItemBean.demandOrder;
	}

	/** 不能联系卖家的订单联系客服 */
	public static boolean canContactService(OrderItemBean orderItemBean) {
		return !orderItemBean.canContactVender;
	}

	public static boolean canCancelDemand(OrderItemBean orderItemBean) {
		// A demand order with canCancelOrder set still cannot be cancelled through canCancelOrder.
		// The demandOrder field routes the request to this method instead.
		if (orderItemBean.demandOrder && orderItemBean.canCancelDemand) {
			return true;
		}
		return false;
	}

	public static boolean canCancelOrder(OrderItemBean orderItemBean) {
		if (!orderItemBean.demandOrder && orderItemBean.canCancelOrder) {
			return true;
		}
		return false;
	}

	public static boolean canContactVendor(OrderItemBean orderItemBean) {
		return orderItemBean.canContactVender;
	}

	public static boolean canDeleteDemand(OrderItemBean orderItemBean) {
		if (orderItemBean.demandOrder && orderItemBean.canDeleteOrder) {
			return true;
		}
		return false;
	}

	public static boolean canDeleteOrder(OrderItemBean orderItemBean) {
		if (!orderItemBean.demandOrder && orderItemBean.canDeleteOrder) {
			return true;
		}
		return false;
	}

	public static boolean canViewOutOrder(OrderItemBean orderItemBean) {
		// All three must hold. For example, buyType 4 with status "5" and a non-blank outOrderId
		// gives true, while the same order with a blank outOrderId gives false.
		if ((orderItemBean.buyType == 3 || orderItemBean.buyType == 4)
				&& "5".equals(orderItemBean.orderStatus) && !StringUtils.isBlank(orderItemBean.outOrderId)) {
			return true;
		}
		return false;
	}

	public static boolean hasInquiryLink(OrderItemBean orderItemBean) {
		if (!StringUtils.isBlank(orderItemBean.inqueryLink)) {
			return true;
		}
		return false;
	}

	public static boolean canSeeLogistics(OrderItemBean orderItemBean, String domainConfig) {
		// A demand order never shows logistics, even when canSeeLogistics is set.
		return orderItemBean.canSeeLogistics && !orderItemBean.demandOrder;
	}

	public static boolean canConsultPharmacist(OrderItemBean orderItemBean) {
		if (orderItemBean.canConsultantPharmacist) {
			return true;
		}
		return false;
	}

	private static boolean isNullProduct(OrderItemProductInfoBean product) {
		if (null == product) {
			return true;
		}
		return false;
	}
}
