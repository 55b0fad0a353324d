/*
 * Models one payment option: name, title, icon (a drawable id or a URL), numeric code, and
 * selected and enabled flags. ofTypeAndCode builds an option for each PayType, and static helpers
 * translate between option codes, PayType and a second set of codes through codeFromType,
 * typeFromLegacyCode and typeFromBankCode. fromDelivery turns a DeliveryInfo into an option.
 * Equality compares the HashUtil hashes of category, name, enabled, selected and iconRes.
 */
package com.zaltavan.bean;

import com.zaltavan.R;
import com.zaltavan.util.StringUtils;

import java.io.Serializable;

public class PayMethod implements Serializable {
	public static enum PayType {
		WeiXin, Ali, BANK_UNION, HuoDao_CASH, HuoDao_POS, BANK_UNION_SAMSUNG_PAY, BANK_UNION_HUAWEI_PAY, BANK_UNION_MI_PAY
	}

		public int index;
	public int category;
	public String name;
	public String title;
	public String description;
	public boolean enabled = true;
	public boolean selected;
	public int code = -1;
	public int iconRes = -1;
	public String iconUrl;

	private int subType = -1;  // 子类型：仅银联钱包（Samsung/Huawei/Mi Pay）设置

	public PayMethod(String name, int iconRes, int code) {
		this.name = name;
		this.iconRes = iconRes;
		this.code = code;
	}

	/**
	 * Uses title as both name and title and a remote icon, leaving iconRes at -1. It fixes code at
	 * decimal 55, which is55Code accepts. That is not the 0x55 used by BANK_UNION.
	 */
	public PayMethod(String title, String iconUrl) {
		this.name = this.title = title;
		this.code = 55;
		this.iconUrl = iconUrl;
	}

	public static PayMethod ofType(PayType type) {
		return ofTypeAndCode(type, -1);
	}

	/**
	 * Each branch sets selected only when code equals that option's own code, so ofType, which
	 * passes -1, never selects one. For example, ofTypeAndCode(Ali, 0x53) is selected and
	 * ofTypeAndCode(Ali, 0x2e) is not. The three wallet types also copy their code into subType. A
	 * null type throws NullPointerException at the switch.
	 */
	public static PayMethod ofTypeAndCode(PayType type, int code) {
		PayMethod data = null;
		switch (type) {
			case WeiXin:
				data = new PayMethod("微信支付", R.drawable.icon_wechat, 0x2e);
				data.setSelected(code == 0x2e);
				break;
			case Ali:
				data = new PayMethod("支付宝", R.drawable.icon_alipay, 0x53);
				data.setSelected(code == 0x53);
				break;
			case BANK_UNION:
				data = new PayMethod("银联云闪付", R.drawable.ic_union_cloud_pay, 0x55);
				data.setSelected(code == 0x55);
				break;
			case BANK_UNION_SAMSUNG_PAY:
				data = new PayMethod("Samsung Pay", R.drawable.ic_sangsung_pay, 0x6e);
				data.setSelected(code == 0x6e);
				data.setSubType(0x6e);
				break;
			case BANK_UNION_HUAWEI_PAY:
				data = new PayMethod("Huawei Pay", R.drawable.ic_huawei_pay, 0x6f);
				data.setSelected(code == 0x6f);
				data.setSubType(0x6f);
				break;
			case BANK_UNION_MI_PAY:
				data = new PayMethod("Mi Pay", R.drawable.ic_xiaomi_pay, 0x70);
				data.setSelected(code == 0x70);
				data.setSubType(0x70);
				break;
			case HuoDao_CASH:
				data = new PayMethod("货到付款", R.drawable.ic_cod_bg, 0x00);
				data.setSelected(code == 0x00);
				break;
			case HuoDao_POS:
				data = new PayMethod("POS刷卡", -1, 0x02);
				data.setSelected(code == 0x02);
				break;
			default:
				data = new PayMethod("微信支付", R.drawable.icon_wechat, 0x2e);
				data.setSelected(code == 0x2e);
				break;
		}
		return data;
	}

	public static boolean isAliCode(int code) {
		return code == 0x53;
	}

