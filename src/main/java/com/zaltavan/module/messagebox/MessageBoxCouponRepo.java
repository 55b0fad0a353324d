/*
 * Converts server messages into MessageBoxCouponDB rows, and stores, queries, marks and deletes
 * those rows through an xUtils DbUtils database. Expiry is judged in two ways. convertMessages
 * drops messages whose validity time has already passed, while the database queries keep rows
 * whose validity ended less than seven days ago and saveCouponsAsync purges older ones. Saving
 * runs on ThreadManager's executor, so a query made right after saveCouponsAsync may not see the
 * new rows yet; the other methods run on the calling thread.
 */
package com.zaltavan.module.messagebox;

import android.text.TextUtils;

import com.zaltavan.api.vo.Message;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * @description：消息盒子优惠券工具类
 */
public final class MessageBoxCouponRepo {
    /**
     * 转化消息，过滤过期消息
     */
    public static List<MessageBoxCouponDB> convertMessages(List<Message> originMessages) {
        List<MessageBoxCouponDB> coupons = new ArrayList<>();
        // A null list throws NullPointerException. The result keeps the input order, minus the
        // skipped messages.
        for (Message message : originMessages) {
            long validTime = MiscUtils.parseTime(message.validTime, "yyyy-MM-dd HH:mm:ss");
            // Messages valid only until now or earlier are dropped; for example, one valid until a
            // second ago is skipped.
            if (validTime <= System.currentTimeMillis()) {
                continue;
            }
            // Only a readStatus of exactly 1 counts as read.
            boolean isReadStatus = (message.readStatus == 1 ? true : false);
            Message.MessageParamter messageParamter = message.getMessageParamter();
            MessageBoxInfo content = new MessageBoxInfo();
            // For the five recognized types, the title is the type string and the content is the
            // parameter name. Any other type, or a missing parameter, leaves the MessageBoxInfo
            // empty.
            if (messageParamter != null) {
                if ("cmsUrl".equals(messageParamter.getType())) {
                    content.setTitle("cmsUrl");
                    content.setContent(messageParamter.getName());
                } else if ("productList".equals(messageParamter.getType())) {
                    content.setTitle("productList");
                    content.setContent(messageParamter.getName());
                } else if ("productSearch".equals(messageParamter.getType())) {
                    content.setTitle("productSearch");
                    content.setContent(messageParamter.getName());
                } else if ("productDetails".equals(messageParamter.getType())) {
                    content.setTitle("productDetails");
                    content.setContent(messageParamter.getName());
                } else if ("shoppingCart".equals(messageParamter.getType())) {
                    content.setTitle("shoppingCart");
                    content.setContent(messageParamter.getName());
                }
            }
            // Stores an empty string in place of a null or empty image value.
            String messageBoxImg = !TextUtils.isEmpty(message.messageBoxImg) ? message.messageBoxImg : "";
            // The row stores the validity and send times parsed to milliseconds, with the same
            // format.
            coupons.add(new MessageBoxCouponDB(message.getId(), message.messageType, message.title,
                    message.content, validTime, MiscUtils.parseTime(message.sendTime,
                    "yyyy-MM-dd HH:mm:ss"), content, message.overdue, isReadStatus, false, messageBoxImg));
        }
        return coupons;
    }


    /**
     * 清空所有coupon
     */
    public static void clearAllCoupons(DbUtils helper) throws Exception {
        // Removes every row of the table, whether valid or not.
        helper.deleteAll(MessageBoxCouponDB.class);
    }


    /**
     * 根据coupon id删除优惠券
     */
    public static void deleteCouponById(DbUtils helper, long id) throws Exception {
        // A null helper makes this a no-op.
        if (helper != null) {
            helper.deleteById(MessageBoxCouponDB.class, id);
        }
    }

    /**
     * 删除已经过期的消息盒子消息
     */
    private static void deleteExpiredCoupons(DbUtils helper) throws DbException {
        //得到7天之前的消息
        long sevenDaysBefore = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
        // Deletes rows whose validity ended more than seven days before now. The queries below use
        // the same cutoff with ">", so purged and queried rows never overlap.
        helper.delete(MessageBoxCouponDB.class, WhereBuilder.b("validTime", "<", sevenDaysBefore));
    }

    /**
     * 查询最新有效的消息盒子消息
     */
    public static MessageBoxCouponDB queryLatestValidCoupon(DbUtils helper) throws DbException {
        if (helper != null) {
            //得到7天之前的消息
            long sevenDaysBefore = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
            // Keeps rows with isDelete 0 and a validity later than the cutoff, sorted by sendTime
            // with the descending flag, so findFirst gives the most recently sent row; a null
            // helper returns null.
            Selector queryBuilder = Selector.from(MessageBoxCouponDB.class);
            queryBuilder.orderBy("sendTime", true);
            queryBuilder.where("isDelete", "=", "0");
            queryBuilder.and("validTime", ">", sevenDaysBefore);
            return (MessageBoxCouponDB) helper.findFirst(queryBuilder);
        }
        return null;
    }

    /**
     * 标记消息已读
     */
    public static void markAllRead(DbUtils helper) throws Exception {
        // Loads every row, including deleted and long-expired ones, marks each as read, and writes
        // them all back in one call.
        List<MessageBoxCouponDB> mMessageBoxCoupons = helper.findAll(MessageBoxCouponDB.class);
        for (MessageBoxCouponDB messageBox : mMessageBoxCoupons) {
            messageBox.setReadStatus(true);
        }
        helper.saveOrUpdateAll(mMessageBoxCoupons);
    }

    /**
     * 查询数据库中有效信息
     */
    public static List<MessageBoxCouponDB> queryAllValidCoupons(DbUtils helper) throws Exception {
        //得到7天之前的消息,isDelete=0
        Selector queryBuilder = Selector.from(MessageBoxCouponDB.class);
        queryBuilder.where("isDelete", "=", "0");
        // 7 * 24 * 3600 * 1000 is 604,800,000, which fits in an int, so the int arithmetic
        // finishes before the subtraction from the long time.
        long sevenDaysBefore = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
        queryBuilder.and("validTime", ">", sevenDaysBefore);
        queryBuilder.orderBy("sendTime", true);
        // Uses the same filter as queryLatestValidCoupon and returns all matches, newest first.
        return helper.findAll(queryBuilder);
    }

    /**
     * Returns as soon as the task is queued. The task keeps references to helper and coupons, so
     * changes made to the list afterwards can affect what gets saved.
     */
    public static void saveCouponsAsync(DbUtils helper, List<MessageBoxCouponDB> coupons) throws Exception {
        //异步操作，1 删除过期消息盒子信息。 2 保存新的消息盒子
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Old rows are purged first, then the new list is saved; a null list only purges.
                // A DbException is printed and is not passed to the caller, who has already
                // returned.
                try {
                    deleteExpiredCoupons(helper);
                    if (coupons != null) {
                        helper.saveAll(coupons);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
