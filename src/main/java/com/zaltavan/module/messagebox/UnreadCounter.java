package com.zaltavan.module.messagebox;

import com.lidroid.xutils.DbUtils;
import com.zaltavan.api.vo.MessageGroup;

import java.util.List;

/**
 * Unread count of the coupon-reminder group, taken from the coupons kept on the device.
 */
public final class UnreadCounter {

    private UnreadCounter() {
    }

    /**
     * Sets the group's unread count to the number of valid local coupons not yet read; the count
     * stays as it was when the table can't be read.
     */
    public static void updateGroupUnreadCount(MessageGroup group, DbUtils helper) {
        if (group == null || helper == null) {
            return;
        }
        try {
            List<MessageBoxCouponDB> coupons = MessageBoxCouponRepo.queryAllValidCoupons(helper);
            int unread = 0;
            if (coupons != null) {
                for (MessageBoxCouponDB coupon : coupons) {
                    if (!coupon.isReadStatus()) {
                        unread++;
                    }
                }
            }
            group.unReadCount = unread;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of valid local coupons not yet read; -1 when the table can't be read.
     */
    public static int getUnreadCouponCount(DbUtils helper) {
        if (helper == null) {
            return -1;
        }
        try {
            List<MessageBoxCouponDB> coupons = MessageBoxCouponRepo.queryAllValidCoupons(helper);
            int unread = 0;
            if (coupons != null) {
                for (MessageBoxCouponDB coupon : coupons) {
                    if (!coupon.isReadStatus()) {
                        unread++;
                    }
                }
            }
            return unread;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The badge shows no count for an unusable one (-1).
     */
    public static int getBadgeCount(int unreadCount) {
        return Math.max(unreadCount, 0);
    }
}