	public static boolean is47Code(int code) {
		return code == 0x2f;
	}

	public static boolean is55Code(int code) {
		return code == 0x37;
	}
	public static boolean is65Code(int code) {
		return code == 0x41;
	}

	public static boolean is79Code(int code) {
		return code == 0x4f;
	}

	public static boolean isCashCode(int code) {
		return code == 0x00;
	}

	public static boolean isBankUnionWallet(int code) {
		return code == 0x6e || code == 0x6f || code == 0x70;
	}

	/**
	 * Accepts the three isBankUnionWallet codes plus the BANK_UNION code 0x55.
	 */
	public static boolean isBankUnionCode(int code) {
		return code == 0x55 || code == 0x6e || code == 0x6f || code == 0x70;
	}

	/**
	 * A null or non-numeric receiverName throws NumberFormatException, which is swallowed and
	 * leaves type null. Only 0x2e, 0x53 and 0x55 resolve; for example, "83" parses to 0x53 and
	 * gives Ali. A resolved type with a non-blank province yields a remote-icon option titled by
	 * address. Otherwise the result is an unselected ofType option, with Ali used when nothing
	 * resolved.
	 */
	public static PayMethod fromDelivery(DeliveryInfo info) {
		PayType type = null;
		try {
			type = typeFromCode(Integer.parseInt(info.receiverName));
		} catch (NumberFormatException e) {
		}
		if (type != null && !StringUtils.isBlank(info.province)) {
			return new PayMethod(info.address, info.province);
		}
		return ofType(type == null ? PayType.Ali : type);
	}


	public static PayType typeFromCode(int code) {
		switch (code) {
			case 0x2e:
				return PayType.WeiXin;
			case 0x53:
				return PayType.Ali;
			case 0x55:
				return PayType.BANK_UNION;
			default:
				return null;
		}
	}

	/**
	 * Maps back only three of the codes that codeFromType produces. 0x2c1 and every other value
	 * return null.
	 */
	public static PayType typeFromLegacyCode(int code) {
		switch (code) {
			case 0x258:
				return PayType.Ali;
			case 0x25d:
				return PayType.WeiXin;
			case 0x281:
				return PayType.BANK_UNION;
			default:
				return null;
		}
	}

	/**
	 * Takes an option code, not a PayType. The three wallet codes and 0x55 all collapse to 0x281,
	 * so typeFromLegacyCode(codeFromType(0x6e)) gives BANK_UNION rather than the wallet type.
	 * Unlisted codes give -1.
	 */
	public static int codeFromType(int type) {
		switch (type) {
			case 0x2e:
				return 0x25d;
			case 0x53:
				return 0x258;
			case 0x55:
				return 0x281;
			case 0x6e:
				return 0x281;
			case 0x6f:
				return 0x281;
			case 0x70:
				return 0x281;
			case 0x00:
				return 0x2c1;
			default:
				return -1;
		}
	}

	/**
	 * Mixes code sets: 0x25d, an output of codeFromType, maps to WeiXin, while the wallet entries
	 * use the option codes themselves. Every other value, 0x281 included, returns null.
	 */
	public static  PayType typeFromBankCode(int code){

		PayType type = null;
		switch (code) {
			case 0x25d:
				type = PayType.WeiXin;
				break;
			case 0x6e:
				type = PayType.BANK_UNION_SAMSUNG_PAY;
				break;
			case 0x6f:
				type = PayType.BANK_UNION_HUAWEI_PAY;
				break;
			case 0x70:
				type = PayType.BANK_UNION_MI_PAY;
				break;

		}
		return type;
	}


	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj instanceof PayMethod) {
			PayMethod dst = (PayMethod) obj;
			return (this.hashCode() == dst.hashCode());
		}
		return false;
	}

	/**
	 * code and subType are not hashed, so two options that differ only in those are equal.
	 * selected and enabled are hashed, so setSelected or setEnabled change the hash of an instance
	 * already held in a HashSet or used as a HashMap key.
	 */
	@Override
	public int hashCode() {
		return HashUtil.hash(category, name, enabled, selected, iconRes);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;


	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}
}
