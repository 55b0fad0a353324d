/*
 * Builds the payment options in two forms. One is a PaymentListVO whose single group of
 * PaymentNetMode rows feeds PaymentChannelAdapter. The other is a list of PaymentGroup2 groups of
 * PayMethod items. The order of defaultTypes fixes the display order in both. When the market type
 * is "02", "04" or "25", one wallet entry is placed right after the union entry. markUnionChannels
 * later sets child types on server-supplied lists from each row's channel.
 */
package com.zaltavan.h1.payment;

import android.content.Context;

import com.zaltavan.BankActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.PaymentListVO;
import com.zaltavan.api.vo.PaymentModeVO;
import com.zaltavan.api.vo.PaymentModeVO.PaymentNetMode;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentModeFactory {
  /**
   * Fixes the order of the basic options in buildPaymentList and buildGroups.
   */
  public static PayMethod.PayType[] defaultTypes =
      new PayMethod.PayType[] {
        PayMethod.PayType.BANK_UNION, PayMethod.PayType.Ali, PayMethod.PayType.WeiXin
      };
  public static PayMethod.PayType[] cashTypes =
      new PayMethod.PayType[] {
          PayMethod.PayType.HuoDao_CASH,
      };
  /**
   * Static flag set by buildGroups once the union option passes its checks. It then allows the
   * wallet group.
   */
  public static boolean unionEnabled = false;

  /**
   * Appends exactly one mode, even for a type not handled below, which leaves the new mode's
   * fields unset. Among the handled types, only the WeiXin mode starts checked, and only the union
   * mode carries a second icon.
   */
  public static void addBasicMode(List<PaymentNetMode> netModes, PayMethod.PayType type) {
    PaymentNetMode mode = new PaymentNetMode();

    if (PayMethod.PayType.Ali == type) {
      mode.setPayBankName("支付宝")
          .setIsCheck(0)
          .setIsDefault(0)
          .setDefaultIcon(R.drawable.icon_alipay)
          .setPayBankCode("600")
          .setId(83)
          .setPayTypeId("83");
    } else if (PayMethod.PayType.WeiXin == type) {
      mode.setPayBankName("微信支付")
          .setIsCheck(1)
          .setIsDefault(0)
          .setDefaultIcon(R.drawable.icon_wechat)
          .setPayBankCode("605")
          .setId(46)
          .setPayTypeId("46");
    } else if (PayMethod.PayType.BANK_UNION == type) {  // 银联云闪付
      mode.setPayBankName("银联云闪付")
          .setIsCheck(0)
          .setIsDefault(0)
          .setDefaultIcon(R.drawable.ic_union_cloud_pay)
          .setDefaultSecondIcon(R.drawable.icon_union)
          .setPayBankCode("641")
          .setId(85)
          .setPayTypeId("85");
    }

    netModes.add(mode);
  }

  public static void addGroup(List<PaymentGroup2> groups, List<PayMethod> items, GroupType type) {
    groups.add(new PaymentGroup2(items, type));
  }

  /**
   * Builds a wallet sub-mode that shares bank code 641 and pay type id "85" with the union mode.
   * Its id, child type and channel are all 110, 111 or 112. When a mode is given, its texts, pay
   * type and icon URLs are copied. An index of -1 appends. Any other index inserts there and must
   * lie between 0 and the list size.
   */
  public static void addUnionSubMode(
      PaymentNetMode mode,
      List<PaymentNetMode> netModes,
      int index,
      PayMethod.PayType type,
      int isDefault) {
    PaymentNetMode subMode = new PaymentNetMode();
    subMode.setIsCheck(0).setIsDefault(isDefault).setDefaultSecondIcon(R.drawable.icon_union);
    if (mode != null) {
      subMode
          .setActivityDesc(mode.getActivityDesc())
          .setLiveTitle(mode.getLiveTitle())
          .setPayType(mode.getPayType())
          .setPayBankUrl(mode.getPayBankUrl());
    }
    if (PayMethod.PayType.BANK_UNION_SAMSUNG_PAY == type) {  // samsung pay
      subMode
          .setPayBankName("Samsung Pay")
          .setChildType(110)
          .setDefaultIcon(R.drawable.ic_sangsung_pay)
          .setPayBankCode("641")
          .setId(110)
          .setChannel("110")
          .setPayTypeId("85");
    } else if (PayMethod.PayType.BANK_UNION_HUAWEI_PAY == type) {  // huawei pay
      subMode
          .setPayBankName("Huawei Pay")
          .setChildType(111)
          .setDefaultIcon(R.drawable.ic_huawei_pay)
          .setPayBankCode("641")
          .setId(111)
          .setChannel("111")
          .setPayTypeId("85");
    } else if (PayMethod.PayType.BANK_UNION_MI_PAY == type) {  // Mi pay
      subMode
          .setPayBankName("Mi Pay")
          .setChildType(112)
          .setDefaultIcon(R.drawable.ic_xiaomi_pay)
          .setPayBankCode("641")
          .setId(112)
          .setChannel("112")
          .setPayTypeId("85");
    }

    if (index != -1) {
      netModes.add(index, subMode);
    } else {
      netModes.add(subMode);
    }
  }

  /**
   * Maps a wallet type to its sub-mode channel, for example "04" to "111". Unknown values and null
   * give "".
   */
  public static String toChannel(String walletType) {
    if ("02".equals(walletType)) {
      return "110";
    } else if ("04".equals(walletType)) {
      return "111";
    } else if ("25".equals(walletType)) {
      return "112";
    }
    return "";
  }

  /**
   * Always returns a one-item list. With no method, the code is -1, and the item is selected only
   * when paymentMethod is 705.
   */
  public static List<PayMethod> createBankItems(
      int paymentMethod, PayMethod method, boolean enabled, PayMethod.PayType type) {
    List<PayMethod> items = new ArrayList<>();
    PayMethod item = PayMethod.ofTypeAndCode(type, method != null ? method.code : -1);
    if (method == null) {
      item.setSelected(paymentMethod == 705);
    }
    item.setEnabled(enabled);
    items.add(item);
    return items;
  }

  public static List<PayMethod> createItems(
      PayMethod method, boolean enabled, PayMethod.PayType type, int unionMarketType) {
    List<PayMethod> items = new ArrayList<>();
    PayMethod item = PayMethod.ofTypeAndCode(type, method != null ? method.code : -1);
    // The flag is written only when false, so enabled items keep whatever state ofTypeAndCode
    // gives them.
    if (!enabled) {
      item.setEnabled(enabled);
    }
    items.add(item);
    return items;
  }

  public static List<PayMethod> createItemsForType(
          PayMethod method, boolean enabled, PayMethod.PayType type) {
    List<PayMethod> items = new ArrayList<>();
    PayMethod item = PayMethod.ofTypeAndCode(type, method != null ? method.code : -1);
    item.setEnabled(enabled);
    items.add(item);
    return items;
  }

  /**
   * Adds one NORMAL group per cash type. The switch picks that type's enable flag, and any other
   * type stays enabled.
   */
  public static List<PaymentGroup2> buildCashGroups(
      int paymentMethod, PayMethod method, boolean cashEnabled, boolean posEnabled) {
    ArrayList<PaymentGroup2> groups = new ArrayList<>();

    for (PayMethod.PayType type : cashTypes) {
      boolean enabled = true;
      switch (type) {
        case HuoDao_CASH:
          enabled = cashEnabled;
          break;
        case HuoDao_POS:
          enabled = posEnabled;
          break;
      }
      addGroup(
          groups,
          createBankItems(paymentMethod, method, enabled, type),
          GroupType.NORMAL);
    }

    return groups;
  }

  /**
   * Example: with marketType "04" the rows are the union mode, the sub-mode with child type 111,
   * then the Ali and WeiXin modes, all in a group with payMethod 1. markUnionChannels looks for a
   * group with payMethod 1.
   */
  public static PaymentListVO buildPaymentList(String marketType) {
    PaymentListVO paymentListVO = new PaymentListVO();
    List<PaymentModeVO> payMethods = new ArrayList<>();
    PaymentModeVO paymentModeVO = new PaymentModeVO();
    paymentModeVO.setPayMethod(1);
    ArrayList<PaymentNetMode> netModes = new ArrayList<>();
    for (PayMethod.PayType type : defaultTypes) {
      addBasicMode(netModes, type);

      // add detail items
      if (PayMethod.PayType.BANK_UNION == type && !StringUtils.isBlank(marketType)) {
        if ("02".equals(marketType)) {
          addUnionSubMode(null, netModes, -1, PayMethod.PayType.BANK_UNION_SAMSUNG_PAY, 0);
        } else if ("04".equals(marketType)) {
          addUnionSubMode(null, netModes, -1, PayMethod.PayType.BANK_UNION_HUAWEI_PAY, 0);
        } else if ("25".equals(marketType)) {
          addUnionSubMode(null, netModes, -1, PayMethod.PayType.BANK_UNION_MI_PAY, 0);
        }
      }

    }
    paymentModeVO.setPayNetModes(netModes);
    payMethods.add(paymentModeVO);
    paymentListVO.setPayMethods(payMethods);
    return paymentListVO;
  }

  public static List<PaymentGroup2> buildGroups(
      Context context,
      PayMethod method,
      boolean netPaySupport,
      boolean support,
      int unionMarketType,
      String marketType) {
    ArrayList<PaymentGroup2> groups = new ArrayList<>();

    for (PayMethod.PayType type : defaultTypes) {
      if (PayMethod.PayType.BANK_UNION == type) {
        // The union option is skipped when the marker is missing, androidShow is false or
        // canUnionPay is 0. In that case no wallet group is added either.
        if (BankActivity.unionPayMarker == null
            || !BankActivity.unionPayMarker.androidShow
            || BankActivity.unionPayMarker.canUnionPay == 0) {
          continue;
        }
        unionEnabled = true;
      }
      addGroup(
          groups,
          createItems(method, true, type, unionMarketType),
          GroupType.NORMAL);

      // add third wallet item
      if (PayMethod.PayType.BANK_UNION == type && unionEnabled) {
        if ("02".equals(marketType)) {
          addGroup(
              groups,
              createItemsForType(method, true, PayMethod.PayType.BANK_UNION_SAMSUNG_PAY),
              GroupType.NORMAL);
        } else if ("04".equals(marketType)) {
          addGroup(
              groups,
              createItemsForType(method, true, PayMethod.PayType.BANK_UNION_HUAWEI_PAY),
              GroupType.NORMAL);
        } else if ("25".equals(marketType)) {
          addGroup(
              groups,
              createItemsForType(method, true, PayMethod.PayType.BANK_UNION_MI_PAY),
              GroupType.NORMAL);
        }
      }
    }

    return groups;
  }

  /**
   * Requires a non-null payMethods list.
   */
  public static PaymentListVO markUnionChannels(PaymentListVO list, String marketType) {
    // set the child type of the first union pay item from its channel
    List<PaymentModeVO> vos = list.getPayMethods();

    for (int i = 0; i < vos.size(); ++i) {
      PaymentModeVO modeVO = vos.get(i);
      // Only the first group with payMethod 1 is examined.
      if (modeVO.getPayMethod() == 1) {
        List<PaymentNetMode> netModes = modeVO.getPayNetModes();
        for (int j = 0; j < netModes.size(); ++j) {
          PaymentNetMode netMode = netModes.get(j);
          // Only the first row with bank code 641 is updated. Its channel "110", "111" or "112"
          // becomes the child type, so the adapter sizes its icon, for example to 30x18dp for 111.
          // Any other channel leaves the child type unchanged.
          if ("641".equals(netMode.getPayBankCode())) {
            String channel = netMode.getChannel();
            if ("110".equals(channel)) {
              netMode.setChildType(110);
            } else if ("111".equals(channel)) {
              netMode.setChildType(111);
            } else if ("112".equals(channel)) {
              netMode.setChildType(112);
            }
            break;
          }
        }
        break;
      }
    }

    return list;
  }

}
